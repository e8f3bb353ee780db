/*
 * Shows a paged list of active users fetched from the server, with search, a details dialog per
 * user, deactivation and reactivation, and links to an edit screen and a tree screen. Every user
 * field lives in its own list, and the lists stay index-aligned: each fetch appends one entry per
 * user to every list, and the adapter reads these same list objects. The plain list and the search
 * both page by a shared offset that grows by 50 per successful response, and the scroll listener
 * asks for each next page. Requests carry a bearer token that onCreate reads before the first
 * fetch. The edit and tree screens report back under request code 10, which reloads the list and
 * reopens the returned user's dialog.
 */
package in.org.pelvefen.android.Common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPageBooth;
import in.org.pelvefen.android.Calling.User_data;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveUser extends AppCompatActivity {

    /**
     * Parallel per-user columns: index i of every one of these lists, together with wingList,
     * admin_role and count_list, describes the same user. Any code that adds or removes a row must
     * touch every list at the same index, or a row will pair one user's name with another user's
     * details. The lists are cleared in place and never replaced, because the adapter keeps
     * references to these exact objects and would otherwise keep drawing the old ones.
     */
    ArrayList<String> nameList, numberList, idList, emailList, actionList, districtList, constituencyList, genderList, engagList, fbList, tweetList, refNameList, refNoList, actTime, regTime, gramList;
    ArrayList admin_role;
    ArrayList<Integer> count_list;
    ArrayList wingList;
    List wingList1;
    Menu Mymenu;
    /**
     * searc_value holds the current search text, and an empty value means the plain list is
     * showing. A search response compares it with the text that request was sent for, to detect
     * that the user has typed more since. data1 records the text of the last search sent to the
     * server.
     */
    String searc_value = "", data1 = "";
    boolean check_search_val = false;
    Dialog dialog;
    String token_id = "", value = "";
    ProgressBar progressBar;
    MaterialSearchView searchView;
    ConstraintLayout constraintLayout;
    TextView no_data;
    ActionBar actionBar;
    ConstraintLayout filterButton, sortButton;
    ProgressDialog search_progress;
    MyListAdapter1 myListAdapter;
    ListView listView;
    DatabaseHandler databaseHandler;
    CommonUtilities commonUtilities;
    /**
     * pagination is the row offset sent with every list or search request. It starts at 0, grows
     * by 50 after each successful page, and is set back to 0 whenever the lists are emptied for a
     * fresh load.
     */
    int multiple_val_delete, pagination = 0;
    ProgressDialog progressDialog;
    ImageView tree;
    /**
     * Source for the local filtering in getsearch_data. sendActiveFlag also drops entries from it
     * by id after a successful deactivation.
     */
    ArrayList<User_data> user_data_obj = new ArrayList<>();
    /**
     * check_total_item_count holds the server's total_count for the current list or search. A
     * value of 0 means no page has loaded yet, and getDataFromServer uses that to decide whether
     * to raise its own progress dialog. The scroll listener loads more only while this total
     * exceeds pagination.
     */
    int check_limit_count = 0;
    int check_total_item_count = 0, check_scroll_item_count = 0;
    /**
     * Filled from the result of the edit or tree screen: check_id is the user whose details dialog
     * getsingle_record reopens after the reload.
     */
    String check_value = "";
    int check_id = 0;
    /**
     * is_search tells the scroll listener which loader to page with. is_scuccess is true while a
     * search request is in flight and blocks a second one. isLoadmore does the same for plain-list
     * pages. Each is cleared on every response path so loading can resume. searhfield_click
     * records that the user has typed, so a later empty query restores the plain list only once.
     */
    boolean is_search = false;
    boolean is_scuccess = false, searhfield_click = false, isLoadmore = false;
    ConnectionDetector connectionDetector;
    /**
     * Read from the login table in onCreate. It picks the screen that back and up navigation open,
     * and stays empty when no login row exists.
     */
    String user_type="";

    /**
     * Builds the screen, reads the admin extra that switches between the admin and the normal
     * list, loads the login token and starts the first page load. The extra must be present,
     * because value.equals would throw on a null value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.active_user);

        searchView = (MaterialSearchView) findViewById(R.id.searchView);

        Toolbar toolbar = findViewById(R.id.my_toolbar);

        listView = findViewById(R.id.listView);

        no_data = (TextView) findViewById(R.id.textView193);

        constraintLayout = findViewById(R.id.headingConstraint);

        actionBar = getSupportActionBar();

        setSupportActionBar(toolbar);

        sortButton = findViewById(R.id.sortButton);

        filterButton = findViewById(R.id.filterButton);

        databaseHandler = new DatabaseHandler(this);

        databaseHandler.getWritableDatabase();


        commonUtilities = new CommonUtilities();

        progressBar = findViewById(R.id.progressBar5);

        value = getIntent().getStringExtra("admin");

        // value "yes" marks admin mode. Besides the title, it adds admin_list=1 to list and search
        // requests and shows the edit button in the details dialog.
        if (value.equals("yes")) {
            getSupportActionBar().setTitle("Admin Active Users");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setTitle("Active User");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        /******************** initialize Database ********************/
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        nameList = new ArrayList<>();
        numberList = new ArrayList<>();
        idList = new ArrayList<>();
        emailList = new ArrayList<>();
        actionList = new ArrayList<>();
        wingList = new ArrayList<>();
        admin_role = new ArrayList<>();
        districtList = new ArrayList<>();
        constituencyList = new ArrayList<>();
        genderList = new ArrayList<>();
        engagList = new ArrayList<>();
        fbList = new ArrayList<>();
        tweetList = new ArrayList<>();
        wingList1 = new ArrayList<>();
        refNameList = new ArrayList<>();
        refNoList = new ArrayList<>();
        count_list = new ArrayList<>();
        actTime = new ArrayList<>();
        regTime = new ArrayList<>();
        gramList = new ArrayList<>();

        CommonUtilities.CallingPermission(ActiveUser.this, 1);
        // The sort button switches to the pending-user screen in the same admin mode. It then
        // finishes this activity so it is not left on the back stack.
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActiveUser.this, PendingUser.class);
                intent.putExtra("admin", getIntent().getStringExtra("admin"));
                startActivity(intent);
                ActiveUser.this.finish();
            }
        });

        connectionDetector = new ConnectionDetector(ActiveUser.this);

        // Only the first login row is read. Column 12 is sent as the bearer token with every
        // request, and column 20 is the user type used by back navigation. With no row, both stay
        // empty strings.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            user_type = cursor.getString(20);
        }
        cursor.close();
        // The first page is requested only after token_id is set, because getHeaders reads
        // token_id when Volley sends the request.
        getDataFromServer();


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // load the next page once the list is scrolled to its end and more items remain
                if (check_total_item_count > pagination) {
                    // scrollState 0 is SCROLL_STATE_IDLE, so the check runs once scrolling stops.
                    // The last visible position, minus header and footer counts, is compared with
                    // the adapter's last index. With 50 rows and no headers or footers, a last
                    // visible position of 49 triggers the load and 48 does not.
                    if (scrollState == 0) {
                        if (listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() >= (myListAdapter.getCount() - 1)) {
                            // In search mode the next page comes from getdatafrom_server with the
                            // current text, and is_scuccess is set before the call so another idle
                            // event cannot send a duplicate. The plain list raises its own
                            // progress dialog here, because getDataFromServer shows one only while
                            // check_total_item_count is 0.
                            if (is_search) {
                                if (!is_scuccess) {
                                    is_scuccess = true;
                                    getdatafrom_server(searc_value);
                                }
                            } else {
                                if (!isLoadmore) {
                                    progressDialog = ProgressDialog.show(ActiveUser.this, "", "Please wait");
                                    isLoadmore = true;
                                    getDataFromServer();

                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting only toggles the soft keyboard, since the search itself already runs
                // from onQueryTextChange on every keystroke. Returning true marks the submit as
                // handled by this listener.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                return true;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the plain list, but only when searhfield_click shows the
                // user typed before. Otherwise an empty change event would reload. The lists are
                // cleared in place and paging reset to 0 before getDataFromServer runs, so its
                // progress dialog shows because the total is 0.
                if (newText.equals("")) {
                    if (searhfield_click) {
                        is_search = false;
                        searhfield_click = false;
                        searc_value = newText;
                        wingList.clear();
                        admin_role.clear();
                        nameList.clear();
                        numberList.clear();
                        idList.clear();
                        emailList.clear();
                        actionList.clear();
                        genderList.clear();
                        fbList.clear();
                        tweetList.clear();
                        engagList.clear();
                        refNoList.clear();
                        refNameList.clear();
                        count_list.clear();
                        districtList.clear();
                        constituencyList.clear();
                        actTime.clear();
                        regTime.clear();
                        gramList.clear();
                        if (myListAdapter != null) {
                            myListAdapter.notifyDataSetChanged();
                        }
                        check_total_item_count = 0;
                        pagination = 0;
                        getDataFromServer();
                    }
                } else {
                    // Any non-empty text switches to search mode and starts a fresh server search
                    // from offset 0. While a search is in flight, getting_indivisual_data does
                    // nothing, and the response handler later catches up with the newest text.
                    searhfield_click = true;
                    searc_value = newText;
                    is_search = true;
                    getting_indivisual_data();
                }
                return false;
            }
        });
    }

    /**
     * Back opens a dashboard chosen by user_type: "13" or "17" opens SelectionDashboard, "14"
     * opens SelectionPageBooth, and anything else, including the empty default, opens Dashboard.
     * finish removes this activity from the back stack.
     */
    @Override
    public void onBackPressed() {
        if (user_type.equals("13") || user_type.equals("17")) {
            Intent intent = new Intent(this, SelectionDashboard.class);
            startActivity(intent);
            finish();
        } else if (user_type.equals("14")) {
            Intent intent = new Intent(this, SelectionPageBooth.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, Dashboard.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * The toolbar's up arrow uses the same user_type routing as onBackPressed. The method returns
     * true for every item, so no selection falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (user_type.equals("13") || user_type.equals("17")) {
                    Intent intent = new Intent(this, SelectionDashboard.class);
                    startActivity(intent);
                    finish();
                } else if (user_type.equals("14")) {
                    Intent intent = new Intent(this, SelectionPageBooth.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    finish();
                }
        }
        return true;
    }

    /*
   to get all data
   */
    private void getdata() {
        // Rebuilds five of the lists from the local PENDING_LIST table through DatabaseHandler's
        // shared cursor: column 1 is the id, 2 the name, 3 the number, 4 the email and 5 the
        // active flag. Only these five lists are cleared and refilled. An empty table hides the
        // list and shows the no-data text.
        nameList.clear();
        numberList.clear();
        idList.clear();
        emailList.clear();
        actionList.clear();

        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PENDING_LIST, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            no_data.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            constraintLayout.setVisibility(View.VISIBLE);
            DatabaseHandler.cursor.moveToFirst();
            do {
                String name = DatabaseHandler.cursor.getString(2);
                String id = DatabaseHandler.cursor.getString(1);
                String number = DatabaseHandler.cursor.getString(3);
                String email = DatabaseHandler.cursor.getString(4);
                String action = DatabaseHandler.cursor.getString(5);

                nameList.add(name);
                numberList.add(number);
                idList.add(id);
                emailList.add(email);
                actionList.add(action);
            } while (DatabaseHandler.cursor.moveToNext());
        } else {
            no_data.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /****************** getDataFromServer ******************/
    private void getDataFromServer() {
        // Fetches one page of users at the current offset and appends it to the lists, so earlier
        // pages stay on screen. A caller that wants a fresh list clears the lists and sets
        // pagination and check_total_item_count to 0 first. For example, with pagination 100 in
        // admin mode the query ends in ?pagination=100&admin_list=1.
        String url = "";
        url = CommonUtilities.ACTIVE_THE_USER  + "?pagination=" + pagination;
        // Only the first page raises its dialog here, and later pages get one from the scroll
        // listener. Both paths store it in progressDialog, which every response path of this
        // request dismisses.
        if (check_total_item_count == 0) {
            progressDialog = ProgressDialog.show(this, "", "Please wait");
        }

        if (value.equals("yes")) {
            url = url + "&admin_list=1";

        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        isLoadmore = false;
                        no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        constraintLayout.setVisibility(View.VISIBLE);
                        // The offset advances by 50 whatever the page size. Example: with
                        // total_count 120, the requests use offsets 0, 50 and 100. After the third
                        // page pagination is 150, which is not below 120, so the scroll listener
                        // stops asking.
                        pagination = pagination + 50;
                        progressDialog.dismiss();
                        check_total_item_count = response.getInt("total_count");
                        // getString and getInt throw JSONException when a key is missing, which
                        // abandons the rest of the page and lands in the catch block below. Rows
                        // already appended before the failing row stay in the lists.
                        JSONArray data_array = response.getJSONArray("data");


                        for (int i = 0; i < data_array.length(); i++) {
                            JSONObject object = data_array.getJSONObject(i);
                            String name = object.getString("nm");
                            String id = object.getString("id");
                            String number = object.getString("mobile");
                            String email = object.getString("email_address");
                            String action = object.getString("is_active");
                            String district = object.getString("district");
                            String constituency = object.getString("constituency");
                            String gender = object.getString("gender");
                            String admin_role = object.getString("admin_role");
                            String fb = object.getString("fb_id");
                            String gram = object.getString("gram");
                            String twitter = object.getString("twitter");
                            String engag = object.getString("block");
                            String age = object.getString("age");
                            String wing = object.getString("wing");
                            String refNo = object.getString("ref_no");
                            String refName = object.getString("ref_name");
                            String regsTm = object.getString("reg_tm");
                            String actTM = object.getString("act_tm");
                            // Blank fields become "N/A" for display. Age is folded into the gender
                            // text: gender "M" with age "30" shows "M(30)", an empty gender with
                            // age "30" shows "30", and an age that is empty or the text "null" is
                            // ignored.
                            if (actTM.equals(""))
                                actTM = "N/A";
                            if (regsTm.equals(""))
                                regsTm = "N/A";
                            if (email.equals(""))
                                email = "N/A";
                            if (district.equals(""))
                                district = "N/A";
                            if (constituency.equals(""))
                                constituency = "N/A";
                            if (gender.equals("")) {
                                gender = "N/A";
                                if (age != null && !age.equals("") && !age.equals("null")) {
                                    gender = age;
                                }
                            } else {
                                if (age != null && !age.equals("") && !age.equals("null")) {
                                    gender = gender + "(" + age + ")";
                                }
                            }
                            if (fb.equals(""))
                                fb = "N/A";
                            if (twitter.equals(""))
                                twitter = "N/A";
                            if (engag.equals(""))
                                engag = "N/A";
                            if (admin_role.equals(""))
                                admin_role = "N/A";
                            if (wing.equals(""))
                                wing = "N/A";
                            // ref_no and ref_name also treat the text "null" as blank. gram only
                            // replaces an empty value.
                            if (refNo != null) {
                                if (refNo.equals("") || refNo.equals("null"))
                                    refNo = "N/A";
                            } else
                                refNo = "N/A";

                            if (refName != null) {
                                if (refName.equals("") || refName.equals("null"))
                                    refName = "N/A";
                            } else
                                refName = "N/A";

                            if (gram != null) {
                                if (gram.equals("")) gram = "N/A";
                            } else gram = "N/A";
                            User_data user_data = new User_data();
                            user_data.setWing(wing);
                            user_data.setAdminRole(admin_role);
                            user_data.setName(name);
                            user_data.setPhn_no(number);
                            user_data.setId(id);
                            user_data.setEmail(email);
                            user_data.setActive(action);
                            user_data.setGender(gender);
                            user_data.setFb_id(fb);
                            user_data.setTwitter(twitter);
                            user_data.setEngag(engag);
                            user_data.setRefno(refNo);
                            user_data.setRefname(refName);
                            user_data.setCn(object.getInt("cn"));
                            user_data.setDistrict(district);
                            user_data.setConstituency(constituency);
                            user_data.setAct_time(actTM);
                            user_data.setReg_time(regsTm);
                            // One entry is appended to each list per row, in the same order for
                            // every list, so index i keeps pointing at the same user across all of
                            // them.
                            wingList.add(wing);
                            ActiveUser.this.admin_role.add(admin_role);
                            nameList.add(name);
                            numberList.add(number);
                            idList.add(id);
                            emailList.add(email);
                            actionList.add(action);
                            genderList.add(gender);
                            fbList.add(fb);
                            tweetList.add(twitter);
                            engagList.add(engag);
                            refNoList.add(refNo);
                            refNameList.add(refName);
                            count_list.add(object.getInt("cn"));
                            districtList.add(district);
                            constituencyList.add(constituency);
                            actTime.add(actTM);
                            regTime.add(regsTm);
                            gramList.add(gram);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                        }
                        // The adapter is created once, with references to these lists. Later pages
                        // only notify it, since it reads the same list objects that were just
                        // appended to.
                        if (myListAdapter == null) {
                            myListAdapter = new MyListAdapter1(ActiveUser.this, nameList, idList, numberList, emailList, actionList, districtList, constituencyList, wingList, ActiveUser.this.admin_role, genderList, engagList, fbList, tweetList, refNameList, refNoList, count_list, actTime, regTime, gramList);
                            listView.setAdapter(myListAdapter);
                        } else {
                            myListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A false status hides the whole list and shows the no-data text, even
                        // when earlier pages were on screen. isLoadmore is cleared so scrolling
                        // can ask again.
                        isLoadmore = false;
                        progressDialog.dismiss();
                        no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    // A malformed page releases the load-more guard and the dialog. pagination has
                    // not advanced, so the next idle scroll requests the same offset again.
                    isLoadmore = false;
                    progressDialog.dismiss();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves pagination and the lists unchanged, so the same page is
                // requested on the next scroll to the end.
                isLoadmore = false;
                progressDialog.dismiss();
                Toast.makeText(ActiveUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // token_id is read when Volley asks for headers, so the token loaded in onCreate
                // is sent as a bearer token.
                header.put("Authorization", "Bearer " + token_id);
                return header;
            }
        };

        // Volley waits up to 50 seconds and retries once. With a backoff multiplier of 1, it
        // doubles the timeout for the retry to 100 seconds. The request joins the queue held by
        // AppSingleton under the tag given here.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1));
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.serach_menu_active, menu);

        // setMenuItem binds the search view to the toolbar's search item, so tapping that item
        // opens the search bar whose listener is set in onCreate.
        Mymenu = menu;

        MenuItem item = menu.findItem(R.id.action_search_active);
        searchView.setMenuItem(item);

        return super.onCreateOptionsMenu(menu);
    }

    /*********************************************************************************
     *  showExtraData
     ********************************************************************************/
    private void showExtraData(final String id, final String email, final String district, final String constituency, String wing,
                               String active_flag, final int position, String name, String number, String admin_role, final String gender,
                               String engag, String fb, final String twitter, String refName, String refNo, final String actTm, final String regTm, final ImageView action, String gram) {


        // Fills a details dialog for one user from strings already normalized by the loaders, and
        // wires its actions: deactivate, admin-only edit, dial, close and an active switch. action
        // is the row's icon, re-enabled when the dialog closes, and is null when getsingle_record
        // calls this. The dialog is kept in the dialog field so the adapter and onActivityResult
        // can dismiss it.
        dialog = new Dialog(ActiveUser.this);
        dialog.setContentView(R.layout.user_list);

        TextView emaili = (TextView) dialog.findViewById(R.id.textView213);
        TextView conti = (TextView) dialog.findViewById(R.id.textView199);
        TextView engag_view = (TextView) dialog.findViewById(R.id.textView201);
        TextView wingd = (TextView) dialog.findViewById(R.id.textView203);
        TextView namei = (TextView) dialog.findViewById(R.id.textView207);
        TextView numberi = (TextView) dialog.findViewById(R.id.textView209);
        TextView admin_roled = (TextView) dialog.findViewById(R.id.textView217);
        TextView genderi = (TextView) dialog.findViewById(R.id.textView215);
        TextView distrci = (TextView) dialog.findViewById(R.id.textView197);
        TextView fb_view = (TextView) dialog.findViewById(R.id.textView210);
        TextView twitter_view = (TextView) dialog.findViewById(R.id.textView212);
        TextView refNos = (TextView) dialog.findViewById(R.id.textView230);
        TextView refNames = (TextView) dialog.findViewById(R.id.textView233);
        ImageView call = (ImageView) dialog.findViewById(R.id.imageView45);
        Button yes = (Button) dialog.findViewById(R.id.button51);
        Button no = (Button) dialog.findViewById(R.id.button52);
        final Switch toggleButton = dialog.findViewById(R.id.toggleButton);
        Button close = dialog.findViewById(R.id.button51);
        ImageView phone_call = dialog.findViewById(R.id.imageView48);
        Button edit = dialog.findViewById(R.id.button59);
        TextView gramTxt = dialog.findViewById(R.id.textView286);
        TextView regs = dialog.findViewById(R.id.textView261);
        TextView actTM = dialog.findViewById(R.id.textView262);

        regs.setText(regTm);
        actTM.setText(actTm);

        no.setVisibility(View.VISIBLE);
        refNos.setText(refNo);
        refNames.setText(refName);
        // Closing re-enables the row icon when there is one, then dismisses the dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.setEnabled(true);
                }
                dialog.dismiss();
            }
        });
        if (value.equals("yes")) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        // The edit screen gets the user id as an int, so id must be numeric text or
        // Integer.parseInt throws. Its result arrives in onActivityResult under request code 10,
        // which reloads the list and reopens this user's dialog.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActiveUser.this, Registration.class);
                intent.putExtra("UserManagement", "UserManagement");
                intent.putExtra("user_profile", "user_profile");
                intent.putExtra("id", Integer.parseInt(id));
                startActivityForResult(intent, 10);
            }
        });

        // The deactivate button sends flag "0" and closes the dialog at once. If the request
        // succeeds, sendActiveFlag removes the row from the list.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (action != null) {
                    action.setEnabled(true);
                }
                /*code to remove from active to deactive*/

                sendActiveFlag(id, "0", position);

                dialog.dismiss();
            }
        });

        // ACTION_DIAL only opens the dialer with the number filled in. It places no call and needs
        // no call permission.
        phone_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                startActivity(call);
            }
        });

        emaili.setText(email);
        conti.setText(constituency);
        engag_view.setText(engag);
        distrci.setText(district);
        genderi.setText(gender);
        fb_view.setText(fb);
        twitter_view.setText(twitter);
        namei.setText(name);

        gramTxt.setText(gram);

        // The number is the only field replaced here. The loaders already turned the other blank
        // fields into "N/A".
        if (number.equals(""))
            numberi.setText("N/A");
        else
            numberi.setText(number);


        // This icon only closes the dialog and re-enables the row icon.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (action != null) {
                    action.setEnabled(true);
                }
                dialog.dismiss();

            }
        });


         /* wing names joined with "," if the value has multiple entries */
        List wingListName = new ArrayList();
        String setwing = wing;
        // Several wing codes arrive comma-separated. Each known code found among the split
        // elements adds its label, checked in the fixed order below whatever the order in the
        // string. Matching is by whole element, so a code that is only part of an element does not
        // match.
        if (wing.contains(",")) {
            List wingList = Arrays.asList(wing.split(","));
            if (wingList.contains(CommonUtilities.bcjd)) {
                wingListName.add("BCJD");
            }

            if (wingList.contains(CommonUtilities.byjd)) {
                wingListName.add("BYJD");
            }

            if (wingList.contains(CommonUtilities.minority)) {
                wingListName.add("Minority");
            }

            if (wingList.contains(CommonUtilities.women)) {
                wingListName.add("Mahila Wing");
            }

            if (wingList.contains(CommonUtilities.none)) {
                wingListName.add("None");
            }

            if (wingList.contains(CommonUtilities.sc)) {
                wingListName.add("SC Wing");
            }

            if (wingList.contains(CommonUtilities.krushak)) {
                wingListName.add("Krushak");
            }

            if (wingList.contains(CommonUtilities.it_wing)) {
                wingListName.add("IT Wing");
            }

        } else {
            if (wing.equals("")) {
                wingd.setText("N/A");
            } else {
                // A single code goes through a chain of checks, each of which may replace setwing.
                // After the first match setwing holds a label, so the later checks compare that
                // label against codes. An unknown code is shown as it came.
                if (wing.equals(CommonUtilities.bcjd)) {
                    setwing = "BCJD";
                }
                if (setwing.equals(CommonUtilities.byjd)) {
                    setwing = "BYJD";
                }
                if (setwing.equals(CommonUtilities.minority)) {
                    setwing = "Minority";
                }
                if (setwing.equals(CommonUtilities.women)) {
                    setwing = "Mahila Wing";
                }
                if (setwing.equals(CommonUtilities.none)) {
                    setwing = "None";
                }
                if (setwing.equals(CommonUtilities.sc)) {
                    setwing = "SC Wing";
                }
                if (setwing.equals(CommonUtilities.krushak)) {
                    setwing = "Krushak";
                }
                if (setwing.equals(CommonUtilities.it_wing)) {
                    setwing = "IT Wing";
                }
                wingd.setText(setwing);
            }
        }
        // Labels are written only when two or more codes matched. Each pass prepends, so the order
        // reverses: [BCJD, Minority] builds "BCJD," and then "Minority,BCJD,", and cutting the
        // final character leaves "Minority,BCJD".
        if (wingListName.size() > 1) {
            String wingName = "";
            for (int i = 0; i < wingListName.size(); i++) {
                wingName = wingListName.get(i).toString() + "," + wingName;
            }

            /* to remove last comma (,) */
            wingName = wingName.substring(0, wingName.length() - 1);
            wingd.setText(wingName);
        }

         /* admin roles joined with "," if the value has multiple entries */
        List roleName = new ArrayList();
        String setAdminRole = admin_role;
        // Several roles are split on commas and mapped to labels by whole-element match, in the
        // fixed order below. The join further down reverses that order just as it does for wings.
        if (admin_role.contains(",")) {
            List adminList = Arrays.asList(admin_role.split(","));
            if (adminList.contains(CommonUtilities.SOCIAL_MEDIA)) {
                roleName.add("Social Media");
            }
            if (adminList.contains(CommonUtilities.CITIZEN_SERVICE)) {
                roleName.add("Citizen Service");
            }
            if (adminList.contains(CommonUtilities.TELE_CALLING)) {
                roleName.add("T-P-1");
            }
            if (adminList.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                roleName.add("T-P-2");
            }
            if (adminList.contains(CommonUtilities.TELE_CALLING_PROCESS3)) {
                roleName.add("T-P-3");
            }
            if (adminList.contains(CommonUtilities.TELE_CALLING_PROCESS4)) {
                roleName.add("T-P-4");
            }
            if (adminList.contains(CommonUtilities.GRAPHICS_DESIGN)) {
                roleName.add("Graphic design");
            }

        } else {
            if (admin_role.equals("")) {
                admin_roled.setText("N/A");
            } else {
                // The single-role path matches with contains, so a code found anywhere inside the
                // string selects its label. A role that matches nothing, including "N/A" from
                // parsing, is shown as given.
                if (admin_role.contains(CommonUtilities.SOCIAL_MEDIA)) {
                    setAdminRole = "Social Media";
                }
                if (setAdminRole.contains(CommonUtilities.CITIZEN_SERVICE)) {
                    setAdminRole = "Citizen Service";
                }
                if (setAdminRole.contains(CommonUtilities.TELE_CALLING)) {
                    setAdminRole = "T-P-1";
                }
                if (setAdminRole.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                    setAdminRole = "T-P-2";
                }
                if (setAdminRole.contains(CommonUtilities.TELE_CALLING_PROCESS3)) {
                    setAdminRole = "T-P-3";
                }
                if (setAdminRole.contains(CommonUtilities.TELE_CALLING_PROCESS4)) {
                    setAdminRole = "T-P-4";
                }
                if (setAdminRole.contains(CommonUtilities.GRAPHICS_DESIGN)) {
                    setAdminRole = "Graphic design";
                }
                admin_roled.setText(setAdminRole);
            }
        }
        // The same prepend-and-trim join as for wings: two matched roles in check order appear in
        // reverse, separated by one comma.
        if (roleName.size() > 1) {
            String adminRole = "";
            for (int i = 0; i < roleName.size(); i++) {
                adminRole = roleName.get(i).toString() + "," + adminRole;
            }
            adminRole = adminRole.substring(0, adminRole.length() - 1);
            admin_roled.setText(adminRole);
        }
        dialog.show();
        // The switch's state is set before its listener is attached, so this setChecked sends no
        // request. Only a toggle made after this point does.
        if (active_flag.equals("1")) {
            toggleButton.setChecked(true);
        } else {
            toggleButton.setChecked(false);
        }
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle raises a progress dialog and sends "1" for on and "0" for off.
                // sendActiveFlag dismisses the dialog on every response path, and switching off
                // removes the row once the server confirms.
                progressDialog = ProgressDialog.show(ActiveUser.this, "", getResources().getString(R.string.please_wait));
                if (isChecked) {
                    sendActiveFlag(id, "1", position);
                } else {
                    sendActiveFlag(id, "0", position);
                }
            }
        });
    }

    /********************* send the user's active flag to the server *********************/
    private void sendActiveFlag(String id, String flag, final int position) {
        // POSTs a JSON body of the form {"id": ..., "active": "0" or "1"} with the bearer token.
        // Only a successful response for flag "0" changes local state, and a successful "1" leaves
        // the lists as they are.
        final Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("active", flag);
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.ACTIVE_USER, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");
                            // On a successful deactivation the row at position is removed from every list. position
                            // must still point at the same user when the response arrives, so the
                            // lists must not have been reloaded or reordered in between.
                            if (status) {
                                int position = idList.indexOf(id); // the user's row now, -1 if the list lacks it
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // An id that is no longer in idList gives -1 and skips the
                                // removal, for example when the lists were reloaded while the
                                // request was pending.
                                if (position >= 0 && flag.equals("0")) {
                                // Entries in user_data_obj with the same id are dropped as well.
                                for (int i = 0; i < user_data_obj.size(); i++) {
                                    if (user_data_obj.get(i).getId().equals(idList.get(position))) {
                                        user_data_obj.remove(i);
                                    }
                                }
                                // The same index is removed from every list so that the remaining
                                // rows stay aligned.
                                nameList.remove(position);
                                idList.remove(position);
                                numberList.remove(position);
                                emailList.remove(position);
                                actionList.remove(position);
                                districtList.remove(position);
                                constituencyList.remove(position);
                                wingList.remove(position);
                                admin_role.remove(position);
                                genderList.remove(position);
                                engagList.remove(position);
                                fbList.remove(position);
                                tweetList.remove(position);
                                refNameList.remove(position);
                                refNoList.remove(position);
                                count_list.remove(position);
                                actTime.remove(position);
                                regTime.remove(position);
                                gramList.remove(position);
                                }

                                // The adapter is notified after either flag, so it redraws from
                                // the edited lists.
                                myListAdapter.notifyDataSetChanged();

                                if (flag.equals("0")) {
                                    Toast.makeText(ActiveUser.this, getResources().getString(R.string.user_deactivate), Toast.LENGTH_LONG).show();
                                }
                            } else if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure shows the shared error text, and the lists stay as they were.
                Toast.makeText(ActiveUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + token_id);
                return header;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1));
        AppSingleton.getInstance(ActiveUser.this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    /********************* My Custom Adapter Class  *********************/

    public class MyListAdapter1 extends BaseAdapter {

        /**
         * Holds references to the activity's lists, not copies, so rows the activity adds or
         * removes appear after notifyDataSetChanged.
         */
        ArrayList<String> nameList, idList, emailList, numberList, actionList, districtList, constituencyList, genderList, engagList, fbList, tweetList, refNameList, refNoList, actTime, regTime, gramList;
        Context context;
        List wingList, admin_role;
        ArrayList<Integer> count_list;

        public MyListAdapter1(Context context, ArrayList<String> nameList, ArrayList<String> idList, ArrayList<String> numberList, ArrayList<String> emailList, ArrayList<String> actionList, ArrayList<String> districtList, ArrayList<String> constituencyList, List wingList, List admin_role, ArrayList<String> genderList, ArrayList<String> engagList, ArrayList<String> fbList, ArrayList<String> tweetList, ArrayList<String> refNameList, ArrayList<String> refNoList, ArrayList<Integer> count_list, ArrayList<String> actTime, ArrayList<String> regTime, ArrayList<String> gramList) {

            this.context = context;
            this.nameList = nameList;
            this.idList = idList;
            this.emailList = emailList;
            this.numberList = numberList;
            this.actionList = actionList;
            this.districtList = districtList;
            this.constituencyList = constituencyList;
            this.wingList = wingList;
            this.admin_role = admin_role;
            this.genderList = genderList;
            this.engagList = engagList;
            this.fbList = fbList;
            this.tweetList = tweetList;
            this.refNameList = refNameList;
            this.refNoList = refNoList;
            this.count_list = count_list;
            this.actTime = actTime;
            this.regTime = regTime;
            this.gramList = gramList;


        }

        /**
         * The row count is idList's size, so every other list must hold at least that many entries
         * for the lookups in getView to succeed.
         */
        @Override
        public int getCount() {
            return idList.size();
        }

        @Override
        public Object getItem(int position) {
            return idList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View view, ViewGroup viewGroup) {
            // Each call inflates a fresh pending_list row. Its listeners capture position and read
            // the lists only when clicked, so they see the lists as they are at click time.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pending_list, viewGroup, false);

            TextView nameText = (TextView) v.findViewById(R.id.textView187);
            final TextView numberText = (TextView) v.findViewById(R.id.textView188);
            TextView emailText = (TextView) v.findViewById(R.id.textView189);
            final ImageView action = (ImageView) v.findViewById(R.id.imageView43);
            ConstraintLayout constraintLayout = (ConstraintLayout) v.findViewById(R.id.constraintLayout);
            final TextView countlist = v.findViewById(R.id.textView235);
            final ImageView tree = v.findViewById(R.id.imageView46);

            tree.setVisibility(View.VISIBLE);
            action.setEnabled(true);
            // The icon's tag packs the wing and admin-role strings with "@@@" between them, and
            // the click handler splits them back: a tag "A,B@@@C" gives wing "A,B" and role "C".
            action.setTag(wingList.get(position).toString() + "@@@" + admin_role.get(position).toString());
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String val = v.getTag().toString();
                    String arr_val[] = val.split("@@@");
                    String wing_id = arr_val[0];
                    String admin_role_id = arr_val[1];


                    // Any earlier details dialog is dismissed first, so only one is open at a
                    // time.
                    if (dialog != null) {
                        action.setEnabled(true);
                        dialog.dismiss();
                    }
                    showExtraData(idList.get(position).toString(), emailList.get(position).toString(),
                            districtList.get(position).toString(), constituencyList.get(position).toString(), wing_id,
                            actionList.get(position).toString(), position, nameList.get(position).toString(),
                            numberList.get(position).toString(), admin_role_id, genderList.get(position).toString(),
                            engagList.get(position).toString(), fbList.get(position).toString(), tweetList.get(position).toString(),
                            refNameList.get(position).toString(), refNoList.get(position).toString(), actTime.get(position).toString(),
                            regTime.get(position).toString(), action, gramList.get(position).toString());

                }
            });


            // Names are cut to 20 characters and get "..." when the cut text is longer than 18. A
            // 25-character name shows its first 20 plus "...", a 19-character name shows whole
            // plus "...", and an 18-character name shows unchanged.
            String name_value = nameList.get(position).toString();
            String substr = name_value.substring(0, Math.min(name_value.length(), 20));
            if (substr.length() > 18) {
                substr = substr + "...";
                nameText.setText(substr);
            } else {
                nameText.setText(substr);
            }
            if (numberList.get(position).toString().equals(""))
                numberText.setText("N/A");
            else
                numberText.setText(numberList.get(position).toString());

            emailText.setText(emailList.get(position).toString());

            // A count of 0 hides both the tree icon and the count. Otherwise the count is shown,
            // and tapping either one opens the tree screen for this user.
            if (count_list.get(position) == 0) {
                tree.setVisibility(View.GONE);
                countlist.setVisibility(View.GONE);
            } else {
                countlist.setVisibility(View.VISIBLE);
                countlist.setText("" + String.valueOf(count_list.get(position)));
                tree.setVisibility(View.VISIBLE);
            }

            tree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tree screen gets the user id, the origin "active" and the admin mode. It
                    // returns under request code 10, like the edit screen.
                    Intent intent = new Intent(ActiveUser.this, TreeStructure.class);
                    intent.putExtra("id", idList.get(position).toString());
                    intent.putExtra("from", "active");
                    intent.putExtra("admin", getIntent().getStringExtra("admin"));
                    startActivityForResult(intent, 10);

                }
            });

            countlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActiveUser.this, TreeStructure.class);
                    intent.putExtra("id", idList.get(position).toString());
                    intent.putExtra("from", "active");
                    intent.putExtra("admin", getIntent().getStringExtra("admin"));
                    startActivityForResult(intent, 10);

                }
            });
            return v;
        }
    }


    // search data from server by using volley method
    public void getdatafrom_server(final String search) {
        // Server-side search. The text is percent-encoded: "ram das" is sent as "ram%20das", and
        // reserved characters such as "&" are escaped. Pages use the same offset as the plain list.
        String search_rep = Uri.encode(search);
        // The request uses whatever offset is current, so a first search needs pagination reset to
        // 0, which getting_indivisual_data and onActivityResult do before calling. Admin mode adds
        // admin_list=1, just as the plain list does.
        String url;
        if (value.equals("yes")) {
            url = CommonUtilities.SEARCH_ALL + "?search=" + search_rep + "&admin_list=1" + "&pagination=" + pagination;
        } else {
            url = CommonUtilities.SEARCH_ALL + "?search=" + search_rep + "&pagination=" + pagination;
        }

        JSONObject jsonBody = new JSONObject();

        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonBody, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        boolean status = response.getBoolean("status");
                        if (status) {
                            // is_scuccess is cleared first, so the scroll listener and the
                            // newer-text check below can start another search.
                            is_scuccess = false;
                            no_data.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            constraintLayout.setVisibility(View.VISIBLE);
                            check_total_item_count = response.getInt("total_count");
                            // Search pages advance by 50 exactly as the plain list does, and the
                            // scroll listener stops once the offset reaches total_count.
                            pagination = pagination + 50;
                            JSONArray data_array = response.getJSONArray("data");

                            for (int set_1 = 0; set_1 < data_array.length(); set_1++) {
                                JSONObject object = data_array.getJSONObject(set_1);
                                String name = object.getString("nm");
                                String uid = object.getString("id");
                                String phn_no = object.getString("mobile");
                                String email = object.getString("email_address");
                                String action = object.getString("is_active");
                                String district = object.getString("district");
                                String constituency = object.getString("constituency");
                                String gender = object.getString("gender");
                                String admin_role = object.getString("admin_role");
                                String fb = object.getString("fb_id");
                                String gram = object.getString("gram");
                                String twitter = object.getString("twitter");
                                String engag = object.getString("block");
                                String age = object.getString("age");
                                String wing = object.getString("wing");
                                String refNo = object.getString("ref_no");
                                String refName = object.getString("ref_name");
                                String regsTm = object.getString("reg_tm");
                                String actTM = object.getString("act_tm");
                                // Rows are normalized exactly as in getDataFromServer, so a search
                                // row and a plain-list row display the same way.
                                if (actTM.equals(""))
                                    actTM = "N/A";
                                if (regsTm.equals(""))
                                    regsTm = "N/A";
                                if (email.equals(""))
                                    email = "N/A";
                                if (district.equals(""))
                                    district = "N/A";
                                if (constituency.equals(""))
                                    constituency = "N/A";
                                if (gender.equals("")) {
                                    gender = "N/A";
                                    if (age != null && !age.equals("") && !age.equals("null")) {
                                        gender = age;
                                    }
                                } else {
                                    if (age != null && !age.equals("") && !age.equals("null")) {
                                        gender = gender + "(" + age + ")";
                                    }
                                }
                                if (fb.equals(""))
                                    fb = "N/A";
                                if (twitter.equals(""))
                                    twitter = "N/A";
                                if (engag.equals(""))
                                    engag = "N/A";
                                if (admin_role.equals(""))
                                    admin_role = "N/A";
                                if (wing.equals(""))
                                    wing = "N/A";
                                if (refNo != null) {
                                    if (refNo.equals("") || refNo.equals("null"))
                                        refNo = "N/A";
                                } else
                                    refNo = "N/A";

                                if (refName != null) {
                                    if (refName.equals("") || refName.equals("null"))
                                        refName = "N/A";
                                } else
                                    refName = "N/A";

                                if (gram != null) {
                                    if (gram.equals("")) gram = "N/A";
                                } else gram = "N/A";
                                User_data user_data = new User_data();
                                user_data.setWing(wing);
                                user_data.setAdminRole(admin_role);
                                user_data.setName(name);
                                user_data.setPhn_no(phn_no);
                                user_data.setId(uid);
                                user_data.setEmail(email);
                                user_data.setActive(action);
                                user_data.setGender(gender);
                                user_data.setFb_id(fb);
                                user_data.setTwitter(twitter);
                                user_data.setEngag(engag);
                                user_data.setRefno(refNo);
                                user_data.setRefname(refName);
                                user_data.setCn(object.getInt("cn"));
                                user_data.setDistrict(district);
                                user_data.setConstituency(constituency);
                                user_data.setAct_time(actTM);
                                user_data.setReg_time(regsTm);

                                // Search rows are appended to the same lists the adapter reads,
                                // keeping every list at the same length.
                                wingList.add(wing);
                                ActiveUser.this.admin_role.add(admin_role);
                                nameList.add(name);
                                numberList.add(phn_no);
                                idList.add(uid);
                                emailList.add(email);
                                actionList.add(action);
                                genderList.add(gender);
                                fbList.add(fb);
                                tweetList.add(twitter);
                                engagList.add(engag);
                                refNoList.add(refNo);
                                refNameList.add(refName);
                                count_list.add(object.getInt("cn"));
                                districtList.add(district);
                                constituencyList.add(constituency);
                                actTime.add(actTM);
                                regTime.add(regsTm);
                                gramList.add(gram);

                            }
                            if (myListAdapter == null) {
                                myListAdapter = new MyListAdapter1(ActiveUser.this, nameList, idList, numberList, emailList, actionList, districtList, constituencyList, wingList, ActiveUser.this.admin_role, genderList, engagList, fbList, tweetList, refNameList, refNoList, count_list, actTime, regTime, gramList);
                                listView.setAdapter(myListAdapter);
                            } else {
                                myListAdapter.notifyDataSetChanged();
                            }
                            // When the user typed more while this request was in flight, a fresh
                            // search starts for the newest text. Example: a request for "ra" is
                            // pending when "ram" is typed. The change event finds is_scuccess true
                            // and does nothing, and when "ra" answers, "ram" differs, so the lists
                            // are cleared and "ram" is fetched from offset 0.
                            if (!searc_value.equals(search)) {
                                getting_indivisual_data();
                            }

                        } else {

                            // A false status empties every list and shows the no-data text. The
                            // paging counters are reset by the next search.
                            is_scuccess = false;
                            nameList.clear();
                            numberList.clear();
                            idList.clear();
                            emailList.clear();
                            actionList.clear();
                            districtList.clear();
                            constituencyList.clear();
                            wingList.clear();
                            admin_role.clear();
                            wingList1.clear();
                            genderList.clear();
                            fbList.clear();
                            tweetList.clear();
                            engagList.clear();
                            refNoList.clear();
                            refNameList.clear();
                            count_list.clear();
                            actTime.clear();
                            regTime.clear();
                            gramList.clear();

                            if (myListAdapter != null) {
                                myListAdapter.notifyDataSetChanged();
                            }

                            no_data.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);

                        }


                    } catch (JSONException e) {
                        // A malformed response only releases the guard, and rows appended before
                        // the failing row stay in the lists.
                        is_scuccess = false;
                        e.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure the guard is released and CommonUtilities shows the
                    // error. The lists and the offset stay as they were.
                    is_scuccess = false;
                    Log.v(CommonUtilities.TAG, "error : " + error.toString());
                    commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
                }
            }) {

                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Each raw search response is logged and passed to CommonUtilities before
                    // normal JSON parsing.
                    Log.v(CommonUtilities.TAG, "response : " + response.toString());
                    commonUtilities.showNewtworkResponse(response);
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Authorization", "Bearer " + token_id);
                    return map;
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1));
            // This request joins the queue held by AppSingleton through the application context,
            // and under a different tag from the plain-list requests.
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");

        } catch (Exception e) {

        }
    }

    /**
     * Handles the return from the edit or tree screen under request code 10. Only RESULT_OK with
     * the extra "data" equal to "1" acts: the open dialog closes, the lists empty, paging resets,
     * and the current view reloads from offset 0. getsingle_record then reopens the returned
     * user's dialog, and a missing id extra gives 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                if (data != null) {
                    if (data.getStringExtra("data") != null) {
                        if (data.getStringExtra("data").equals("1")) {

                            check_value = data.getStringExtra("data");
                            check_id = data.getIntExtra("id", 0);
                            if (dialog != null) dialog.dismiss();
                            // searc_value decides which loader refills the list, so a search that
                            // was showing before the edit is still a search afterwards.
                            if (searc_value.equals("")) {
                                wingList.clear();
                                admin_role.clear();
                                nameList.clear();
                                numberList.clear();
                                idList.clear();
                                emailList.clear();
                                actionList.clear();
                                genderList.clear();
                                fbList.clear();
                                tweetList.clear();
                                engagList.clear();
                                refNoList.clear();
                                refNameList.clear();
                                count_list.clear();
                                districtList.clear();
                                constituencyList.clear();
                                actTime.clear();
                                regTime.clear();
                                gramList.clear();
                                check_total_item_count = 0;
                                pagination = 0;
                                getDataFromServer();
                                // The reload and the single-record request are independent, so the
                                // details dialog may open before or after the list refills.
                                getsingle_record(String.valueOf(check_id));
                            } else {
                                wingList.clear();
                                admin_role.clear();
                                nameList.clear();
                                numberList.clear();
                                idList.clear();
                                emailList.clear();
                                actionList.clear();
                                genderList.clear();
                                fbList.clear();
                                tweetList.clear();
                                engagList.clear();
                                refNoList.clear();
                                refNameList.clear();
                                count_list.clear();
                                districtList.clear();
                                constituencyList.clear();
                                actTime.clear();
                                regTime.clear();
                                gramList.clear();
                                check_total_item_count = 0;
                                pagination = 0;
                                getdatafrom_server(searc_value);
                                getsingle_record(String.valueOf(check_id));
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Rebuilds the lists from user_data_obj instead of the server. flag 0 copies every entry, and
     * any other flag keeps only entries whose name or phone number contains text. Example: text
     * "ab" keeps names "Abc" and "xAB" and any number containing "ab".
     */
    public void getsearch_data(String text, int flag) {
        wingList.clear();
        admin_role.clear();
        nameList.clear();
        numberList.clear();
        idList.clear();
        emailList.clear();
        actionList.clear();
        genderList.clear();
        fbList.clear();
        tweetList.clear();
        engagList.clear();
        refNameList.clear();
        count_list.clear();
        refNoList.clear();
        actTime.clear();
        regTime.clear();
        gramList.clear();
        districtList.clear();
        constituencyList.clear();


        if (flag == 0) {
            for (User_data object : user_data_obj) {
                wingList.add(object.getWing());
                admin_role.add(object.getAdminRole());
                nameList.add(object.getName());
                numberList.add(object.getPhn_no());
                idList.add(object.getId());
                emailList.add(object.getEmail());
                actionList.add(object.getActive());
                genderList.add(object.getGender());
                fbList.add(object.getFb_id());
                tweetList.add(object.getTwitter());
                engagList.add(object.getEngag());
                refNameList.add(object.getRefname());
                count_list.add(object.getCn());
                refNoList.add(object.getRefno());
                actTime.add(object.getAct_time());
                regTime.add(object.getReg_time());
                districtList.add(object.getDistrict());
                constituencyList.add(object.getConstituency());
            }
        } else {
            for (User_data object : user_data_obj) {
                // The name is compared both in lower case and in upper case, and either match
                // keeps the entry. The number check is a plain case-sensitive substring match.
                if (object.getName().toLowerCase().contains(text.toLowerCase()) || object.getName().toUpperCase().contains(text.toUpperCase()) || object.getPhn_no().contains(text)) {
                    wingList.add(object.getWing());
                    admin_role.add(object.getAdminRole());
                    nameList.add(object.getName());
                    numberList.add(object.getPhn_no());
                    idList.add(object.getId());
                    emailList.add(object.getEmail());
                    actionList.add(object.getActive());
                    genderList.add(object.getGender());
                    fbList.add(object.getFb_id());
                    tweetList.add(object.getTwitter());
                    engagList.add(object.getEngag());
                    refNameList.add(object.getRefname());
                    count_list.add(object.getCn());
                    refNoList.add(object.getRefno());
                    actTime.add(object.getAct_time());
                    regTime.add(object.getReg_time());
                    districtList.add(object.getDistrict());
                    constituencyList.add(object.getConstituency());
                }

            }
        }

        if (myListAdapter != null) {
            myListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a fresh server search for searc_value unless one is already running. For non-blank
     * text it resets paging to 0, empties the lists and marks a search in flight, then sends the
     * request when a connection is available. Blank text such as three spaces empties the list and
     * leaves search mode without reloading anything.
     */
    public void getting_indivisual_data() {
        if (!is_scuccess) {
            if (!searc_value.trim().equals("")) {
                check_total_item_count = 0;
                pagination = 0;
                is_scuccess = true;
                nameList.clear();
                numberList.clear();
                idList.clear();
                emailList.clear();
                actionList.clear();
                districtList.clear();
                constituencyList.clear();
                wingList.clear();
                admin_role.clear();
                wingList1.clear();
                genderList.clear();
                fbList.clear();
                tweetList.clear();
                engagList.clear();
                refNoList.clear();
                refNameList.clear();
                count_list.clear();
                actTime.clear();
                regTime.clear();
                gramList.clear();
                if (myListAdapter != null) {
                    myListAdapter.notifyDataSetChanged();
                }
                // The lists are cleared again just before sending, and data1 records the text this
                // request is for.
                if (connectionDetector.isConnectingToInternet()) {
                    wingList.clear();
                    admin_role.clear();
                    nameList.clear();
                    numberList.clear();
                    idList.clear();
                    emailList.clear();
                    actionList.clear();
                    genderList.clear();
                    fbList.clear();
                    tweetList.clear();
                    engagList.clear();
                    refNoList.clear();
                    refNameList.clear();
                    count_list.clear();
                    districtList.clear();
                    constituencyList.clear();
                    actTime.clear();
                    regTime.clear();
                    gramList.clear();
                    data1 = searc_value;
                    getdatafrom_server(searc_value);
                } else {
                    // With no connection the in-flight flag is cleared, so the next keystroke can
                    // try again, and the list stays empty.
                    is_scuccess = false;
                }

            } else {
                wingList.clear();
                admin_role.clear();
                nameList.clear();
                numberList.clear();
                idList.clear();
                emailList.clear();
                actionList.clear();
                genderList.clear();
                fbList.clear();
                tweetList.clear();
                engagList.clear();
                refNoList.clear();
                refNameList.clear();
                count_list.clear();
                districtList.clear();
                constituencyList.clear();
                actTime.clear();
                regTime.clear();
                gramList.clear();
                if (myListAdapter != null) {
                    myListAdapter.notifyDataSetChanged();
                }
                check_total_item_count = 0;
                pagination = 0;
                is_search = false;
            }
        }
    }

    /****************** getDataFromServer1 ******************/
    private void getDataFromServer1() {
        // Sends the same page request and parses rows the same way as getDataFromServer. It raises
        // no progress dialog and does not touch isLoadmore. A false status hides the list, and a
        // network failure only shows a toast.
        String url = "";
        url = CommonUtilities.ACTIVE_THE_USER + "?pagination=" + pagination;

        if (value.equals("yes")) {
            url = url + "&admin_list=1";

        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");
                    if (status) {
                        no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        constraintLayout.setVisibility(View.VISIBLE);
                        // The offset and total are updated exactly as in getDataFromServer, so the
                        // scroll listener's paging check works the same after this loader.
                        pagination = pagination + 50;
                        check_total_item_count = response.getInt("total_count");
                        JSONArray data_array = response.getJSONArray("data");


                        for (int i = 0; i < data_array.length(); i++) {
                            JSONObject object = data_array.getJSONObject(i);

                            String name = object.getString("nm");
                            String id = object.getString("id");
                            String number = object.getString("mobile");
                            String email = object.getString("email_address");
                            String action = object.getString("is_active");
                            String district = object.getString("district");
                            String constituency = object.getString("constituency");
                            String gender = object.getString("gender");
                            String admin_role = object.getString("admin_role");
                            String fb = object.getString("fb_id");
                            String gram = object.getString("gram");
                            String twitter = object.getString("twitter");
                            String engag = object.getString("block");
                            String age = object.getString("age");
                            String wing = object.getString("wing");
                            String refNo = object.getString("ref_no");
                            String refName = object.getString("ref_name");
                            String regsTm = object.getString("reg_tm");
                            String actTM = object.getString("act_tm");
                            if (actTM.equals(""))
                                actTM = "N/A";
                            if (regsTm.equals(""))
                                regsTm = "N/A";
                            if (email.equals(""))
                                email = "N/A";
                            if (district.equals(""))
                                district = "N/A";
                            if (constituency.equals(""))
                                constituency = "N/A";
                            if (gender.equals("")) {
                                gender = "N/A";
                                if (age != null && !age.equals("") && !age.equals("null")) {
                                    gender = age;
                                }
                            } else {
                                if (age != null && !age.equals("") && !age.equals("null")) {
                                    gender = gender + "(" + age + ")";
                                }
                            }
                            if (fb.equals(""))
                                fb = "N/A";
                            if (twitter.equals(""))
                                twitter = "N/A";
                            if (engag.equals(""))
                                engag = "N/A";
                            if (admin_role.equals(""))
                                admin_role = "N/A";
                            if (wing.equals(""))
                                wing = "N/A";
                            if (refNo != null) {
                                if (refNo.equals("") || refNo.equals("null"))
                                    refNo = "N/A";
                            } else
                                refNo = "N/A";

                            if (refName != null) {
                                if (refName.equals("") || refName.equals("null"))
                                    refName = "N/A";
                            } else
                                refName = "N/A";

                            if (gram != null) {
                                if (gram.equals("")) gram = "N/A";
                            } else gram = "N/A";
                            User_data user_data = new User_data();
                            user_data.setWing(wing);
                            user_data.setAdminRole(admin_role);
                            user_data.setName(name);
                            user_data.setPhn_no(number);
                            user_data.setId(id);
                            user_data.setEmail(email);
                            user_data.setActive(action);
                            user_data.setGender(gender);
                            user_data.setFb_id(fb);
                            user_data.setTwitter(twitter);
                            user_data.setEngag(engag);
                            user_data.setRefno(refNo);
                            user_data.setRefname(refName);
                            user_data.setCn(object.getInt("cn"));
                            user_data.setDistrict(district);
                            user_data.setConstituency(constituency);
                            user_data.setAct_time(actTM);
                            user_data.setReg_time(regsTm);
                            wingList.add(wing);
                            ActiveUser.this.admin_role.add(admin_role);
                            nameList.add(name);
                            numberList.add(number);
                            idList.add(id);
                            emailList.add(email);
                            actionList.add(action);
                            genderList.add(gender);
                            fbList.add(fb);
                            tweetList.add(twitter);
                            engagList.add(engag);
                            refNoList.add(refNo);
                            refNameList.add(refName);
                            count_list.add(object.getInt("cn"));
                            districtList.add(district);
                            constituencyList.add(constituency);
                            actTime.add(actTM);
                            regTime.add(regsTm);
                            gramList.add(gram);


                        }
                        if (myListAdapter == null) {
                            myListAdapter = new MyListAdapter1(ActiveUser.this, nameList, idList, numberList, emailList, actionList, districtList, constituencyList, wingList, ActiveUser.this.admin_role, genderList, engagList, fbList, tweetList, refNameList, refNoList, count_list, actTime, regTime, gramList);
                            listView.setAdapter(myListAdapter);
                        } else {
                            myListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ActiveUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + token_id);
                return header;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1));
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    /**
     * Fetches one user by id from GET_PENDING_SINGLE_DATA with activeflag=1 and opens a details
     * dialog for each returned entry. Rows are normalized as in the list loaders, and the entry
     * index i is passed as the position. When several entries return, each call replaces the
     * dialog field, so only the last dialog can be dismissed through it.
     */
    private void getsingle_record(final String id) {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.GET_PENDING_SINGLE_DATA + id + "?activeflag=1", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");
                            if (status) {
                                JSONArray array = response.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String name = object.getString("nm");
                                    String id = object.getString("id");
                                    String number = object.getString("mobile");
                                    String email = object.getString("email_address");
                                    String action = object.getString("is_active");
                                    String district = object.getString("district");
                                    String constituency = object.getString("constituency");
                                    String gender = object.getString("gender");
                                    String admin_role = object.getString("admin_role");
                                    String fb = object.getString("fb_id");
                                    String gram = object.getString("gram");
                                    String twitter = object.getString("twitter");
                                    String engag = object.getString("block");
                                    String age = object.getString("age");
                                    String wing = object.getString("wing");
                                    String refNo = object.getString("ref_no");
                                    String refName = object.getString("ref_name");
                                    String regsTm = object.getString("reg_tm");
                                    String actTM = object.getString("act_tm");
                                    if (actTM.equals(""))
                                        actTM = "N/A";
                                    if (regsTm.equals(""))
                                        regsTm = "N/A";
                                    if (email.equals(""))
                                        email = "N/A";
                                    if (district.equals(""))
                                        district = "N/A";
                                    if (constituency.equals(""))
                                        constituency = "N/A";
                                    if (gender.equals("")) {
                                        gender = "N/A";
                                        if (age != null && !age.equals("") && !age.equals("null")) {
                                            gender = age;
                                        }
                                    } else {
                                        if (age != null && !age.equals("") && !age.equals("null")) {
                                            gender = gender + "(" + age + ")";
                                        }
                                    }
                                    if (fb.equals(""))
                                        fb = "N/A";
                                    if (twitter.equals(""))
                                        twitter = "N/A";
                                    if (engag.equals(""))
                                        engag = "N/A";
                                    if (admin_role.equals(""))
                                        admin_role = "N/A";
                                    if (wing.equals(""))
                                        wing = "N/A";
                                    if (refNo != null) {
                                        if (refNo.equals("") || refNo.equals("null"))
                                            refNo = "N/A";
                                    } else
                                        refNo = "N/A";

                                    if (refName != null) {
                                        if (refName.equals("") || refName.equals("null"))
                                            refName = "N/A";
                                    } else
                                        refName = "N/A";

                                    if (gram != null) {
                                        if (gram.equals("")) gram = "N/A";
                                    } else gram = "N/A";

                                    // sendActiveFlag finds the row by id; null as the row icon, so
                                    // nothing in the list is re-enabled.
                                    showExtraData(id, email, district, constituency, wing.toString(), action,
                                            i, name, number, admin_role.toString(), gender, engag, fb, twitter,
                                            refName, refNo, actTM, regsTm, null, gram);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, including a missing key, is printed, and no further
                            // dialog opens.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows the shared error text, and no dialog opens.
                Toast.makeText(ActiveUser.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + token_id);
                return header;
            }
        };
        // Same retry policy and queue as the other requests: 50 seconds, one retry with the
        // timeout doubled to 100 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1));
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjectRequest, "EODISHA");
    }

    /**
     * Nothing is refreshed on resume. Returning from another screen reloads the list only through
     * onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
