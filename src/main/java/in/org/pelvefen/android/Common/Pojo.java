/*
 * Plain holder of five string values (a special flag, an id, an edit text value, a reply message
 * and a heading) with getters and setters. Setters store values as given with no checks, and the
 * fields are package-visible, so code in this package can also set them directly.
 */
package in.org.pelvefen.android.Common;

class Pojo {
    public String getSpcl_flag() {
        return spcl_flag;
    }

    public void setSpcl_flag(String spcl_flag) {
        this.spcl_flag = spcl_flag;
    }

    String spcl_flag;
    String ID;
    String EditText_value;
    String reply_msg;
    String heading_msg;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getEditText_value() {
        return EditText_value;
    }

    public void setEditText_value(String editText_value) {
        EditText_value = editText_value;
    }

    public String getReply_msg() {
        return reply_msg;
    }

    public void setReply_msg(String reply_msg) {
        this.reply_msg = reply_msg;
    }

    public String getHeading_msg() {
        return heading_msg;
    }

    public void setHeading_msg(String heading_msg) {
        this.heading_msg = heading_msg;
    }
}
