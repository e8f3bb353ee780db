/*
 * Loads every row of the local message table into four parallel lists and shows them, one row per
 * message, through CustomAdapterSms. Columns are read by position: 0 is number, 1 is name, 2 is
 * status and 3 is time. The lists are filled completely before the adapter is created, and the
 * adapter reads all four at the same index for each row.
 */
package in.org.pelvefen.android.SMS;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;

public class showSmsStatus extends AppCompatActivity {
    /**
     * These four lists are parallel: index i in each holds the values from the same table row.
     */
    ArrayList numberList;
    ArrayList nameList;
    ArrayList statusList;
    ArrayList timeList;
    CustomAdapterSms customAdapterSms;
    ListView myListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_sms_status);

        myListView = (ListView) findViewById(R.id.mylistView);
        numberList = new ArrayList();
        nameList = new ArrayList();
        statusList = new ArrayList();
        timeList = new ArrayList();


        DatabaseHandler dh = new DatabaseHandler(this);
        dh.getWritableDatabase();
        DatabaseHandler.open(this);
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.MESSAGE_TABLE, null);

        // On an empty table the lists stay empty and the list view shows no rows.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // moveToFirst has already placed the cursor on row one, so do-while reads that row
            // before moveToNext; the loop ends when moveToNext returns false after the last row.
            do {
                String number = cursor.getString(0);
                String name = cursor.getString(1);
                String status = cursor.getString(2);
                String time = cursor.getString(3);

                numberList.add(number);
                nameList.add(name);
                statusList.add(status);
                timeList.add(time);

            } while (cursor.moveToNext());

        }
        // All values have been copied into the lists by now, so the cursor and handler can be
        // closed before the adapter uses the data.
        cursor.close();
        dh.close();


        customAdapterSms = new CustomAdapterSms(showSmsStatus.this, numberList, nameList, statusList, timeList);
        myListView.setAdapter(customAdapterSms);
    }

    private class CustomAdapterSms extends BaseAdapter {
        ArrayList numberList;
        ArrayList nameList;
        ArrayList statusList;
        ArrayList timeList;
        Context context;

        public CustomAdapterSms(Context context, ArrayList numberList, ArrayList nameList, ArrayList statusList, ArrayList timeList) {
            this.context = context;
            this.numberList = numberList;
            this.nameList = nameList;
            this.statusList = statusList;
            this.timeList = timeList;
        }


        @Override
        public int getCount() {
            // The count uses numberList; the other three lists have the same length because each
            // loop pass adds to all four.
            return numberList.size();
        }

        @Override
        public Object getItem(int i) {
            return numberList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {

            // A recycled row is reused as is, and a new row is inflated only when none is passed
            // in; its views are then overwritten below.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_sms, parent, false);
            }

            TextView text_view_name = (TextView) view.findViewById(R.id.textView87);
            TextView text_view_phone = (TextView) view.findViewById(R.id.textView88);
            TextView text_view_status = (TextView) view.findViewById(R.id.textView89);
            TextView text_view_time = (TextView) view.findViewById(R.id.textView90);


            // Cursor.getString returns null for a NULL column, and toString on that null would
            // throw NullPointerException while the row is drawn.
            text_view_name.setText(nameList.get(i).toString());
            text_view_phone.setText(numberList.get(i).toString());
            text_view_status.setText(statusList.get(i).toString());
            text_view_time.setText(timeList.get(i).toString());


            return view;
        }
    }
}
