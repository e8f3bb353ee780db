/*
 * Lets the user pick a gram and then a ward from a local lookup table, and opens the household
 * listing if saved rows already exist for that pair or the add screen if none do. onCreate reads
 * the login row for the bearer token and user ID, then fills the gram list from WARD_FOR_BOOTH. If
 * that table is empty, it calls sync_guest_data, which downloads the rows and refills the list
 * when the response arrives. Several queries share the static DatabaseHandler.cursor, so the code
 * closes it before giving it a new query. The gram item listener and text watcher keep the ward
 * list tied to the chosen gram, and the go button checks both against those lists. The class also
 * has methods that post pending booth rows and that log the user out through the server.
 */
package in.org.pelvefen.android.Calling;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.ConnectionDetector;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseHold_Booth extends AppCompatActivity {

    //String array adapter
    AutoCompleteTextView gp, wd;
    /**
     * Distinct gram names from WARD_FOR_BOOTH; backs the gram dropdown and is the list the go
     * handler checks typed gram text against.
     */
    ArrayList all_gp_nm = new ArrayList();
    /**
     * Wards of the currently chosen gram; refilled on gram selection, cleared when the gram text
     * changes, and used by the go handler to validate the ward text.
     */
    ArrayList all_wd_nm = new ArrayList();

    Button go;

    ImageView dropdown_gp, dropdown_wd, imageView;

    /**
     * selected_gp_val is the last gram taken from the dropdown (or restored from the intent); the
     * text watcher compares the live gram text against it to decide whether to reset the ward
     * list.
     */
    String selected_gp_val = "", selected_wd_val = "";

    String deviceId = "", deviceToken = "";

    ProgressDialog progressDialog, progressDialog_logout;

    ActionBar actionBar;

    //common utilities
    CommonUtilities commonUtilities;

    //connection detector
    ConnectionDetector connectionDetector;

    //navigation view
    NavigationView navigationView;

    TextView const_text, dist_text, block, version, block_text, upload, url_type, email_text, name_text;

    EditText name;

    /**
     * gp_text and wd_text hold the gram and ward passed back through intent extras; profile_image
     * is read from column 6 of the login row.
     */
    String profile_image = "", gp_text = "", wd_text = "";

    HashMap hashMap = new HashMap();

    /**
     * ID comes from column 7 of the first login row.
     */
    int ID, user_attendance;

    String ward_id = "";

    /**
     * Both tokens are read from column 12 of the login row, so the sync, upload and logout
     * requests all send the same bearer value.
     */
    String jwt_token = "", token_id = "";

    ArrayList arrayList = new ArrayList();

    /**
     * Constituency, Block and District are read from the first WARD_FOR_BOOTH row for the header
     * labels; version_name is sent as a query parameter by the sync request.
     */
    String Constituency = "", Block = "", District = "", version_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hold__booth);

        //get db reference
        DatabaseHandler databaseHandler = new DatabaseHandler(HouseHold_Booth.this);
        // getWritableDatabase lets the helper create or upgrade the schema before the static
        // handle is opened on the same file by name; every query in this class goes through that
        // static handle.
        databaseHandler.getWritableDatabase();

        //get DB reference
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        // The title and the up button are set after the toolbar is installed as the action bar;
        // the up press is handled in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        commonUtilities = new CommonUtilities();
        connectionDetector = new ConnectionDetector(HouseHold_Booth.this);

        commonUtilities.sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        getSupportActionBar().setTitle(getResources().getString(R.string.gp_selection));
        block_text = (TextView) findViewById(R.id.textView108);

        gp = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        wd = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        name = (EditText) findViewById(R.id.edit_name);
        go = (Button) findViewById(R.id.button28);
        dropdown_gp = (ImageView) findViewById(R.id.imageView35);
        dropdown_wd = (ImageView) findViewById(R.id.imageView37);
        upload = (TextView) findViewById(R.id.upload);
        const_text = (TextView) findViewById(R.id.textView126);
        dist_text = (TextView) findViewById(R.id.textView127);
        block = (TextView) findViewById(R.id.textView128);
        url_type = (TextView) findViewById(R.id.url_type);
        version = (TextView) findViewById(R.id.textView146);

        try {
            // If the package lookup fails, version_name stays an empty string and the sync URL is
            // sent with an empty version value.
            version_name = HouseHold_Booth.this.getPackageManager().getPackageInfo(HouseHold_Booth.this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The extra defaults to 0 when absent, so the calling permission request runs only when
        // the caller passed exactly 2.
        if (getIntent().getIntExtra("sms_call_permission", 0) == 2) {
            CommonUtilities.CallingPermission(HouseHold_Booth.this, 0);
        }

        commonUtilities = new CommonUtilities();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        //get data of user
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if (DatabaseHandler.cursor.getCount() > 0) {

            DatabaseHandler.cursor.moveToFirst();

            // Only the first login row is read; with an empty table profile_image and token_id
            // keep their empty defaults.
            profile_image = DatabaseHandler.cursor.getString(6);

            //get token
            token_id = DatabaseHandler.cursor.getString(12);
        }
        DatabaseHandler.cursor.close();

        //check user came from second page ? or copy page ?
        if (getIntent().getStringExtra("gram") != null) {
            //receive values
            gp_text = getIntent().getStringExtra("gram");
            // The gram extra is present when the user comes back from a later screen; the ward is
            // restored with it, and the ward list is reloaded so that the go check accepts the
            // restored ward.
            wd_text = getIntent().getStringExtra("ward");

            //set values
            gp.setText(gp_text);
            // The gram text watcher is attached further down, so setting both texts here does not
            // trigger the ward reset.
            wd.setText(wd_text);

            //set selected value
            selected_gp_val = gp.getText().toString();

            //get ward list of selected GP
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM " + DatabaseHandler.WARD_FOR_BOOTH +
                    " WHERE Gram = ? GROUP BY Ward ORDER BY Ward ASC ", new String[]{selected_gp_val});

            // GROUP BY returns each ward once and ORDER BY sorts them, so the dropdown shows a
            // deduplicated ascending list; no rows leaves all_wd_nm empty.
            if (DatabaseHandler.cursor.getCount() > 0) {
                //move cursor to first position
                DatabaseHandler.cursor.moveToFirst();

                do {
                    String ward_nm = DatabaseHandler.cursor.getString(0);
                    all_wd_nm.add(ward_nm);

                } while (DatabaseHandler.cursor.moveToNext());
            }
            DatabaseHandler.cursor.close();

            //set string array adapter to ward autocomplete
            ArrayAdapter wd_adp = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
            wd.setAdapter(wd_adp);
            // A threshold of 1 shows suggestions after one typed character; the dropdown icons and
            // field clicks below open the full list without typing.
            wd.setThreshold(1);
            wd.setTextColor(Color.parseColor("#000000"));
        }

        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = gp;
        // Uses the gram field's window token to hide the soft keyboard that would otherwise cover
        // the form on entry.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        //get user ID
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Re-reads the login row for the ID in column 7 and the token in column 12, which both
            // header methods use.
            token_id = cursor.getString(12);
            ID = cursor.getInt(7);
            //fetch jwt tken of user
            jwt_token = cursor.getString(12);
        }
        cursor.close();

        //get Gram panchayat list from all gp
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH, null);

        // A non-empty lookup table means data was synced earlier, so the labels come from the
        // first row. sync_guest_data stamps the same constituency, district and block on every
        // row, so any row holds the same values.
        if (DatabaseHandler.cursor.getCount() > 0) {
            if (DatabaseHandler.cursor.moveToFirst()) {
                Constituency = DatabaseHandler.cursor.getString(4);
            }

            District = DatabaseHandler.cursor.getString(5);
            Block = DatabaseHandler.cursor.getString(6);

            //set Const, dist , block
            const_text.setText(Constituency);
            dist_text.setText(District);
            block.setText(Block);

            // getData fills all_gp_nm synchronously, before the gram adapter below is built on it.
            getData();
        } else {
            try {
                // The sync runs asynchronously, so the adapter below is first built on an empty
                // list; the success callback builds a new one after the data is stored.
                sync_guest_data();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //set string array adapter to autocomplete
        ArrayAdapter gp_adp = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_gp_nm);
        // The adapter shows the gram names in all_gp_nm; the go handler also checks the typed text
        // against that same list.
        gp.setAdapter(gp_adp);
        gp.setThreshold(1);
        gp.setTextColor(Color.parseColor("#000000"));

        dropdown_gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gp.showDropDown();
            }
        });

        gp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // AutoCompleteTextView puts the chosen text into the field before calling this
                // listener, so the text watcher has already cleared the wards by now. This handler
                // records the choice and reloads the wards for it.
                if (!gp.getText().toString().equals("")) {
                    //get selected value from gp
                    selected_gp_val = gp.getText().toString();

                    //clear previous value into wd autocomplete
                    wd.setText("");

                    //clear array list
                    all_wd_nm.clear();

                    //get ward list of selected GP
                    DatabaseHandler.cursor.close();
                    // The shared cursor was closed just before, and the literal doubles any single
                    // quote so SQL reads it as one; for example, a gram named O'Ban becomes
                    // 'O''Ban'. If no wards match, all_wd_nm stays empty and the ward adapter is
                    // not replaced.
                    DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM " + DatabaseHandler.WARD_FOR_BOOTH +
                            " WHERE Gram = '" + selected_gp_val.replace("'", "''") + "' GROUP BY Ward ORDER BY Ward ASC ", null);

                    if (DatabaseHandler.cursor.getCount() > 0) {
                        //move cursor to first position
                        DatabaseHandler.cursor.moveToFirst();

                        do {
                            String ward_nm = DatabaseHandler.cursor.getString(0);
                            all_wd_nm.add(ward_nm);

                        } while (DatabaseHandler.cursor.moveToNext());

                        //set string array adapter to ward autocomplete
                        ArrayAdapter wd_adp = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
                        wd.setAdapter(wd_adp);
                        wd.setThreshold(1);
                        wd.setTextColor(Color.parseColor("#000000"));
                    }
                }
            }
        });

        gp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing or changing the gram also empties the ward list and the ward text. A ward
                // from the previous gram then cannot pass the check in the go handler.
                if (gp.getText().toString().equals("") || !gp.getText().toString().equals(selected_gp_val)) {
                    //clear array list
                    all_wd_nm.clear();

                    //set string array adapter to ward autocomplete
                    ArrayAdapter wd_adp = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
                    // A fresh adapter over the emptied list drops any ward suggestions that belong
                    // to the previous gram.
                    wd.setAdapter(wd_adp);
                    wd.setThreshold(1);
                    wd.setTextColor(Color.parseColor("#000000"));
                    wd.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        wd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the ward only when the field is not empty; the go handler reads the ward
                // text directly rather than this value.
                if (!wd.getText().toString().equals("")) {
                    //get selected value from wd
                    selected_wd_val = wd.getText().toString();
                }
            }
        });

        dropdown_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wd.showDropDown();
            }
        });

        gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gp.showDropDown();
            }
        });

        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wd.showDropDown();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The select-gram message appears only when both fields are empty. If only the
                // gram is empty, the contains check below fails and the valid-gram message is
                // shown instead.
                if (gp.getText().toString().equals("") && wd.getText().toString().equals("")) {
                    Toast.makeText(HouseHold_Booth.this, getResources().getString(R.string.select_gp), Toast.LENGTH_SHORT).show();
                } else {
                    // contains compares with String.equals, so the gram must match a listed name
                    // exactly, including case and spacing.
                    if (all_gp_nm.contains(gp.getText().toString())) {
                        //check wd is not empty
                        if (!wd.getText().toString().equals("")) {
                            //check valid wd filled ?
                            if (all_wd_nm.contains(wd.getText().toString())) {
                                //check (gram_panchayat , ward) combination exists in DB or not ?
                                Cursor booth_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BOOTH_ADD
                                        + " WHERE GP = ? AND WD = ?",
                                        new String[]{gp.getText().toString(), wd.getText().toString()});
                                // The cursor is closed as soon as the count is read, before an
                                // activity is started.
                                int booth_count = booth_cursor.getCount();
                                booth_cursor.close();
                                // Existing BOOTH_ADD rows for this gram and ward open the listing
                                // screen. With none, the add screen opens with page_name set to
                                // selection_page. Both receive the gram and ward as extras.
                                if (booth_count > 0) {

                                    Intent intent = new Intent(HouseHold_Booth.this, HouseHoldListing.class);
                                    intent.putExtra("gram", gp.getText().toString());
                                    intent.putExtra("ward", wd.getText().toString());
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(HouseHold_Booth.this, House_Hold_Add.class);
                                    intent.putExtra("gram", gp.getText().toString());
                                    intent.putExtra("ward", wd.getText().toString());
                                    intent.putExtra("page_name", "selection_page");
                                    startActivity(intent);
                                }
                            } else {
                                Toast.makeText(HouseHold_Booth.this, getResources().getString(R.string.select_valid_wd), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(HouseHold_Booth.this, getResources().getString(R.string.select_wd_to_proceed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(HouseHold_Booth.this, getResources().getString(R.string.select_valid_gp), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the lookup data for this user with a GET that carries the app version, shows a
     * blocking progress dialog, and stores each returned element through
     * CommonUtilities.syncBoothData. The progress dialog is dismissed on every path, including the
     * error listener, which shows nothing else.
     */
    private void sync_guest_data() throws JSONException {
        //show progress bar
        progressDialog = ProgressDialog.show(HouseHold_Booth.this, "", getResources().getString(R.string.please_wait));

        //make request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.SYNC_BOOTH_DATA + "?version=" + version_name, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing status or block key throws JSONException, which the catch below
                    // handles by dismissing the dialog and toasting the exception message.
                    boolean status = response.getBoolean("status");

                    if (status) {

                        JSONObject block_obj = response.getJSONObject("block");
                        JSONArray jsonArray = response.getJSONArray("data");

                        String Const = block_obj.getString("constituency");
                        String Dist = block_obj.getString("district");
                        String block_nm = block_obj.getString("block");

                        // Empty header values become N/A, both on screen and in the stored rows.
                        if (Const.equals(""))
                            Const = "N/A";

                        if (Dist.equals(""))
                            Dist = "N/A";

                        if (block_nm.equals(""))
                            block_nm = "N/A";

                        //set Const, dist , block
                        const_text.setText(Const);
                        dist_text.setText(Dist);
                        block.setText(block_nm);

                        //first clear old text if any
                        gp.setText("");
                        // Clears any earlier selection so that stale text is not checked against
                        // the reloaded lists.
                        wd.setText("");

                        // The UPDATE has no WHERE clause and runs once per element, so it stamps
                        // constituency, district and block on all existing rows each pass. For 3
                        // elements it runs 3 times, and the last pass covers every row stored by
                        // then.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String unitData = jsonArray.getString(i);
                            CommonUtilities.syncBoothData(unitData);


                            //entry in table
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.WARD_FOR_BOOTH + " SET Const = ? , Dist = ? , Block = ?",
                                    new Object[]{Const, Dist, block_nm});
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Reloads all_gp_nm from the freshly stored rows, then builds a new gram
                        // adapter over it, because the adapter built during onCreate was created
                        // while the list was empty.
                        getData();

                        //refresh array adapter
                        ArrayAdapter gp_adp = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_gp_nm);
                        gp.setAdapter(gp_adp);
                        gp.setThreshold(1);
                        gp.setTextColor(Color.parseColor("#000000"));

                        // Leaves DatabaseHandler.cursor open on the full table; the next getData
                        // or gram selection closes it before reuse.
                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            DatabaseHandler.cursor.getCount();
                        }
                    } else {

                        //check version is not latest ?
                        if (response.has("message")) {
                            // When the server reports that the app version is outdated, the update
                            // alert is shown. The no-data toast below appears in every
                            // status-false case.
                            if (response.getString("message").equals(CommonUtilities.NEW_VERSION)) {
                                //show alert
                                Dashboard.showAlert(HouseHold_Booth.this, CommonUtilities.NEW_VERSION_UPDATE);
                            }
                        }

                        Toast.makeText(HouseHold_Booth.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Covers JSON parsing and database failures raised inside the success branch,
                    // and shows the raw exception message to the user.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    e.printStackTrace();

                    Toast.makeText(HouseHold_Booth.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                Map<String, String> headers = new HashMap<>();
                // Sends token_id, which comes from column 12 of the login row, as a bearer token.
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };


        //apply retry policy to request
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        // The policy gives each attempt 50000 ms and allows one retry, and a backoff multiplier of
        // 1.0 keeps the retry at 50000 ms. The request then goes onto the app-wide queue held by
        // AppSingleton.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so no menu item falls through to the default handling.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up button goes to the gram and ward selection page and finishes this one, the
            // same as onBackPressed.
            startActivity(new Intent(HouseHold_Booth.this, SelectionPageBooth.class));
            finish();
        }

        return true;
    }

    //get data for searching
    public void getData() {
        // Clears first so that repeated calls, such as after a sync, do not add duplicate names.
        all_gp_nm.clear();
        // Closes whatever the shared cursor last held; this needs DatabaseHandler.cursor to be
        // non-null, which the earlier queries in onCreate or the sync callback ensure.
        DatabaseHandler.cursor.close();

        // GROUP BY Gram gives one row per distinct gram; the result cursor is left in the static
        // field after the loop.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Gram FROM " + DatabaseHandler.WARD_FOR_BOOTH + " GROUP BY Gram", null);


        if (DatabaseHandler.cursor.getCount() > 0) {
            //moving cursor to first position
            DatabaseHandler.cursor.moveToFirst();

            do {
                String Gram = DatabaseHandler.cursor.getString(0);
                all_gp_nm.add(Gram);

            } while (DatabaseHandler.cursor.moveToNext());
        }
    }

    /**
     * Posts the given rows wrapped as a data array to BOOTH_ADD_ACTIVITY. JSONObject turns the
     * list under the data key into a JSON array. A successful reply then reconciles the local Type
     * marks on BOOTH_ADD.
     */
    public void send_request_to_server(ArrayList arrayList) throws JSONException {
        //show progress bar
        progressDialog = ProgressDialog.show(HouseHold_Booth.this, "", getResources().getString(R.string.please_wait));

        //add arraylist with hashmap
        HashMap hashMap = new HashMap();
        hashMap.put("data", arrayList);

        JSONObject jsonObject = new JSONObject(hashMap);

        //network call
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.BOOTH_ADD_ACTIVITY, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // For entries the server returns with type A, the local row whose
                        // Increment_Id equals the returned Auto_id gets the server id as Parent_Id
                        // and an empty Type, so it is no longer marked as pending.
                        if (jsonObject.getString("type").equals("A")) {
                                //update type
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD + " SET " +
                                        "Type = '', " +
                                        "Parent_Id = ?" +
                                        " WHERE Increment_Id = ?",
                                        new Object[]{jsonObject.getString("id"), jsonObject.getString("Auto_id")});
                        }
                    }

                    //delete data from local DB which is marked for delete
                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BOOTH_ADD + " WHERE Type = 'D'");

                    //update data from local data base
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD + " SET Type = '' WHERE Type = 'E'");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                //check error with network response
                commonUtilities.showVolleyErrorMessage(HouseHold_Booth.this, error, getResources().getString (R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                //show response
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //create a hashmap for parsing data into network request
                Map<String, String> map = new HashMap<String, String>();

                map.put("Authorization", "Bearer " + jwt_token);
                return map;
            }
        };

        //apply retry policy here
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "TEST");
    }

    /**
     * Sends this device's ANDROID_ID and the stored Dtoken to LOGOUT_USER. On success, it cancels
     * notifications, sets Islogin to N and opens Login.
     */
    private void logoutInfo() throws JSONException {
        //show progress bar
        progressDialog_logout = ProgressDialog.show(HouseHold_Booth.this, "", getResources().getString(R.string.please_wait));
        HashMap hashMap_async_task = new HashMap();

        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        //get device token id
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Only the first row's Dtoken is used; with no login row deviceToken keeps its earlier
            // value.
            deviceToken = cursor.getString(0);
        }

        hashMap_async_task.put("did", deviceId);
        hashMap_async_task.put("dtoken", deviceToken);

        JSONObject jsonObject_async_task = new JSONObject(hashMap_async_task);

        //logout request
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOGOUT_USER, jsonObject_async_task, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean status = response.getBoolean("status");        //fetch status from server

                    if (status) {

                        // The progress dialog is dismissed here only in the success branch; the
                        // error listener dismisses it on network failure.
                        progressDialog_logout.dismiss();

                        // mNotificationManager is a static field that can be null, so
                        // notifications are cancelled only when it has been set.
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }

                        //update db islogin flag to N
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                        //move to login page
                        Intent intent = new Intent(HouseHold_Booth.this, Login.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // The logout_flag branch wipes the Twitter and user tables, then marks the
                        // login as N and returns to Login after a token-expired toast. A
                        // status-false reply without logout_flag runs none of this.
                        if(response.has("logout_flag")){
                            //delete preference data
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);

                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }

                        Toast.makeText(HouseHold_Booth.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();

                        //update db islogin flag to N
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                        //move to login page
                        Intent intent = new Intent(HouseHold_Booth.this, Login.class);
                        startActivity(intent);
                        finish();
                        }
                    }
                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Logs the Volley error before showing the message, so the cause stays visible in
                // logcat even when only the fallback text reaches the user.
                Log.v(CommonUtilities.TAG, "error : " + error.toString());

                //show error
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));

                if (progressDialog_logout.isShowing()) {
                    progressDialog_logout.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //create a hashmap for parsing data into network request
                Map<String, String> map = new HashMap<String, String>();

                // Uses the same column 12 token as the sync and upload requests.
                map.put("Authorization", "Bearer " + token_id);
                return map;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }
        };

        //apply retry policy here
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        // Uses the same 50000 ms single-retry policy as the other requests, and queues through the
        // activity context instead of the application context.
        AppSingleton.getInstance(HouseHold_Booth.this).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    @Override
    public void onBackPressed() {
        //on click go to page 2
        startActivity(new Intent(HouseHold_Booth.this, SelectionPageBooth.class));
        finish();
    }
}
