package in.org.pelvefen.android.Common;

/** Active tab of Pending_Active_User: the first page of ActiveUser's list; a tap opens ActiveUser. */
public class Active_Fragment extends Pending_Fragment {

    @Override
    String url(String admin) {
        return CommonUtilities.ACTIVE_THE_USER + "?pagination=0" + ("yes".equals(admin) ? "&admin_list=1" : "");
    }

    @Override
    Class<?> screen() {
        return ActiveUser.class;
    }
}
