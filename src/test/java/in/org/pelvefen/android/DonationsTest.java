package in.org.pelvefen.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Donation.Donation;
import in.org.pelvefen.android.Donation.Donation_userList;
import in.org.pelvefen.android.Donation.Get_Date_From_Number;
import in.org.pelvefen.android.Donation.MemberList;
import in.org.pelvefen.android.Donation.Registration1;
import in.org.pelvefen.android.Social_Media.Login;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DonationsTest {
    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    static Ui open(String button) throws Exception {
        return Ui.signIn("admin@example.org").menu("dash_donation").click(button);
    }

    /** Types a number on the lookup screen, which opens Registration1 at the tenth digit. */
    static Ui phone(String number) throws Exception {
        Ui ui = open("donation_home_add_member").type("edt_phone", number);
        ui.settle();
        return ui;
    }

    /** Each row of the screen's list as its shown texts joined by spaces. */
    static List<String> rows(Ui ui) {
        ListView list = (ListView) ui.view("listView");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int j = 0; j < row.getChildCount(); j++) {
                String t = ((TextView) row.getChildAt(j)).getText().toString();
                if (!t.isEmpty()) s.append(s.length() > 0 ? " " : "").append(t);
            }
            out.add(s.toString());
        }
        return out;
    }

    static String text(Ui ui, String id) {
        return ((TextView) ui.view(id)).getText().toString();
    }

    static void put(Ui ui, String table, String json) throws Exception {
        ui.backend.table(table).put(new JSONObject(json));
    }

    @Test
    public void donationAreaOpensFromTheDrawerOnlyWithTheFlagAndLeadsToItsThreeScreens() throws Exception {
        Ui clerk = Ui.signIn("clerk@example.org");
        assertFalse(Ui.find(clerk.current.getWindow().getDecorView(), android.support.design.widget.NavigationView.class)
                .getMenu().findItem(clerk.id("dash_donation")).isVisible());
        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM user_login_data");
        Ui ui = Ui.signIn("admin@example.org").menu("dash_donation");
        assertEquals(Donation.class, ui.current.getClass());
        assertEquals(Donation_userList.class, ui.click("donation_home_donation_list").current.getClass());
        assertEquals(MemberList.class, ui.back().click("donation_home_member_list").current.getClass());
        assertEquals(Get_Date_From_Number.class, ui.back().click("donation_home_add_member").current.getClass());
        assertEquals(Dashboard.class, ui.back().current.getClass());
    }

    @Test
    public void donorListShowsTotalsNewestFirstSearchesAndTakesADonationOnARow() throws Exception {
        Ui ui = open("donation_home_donation_list");
        assertEquals(asList("Chitra Panda 100 1 25-01-2019", "Anil Kumar 750 2 20-01-2019", "Bharati Das 1000 1 12-01-2019"), rows(ui));
        assertEquals(asList("Chitra Panda 100 1 25-01-2019", "Anil Kumar 750 2 20-01-2019"), rows(ui.menu("action_search_active").type("searchView", "an")));
        // Also after the list's last sync: a listed donor's donation and a new donor, who goes on top.
        put(ui, "donations", "{id: 9, member_id: 3, amount: 50, date: '01-02-2019'}");
        put(ui, "members", "{id: 10, name: 'Farid Ali', mobile: '9437000010', email: '', m_flag: '0', added: '02-02-2019', seq: 10}");
        put(ui, "donations", "{id: 11, member_id: 10, amount: 70, date: '02-02-2019'}");
        ui.type("searchView", "").item("listView", 1);
        assertEquals(asList("Anil Kumar", "anil@example.org"), asList(text(ui, "registration1_name"), text(ui, "registration1_email")));
        ui.type("registration1_name", "Anil K").type("registration1_amount", "300").click("registration1_submit");
        assertEquals(Donation_userList.class, ui.current.getClass());
        assertEquals(asList("Farid Ali 70 1 02-02-2019", "Chitra Panda 150 2 01-02-2019", "Anil K 1050 3 " + TODAY, "Bharati Das 1000 1 12-01-2019"), rows(ui));
        assertEquals("anil@example.org", ui.backend.find("members", "id", 1).getString("email"));
    }

    @Test
    public void memberListShowsMembersWithTheirMobileAndARowIsRenamed() throws Exception {
        Ui ui = open("donation_home_member_list");
        assertTrue(ui.texts().containsAll(asList("Name", "Mobile", "Count", "Added Dt")));
        assertEquals(asList("Chitra Panda 9437000003 07-01-2019", "Anil Kumar 9437000001 05-01-2019", "Debasis Moha... 9437000004 08-01-2019"), rows(ui));
        assertEquals(asList("Chitra Panda 9437000003 07-01-2019"), rows(ui.menu("action_search_active").type("searchView", "ch")));
        // Also after the list's last sync: a listed member's donation and a new member; the sync changes only the rows it names.
        put(ui, "donations", "{id: 9, member_id: 1, amount: 50, date: '01-02-2019'}");
        put(ui, "members", "{id: 10, name: 'Gopal Sahu', mobile: '9437000010', email: '', m_flag: '1', added: '02-02-2019', seq: 10}");
        ui.type("searchView", "").item("listView", 2).type("registration1_name", "Debu Nayak").click("registration1_submit");
        assertEquals(MemberList.class, ui.current.getClass());
        assertEquals(asList("Gopal Sahu 9437000010 02-02-2019", "Chitra Panda 9437000003 07-01-2019", "Anil Kumar 9437000001 05-01-2019",
                "Debu Nayak 9437000004 08-01-2019"), rows(ui));
        assertEquals("Debu Nayak", ui.backend.find("members", "id", 4).getString("name"));
        // A member the sync added is taken again as known.
        ui.backend.find("members", "id", 10).put("seq", 12);
        put(ui, "members", "{id: 13, name: 'Hema Jena', mobile: '9437000013', email: '', m_flag: '1', added: '03-02-2019', seq: 13}");
        ui.back().click("donation_home_member_list");
        assertEquals("Hema Jena 9437000013 03-02-2019", rows(ui).get(0));
        assertEquals(5, rows(ui).size());
    }

    @Test
    public void registrationAddsANewMemberWithADonationThatBothListsShow() throws Exception {
        Ui ui = phone("9000000099");
        assertEquals("", text(ui, "registration1_name"));
        ui.type("registration1_name", "Esha Rao").type("registration1_amount", "200").click("registration1_submit");
        assertTrue(ui.texts().contains("You have successfully added Esha Rao as a member.\n Please Note Membership ID:M0009"));
        ui.click("android:id/button1").back().menu("dash_donation").click("donation_home_member_list");
        assertEquals("Esha Rao 9000000099 " + TODAY, rows(ui).get(0));
        ui.back().click("donation_home_donation_list");
        assertEquals("Esha Rao 200 1 " + TODAY, rows(ui).get(0));
    }

    @Test
    public void registrationRefusesIncompleteEntriesAndANumberAlreadyRegistered() throws Exception {
        Ui ui = phone("9000000099");
        int before = Ui.sent;
        ui.click("registration1_submit");
        assertEquals("Please fill the required field", ui.toast());
        ui.type("registration1_name", "Esha Rao").type("registration1_mobile", "90000").click("registration1_submit");
        assertEquals("Phone number must be 10 digits", ui.toast());
        assertEquals(before, Ui.sent);
        ui.type("registration1_mobile", "9437000001").click("registration1_submit");
        assertEquals("This mobile number is already registered", ui.toast());
        ui.type("registration1_mobile", "9000000099").type("registration1_amount", "12.5").click("registration1_submit");
        assertEquals("Enter the amount in whole rupees", ui.toast());
        assertEquals(Registration1.class, ui.current.getClass());
        assertEquals(4, ui.backend.table("members").length());
    }

    @Test
    public void phoneLookupRefusesOtherLengthsAndDropsALeadingZero() throws Exception {
        Ui ui = open("donation_home_add_member").click("submit");
        assertEquals("Please provide a phone number to proceed", ui.toast());
        ui.type("edt_phone", "94370").click("submit");
        assertEquals("Phone number must be 10 digits", ui.toast());
        ui.type("edt_phone", "09437000001");
        ui.settle();
        assertEquals(Registration1.class, ui.current.getClass());
        assertEquals("9437000001", text(ui, "registration1_mobile"));
        assertEquals("Anil Kumar", text(ui, "registration1_name"));
    }

    @Test
    public void listsSayWhenThereIsNothingAndEndTheSessionOnARefusedToken() throws Exception {
        Ui ui = Ui.signIn("admin@example.org");
        ui.backend.data.put("donations", new JSONArray());
        ui.menu("dash_donation").click("donation_home_donation_list");
        assertEquals(View.VISIBLE, ui.view("textView256").getVisibility());
        DatabaseHandler.sqLiteDatabase.execSQL("UPDATE user_login_data SET jwt_token = 'stale'");
        ui.back().click("donation_home_member_list");
        assertEquals(Login.class, ui.current.getClass());
        assertEquals("Your token has expired", ui.toast());
        android.database.Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Islogin FROM user_login_data", null);
        assertTrue(c.moveToFirst());
        assertEquals("N", c.getString(0));
    }
}
