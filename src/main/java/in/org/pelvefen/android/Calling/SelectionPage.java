/*
 * Lets the user pick a gram and a ward from the values stored in the local BLOCK_TABLE, then opens
 * UserListing for that pair; it also uploads local changes and downloads the table again. onCreate
 * reads the first USER_LOGIN_DATA row into token_id, user_type and tagger_user. Those three decide
 * which panels show, which extras go to UserListing and where back navigation leads. The two
 * AutoCompleteTextViews are fed by getData and getallward_data, which refill the shared lists
 * all_gp_nm and all_wd_nm with distinct Gram and Ward values, and the go button accepts only text
 * found in those lists. Uploads form a chain of Volley requests: ward locks, then A/D/E rows, then
 * attendance rows, each started from the previous success callback and ending in logoutInfo for
 * value 0 or sync_guest_data for value 2. Every request sends token_id as a Bearer Authorization
 * header through AppSingleton's queue with a 50-second timeout.
 */
package in.org.pelvefen.android.Calling;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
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

public class SelectionPage extends AppCompatActivity {
    /**
     * Bearer token sent with every request. It comes from column 12 of the first USER_LOGIN_DATA
     * row in onCreate and stays empty if that table has no rows.
     */
    String token_id = "";
    AutoCompleteTextView gp, wd;
    /**
     * Backing lists for the gram and ward dropdowns. getData and getallward_data clear and refill
     * them in place, and the go button checks typed text against them, so a value only counts as
     * valid after one of those loads has run.
     */
    ArrayList all_gp_nm = new ArrayList(), all_wd_nm = new ArrayList();
    /**
     * selected_gp_val holds the gram last taken from a pick or from the intent, and the gram text
     * watcher compares the live text against it. deviceId and deviceToken are filled only inside
     * logoutInfo.
     */
    String selected_gp_val = "", selected_wd_val = "", deviceId = "", deviceToken = "", profile_image = "", gp_text = "", wd_text = "";
    /**
     * Shared by the upload dialog and send_Edited_value_to_server. arrayList is cleared and
     * refilled with one map per A/D/E row before each upload, and hashMap ends up pointing at the
     * last row built.
     */
    HashMap hashMap = new HashMap();
    ArrayList arrayList = new ArrayList();
    ActionBar actionBar;
    CommonUtilities commonUtilities;
    EditText name;
    Button go;
    ImageView imageView, dropdown_gp, dropdown_wd;
    NavigationView navigationView;
    TextView name_text, email_text, block_text, edt_district, edt_block,
            upload, edt_constituency, sync, url_type, version;
    ProgressDialog progressDialog, progressDialog_logout;
    ConnectionDetector connectionDetector;
    int user_attendance;
    /**
     * user_type comes from column 20 of the login row. The value "16" turns on the block panel,
     * the block extras and the MultipleBlock back route. blockName is set from the "block" extra
     * only in that case.
     */
    String user_type = "", blockName = "";
    ConstraintLayout constraintLayout, constraintLayout_check;
    /**
     * Stays -1 unless onCreate copies the "browse_value" extra, which it does only when "from" is
     * "listing" or "block". It is handed on unchanged to MultipleBlock and UserListing.
     */
    int browse_value = -1;
    CheckBox checkBox;
    String version_name = "";
    /**
     * Read from column 27 of the login row. A value of 1 gives direct access to the listing, as
     * for user type "16", and 1 or 2 sends back navigation to TaggerUser.
     */
    int tagger_user = 0;

    /**
     * Sets the screen up in a fixed order: database handle, toolbar, login row, optional prefill
     * from the intent, gram list (local or downloaded), then the listeners. The gram text watcher
     * is attached only after the prefill, so setting gp there doesn't clear the ward that arrived
     * with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_select);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        // Every query in this class uses the static DatabaseHandler.sqLiteDatabase assigned here,
        // so it has to be set before any of the cursor code below runs.
        databaseHandler.sqLiteDatabase = openOrCreateDatabase(databaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        //setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);

        commonUtilities = new CommonUtilities();
        connectionDetector = new ConnectionDetector(this);

        sync = findViewById(R.id.sync);

        //for get from listing page value or not
        if (getIntent().getStringExtra("from").equals("listing") ||
                getIntent().getStringExtra("from").equals("block"))
            browse_value = getIntent().getIntExtra("browse_value", 0);

        //checkbox bounce animation
        checkBox = findViewById(R.id.checkBox13);
        constraintLayout_check = findViewById(R.id.constraintLayout_check);
        // A tap on the checkbox plays the bounce animation from didTapButton on the checkbox
        // itself.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectionPage.this.didTapButton(view);
            }
        });

        constraintLayout = findViewById(R.id.constraintLayout9);
        commonUtilities.sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        //getting layout Id
        getSupportActionBar().setTitle(getResources().getString(R.string.gp_selection));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        block_text = (TextView) findViewById(R.id.textView108);
        gp = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        wd = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        name = findViewById(R.id.edit_name);
        go = (Button) findViewById(R.id.button28);
        dropdown_gp = findViewById(R.id.imageView35);
        dropdown_wd = findViewById(R.id.imageView37);
        upload = findViewById(R.id.upload);
        commonUtilities = new CommonUtilities();
        edt_district = findViewById(R.id.textView143);
        edt_constituency = findViewById(R.id.constituency);
        edt_block = findViewById(R.id.edt_block);
        url_type = findViewById(R.id.url_type);
        version = findViewById(R.id.textView146);

        //request telephony permission
        if (getIntent().getIntExtra("sms_call_permission", 0) == 2)
            CommonUtilities.CallingPermission(SelectionPage.this, 0);

        //getting version name and display
        try {
            // If the package lookup fails, version_name stays empty. The label then shows only its
            // prefix, and sync_guest_data sends an empty version parameter.
            version_name = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText(getResources().getString(R.string.version) + version_name);

        //target server
        if (commonUtilities.targetServer.contains("dev"))
            url_type.setText(getResources().getString(R.string.server) + "Dev");
        else
            url_type.setText(getResources().getString(R.string.server) + "Live");

        //Sync data(Guest user)
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionDetector.isConnectingToInternet()) {
                    // The sync replaces every local row, so unsent ward locks, edited records and
                    // attendance marks go up first, in the logout chain's order, and with value 2
                    // the last upload's success runs the sync instead of logoutInfo.
                    Cursor lock_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Is_locked != 0 AND Check_lock = 1", null);
                    Cursor edited_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'A' OR Type = 'D' OR Type = 'E'", null);
                    Cursor attendance_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Checkbox = '2' OR Checkbox = '3'", null);
                    // These three queries match the ones that begin each upload step, so the first
                    // kind that has rows decides where the chain starts. For example, no pending
                    // locks but three edited rows start at send_Edited_value_to_server(2) and skip
                    // the lock request.
                    if (lock_cursor.getCount() > 0) {
                        send_locked_data(2);
                    } else if (edited_cursor.getCount() > 0) {
                        send_Edited_value_to_server(2);
                    } else if (attendance_cursor.getCount() > 0) {
                        send_attendance_value(2);
                    } else {
                        try {
                            sync_guest_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the counts are needed, so the cursors are closed right after the
                    // branch. Each upload step runs its own query.
                    lock_cursor.close();
                    edited_cursor.close();
                    attendance_cursor.close();
                } else {
                    Toast.makeText(SelectionPage.this, getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //read logged in user details
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        // Columns are read by position, so these indexes depend on the USER_LOGIN_DATA column
        // order. With no login row, user_type stays empty and tagger_user stays 0, which selects
        // the plain-user paths below.
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            profile_image = DatabaseHandler.cursor.getString(6);
            token_id = DatabaseHandler.cursor.getString(12);
            user_type = DatabaseHandler.cursor.getString(20);
            tagger_user = DatabaseHandler.cursor.getInt(27);
        }

        // The checkbox panel ends up hidden in every branch. Only the "16" branch, reached when
        // tagger_user isn't 1, shows the block panel and fills it from the first BLOCK_LIST row
        // and the "block" extra.
        if (tagger_user == 1) {
            constraintLayout_check.setVisibility(View.GONE);
        } else {
            if (!user_type.equals("16")) {
                constraintLayout_check.setVisibility(View.GONE);
            } else {
                blockName = getIntent().getStringExtra("block");
                constraintLayout.setVisibility(View.VISIBLE);
                constraintLayout_check.setVisibility(View.GONE);
                Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_LIST, null);
                if (cursor.getCount() > 0) {
                    // District and constituency come from columns 2 and 3 of the first BLOCK_LIST
                    // row only. The block name comes from the intent instead.
                    cursor.moveToFirst();
                    edt_district.setText(cursor.getString(2));
                    edt_constituency.setText(cursor.getString(3));
                    edt_block.setText(blockName);
                }
                cursor.close();
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }


        //set gram and ward passed in the intent
        if (getIntent().getStringExtra("gram") != null) {
            // The gram and ward extras prefill both fields, and the ward list is loaded for the
            // restored gram. selected_wd_val is not restored.
            gp_text = getIntent().getStringExtra("gram");
            wd_text = getIntent().getStringExtra("ward");

            gp.setText(gp_text);
            wd.setText(wd_text);

            // Setting selected_gp_val to the prefilled gram means the text watcher, attached
            // later, compares later edits against this gram.
            selected_gp_val = gp.getText().toString();
            // Single quotes in the gram are doubled so the name stays inside the SQL string
            // literal. GROUP BY gives one entry per ward, sorted ascending.
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Gram = '" + selected_gp_val.replace("'", "''") + "' GROUP BY Ward ORDER BY Ward ASC ", null);
            if (DatabaseHandler.cursor.getCount() > 0) {
                DatabaseHandler.cursor.moveToFirst();
                do {
                    String text = DatabaseHandler.cursor.getString(0);
                    all_wd_nm.add(text);
                }
                while (DatabaseHandler.cursor.moveToNext());
            }

            // The ward adapter is set even when no ward was found, and wd then offers an empty
            // list.
            ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
            wd.setAdapter(arrayAdapter);
            wd.setThreshold(1);
            wd.setTextColor(Color.parseColor("#000000"));
        }

        //hide keyboard ...
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(gp.getWindowToken(), 0);

        //get token id
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
        }
        cursor.close();

        //Gp DropDown
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE, null);
        // A non-empty BLOCK_TABLE gives the gram list from local rows, and every branch here calls
        // getData. An empty table starts a download whose response sets its own gram adapter,
        // because the adapter built below starts with an empty list.
        if (DatabaseHandler.cursor.getCount() > 0) {
            if (tagger_user == 1) {
                getData();
            } else {
                if (user_type.equals("16")) {
                    getData();
                } else {
                    getData();
                }
            }
        } else {
            try {
                sync_guest_data();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_gp_nm);
        gp.setAdapter(arrayAdapter1);
        // A threshold of 1 shows suggestions after the first typed character.
        gp.setThreshold(1);
        gp.setTextColor(Color.parseColor("#000000"));

        //GP
        dropdown_gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads grams from the table and builds a new adapter before opening the list,
                // so grams brought in by a sync since onCreate appear.
                getData();
                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_gp_nm);
                gp.setAdapter(arrayAdapter);
                gp.setThreshold(1);
                gp.setTextColor(Color.parseColor("#000000"));
                gp.showDropDown();
            }
        });
        gp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

                // The go button is made visible here only for users who are neither type "16" nor
                // tagger_user 1.
                if (!gp.getText().toString().equals("")) {
                    if (!user_type.equals("16") && tagger_user != 1) {
                        constraintLayout_check.setVisibility(View.GONE);
                        go.setVisibility(View.VISIBLE);
                    }

                    // selected_gp_val is updated before the ward field is cleared and the wards of
                    // the picked gram are loaded. If that gram has no wards, the ward adapter
                    // isn't replaced and all_wd_nm stays empty.
                    selected_gp_val = gp.getText().toString();
                    wd.setText("");
                    all_wd_nm.clear();
                    DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Gram = '" + selected_gp_val.replace("'", "''") + "' GROUP BY Ward ORDER BY Ward ASC ", null);
                    if (DatabaseHandler.cursor.getCount() > 0) {
                        DatabaseHandler.cursor.moveToFirst();
                        do {
                            String text = DatabaseHandler.cursor.getString(0);
                            all_wd_nm.add(text);
                        }
                        while (DatabaseHandler.cursor.moveToNext());
                        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
                        wd.setAdapter(arrayAdapter1);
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
                // Emptying or changing the gram field empties the ward list and text, so a ward is
                // never kept without its gram.
                if (gp.getText().toString().equals("") || !gp.getText().toString().equals(selected_gp_val)) {
                    all_wd_nm.clear();
                    ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
                    wd.setAdapter(arrayAdapter);
                    wd.setThreshold(1);
                    wd.setTextColor(Color.parseColor("#000000"));
                    wd.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //WD
        wd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // selected_wd_val is set only by a pick from the dropdown, never by typed text.
                if (!wd.getText().toString().equals("")) {
                    selected_wd_val = wd.getText().toString();
                }
            }
        });
        dropdown_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wards are loaded from gp's current text, not from selected_gp_val, so a typed
                // gram that matches a stored one also lists its wards.
                getallward_data();
                wd.showDropDown();
            }
        });

        //On Click Of Gp & Wd
        gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the field reloads grams like the dropdown icon does, but keeps the
                // adapter already on gp instead of building a new one.
                getData();
                gp.showDropDown();
            }
        });
        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getallward_data();
                wd.showDropDown();
            }
        });

        //Button On Click - Screen Jump & Voters Listing
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: both fields empty, gram not in all_gp_nm, ward empty, ward
                // not in all_wd_nm. For example, an empty gram with a typed ward passes the first
                // test and then fails the gram lookup with select_valid_gp, unless a stored gram
                // is itself empty.
                if (gp.getText().toString().equals("") && wd.getText().toString().equals("")) {
                    Toast.makeText(SelectionPage.this, "Please select GP to proceed", Toast.LENGTH_SHORT).show();
                } else {

                    if (all_gp_nm.contains(gp.getText().toString())) {

                        if (!wd.getText().toString().equals("")) {

                            if (all_wd_nm.contains(wd.getText().toString())) {

                                // Type "16" users and tagger_user 1 open the listing at once. The
                                // block name and browse_value go along only for type "16" users
                                // whose tagger_user isn't 1.
                                if (user_type.equals("16") || tagger_user == 1) {
                                    //Direct Jump to voters listing
                                    Intent intent = new Intent(SelectionPage.this, UserListing.class);
                                    intent.putExtra("gram", gp.getText().toString());
                                    intent.putExtra("ward", wd.getText().toString());

                                    if (user_type.equals("16") && tagger_user != 1) {
                                        intent.putExtra("block", blockName);
                                        intent.putExtra("browse_value", browse_value);
                                    }
                                    startActivity(intent);
                                } else {
                                    //Checkbox Check / Uncheck conditon
                                    Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Is_locked FROM "
                                            + DatabaseHandler.BLOCK_TABLE + " WHERE Gram = '" + gp.getText().toString().replace("'", "''")
                                            + "' AND Ward = '" + wd.getText().toString().replace("'", "''") + "'", null);
                                    // For other users the listing opens only when the gram/ward
                                    // pair has at least one row in BLOCK_TABLE. The Is_locked
                                    // value read here is not tested, and with no row the tap does
                                    // nothing.
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        //Direct Jump to voters listing
                                        Intent intent = new Intent(SelectionPage.this, UserListing.class);
                                        intent.putExtra("gram", gp.getText().toString());
                                        intent.putExtra("ward", wd.getText().toString());
                                        startActivity(intent);
                                    }
                                    cursor.close();
                                }

                            } else {
                                Toast.makeText(SelectionPage.this, getResources().getString(R.string.please_select_valid_ward), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SelectionPage.this, getResources().getString(R.string.select_valid_wd), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SelectionPage.this, getResources().getString(R.string.select_valid_gp), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //upload data
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog counts pending rows by Type: 'A' added, 'E' updated, 'D' deleted. For
                // instance, two new rows and one edit show 2, 1 and 0. Submit uploads them with
                // value 1, so nothing else runs after the upload succeeds.
                AlertDialog.Builder builder = new AlertDialog.Builder(SelectionPage.this, AlertDialog.THEME_TRADITIONAL);
                // Because the dialog can't be cancelled, only Submit or Cancel closes it.
                builder.setCancelable(false);

                int added_rec = 0, deleted_rec = 0, updated_rec = 0;

                //get row count
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'A'", null);
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    added_rec = DatabaseHandler.cursor.getCount();
                }

                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'E'", null);
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    updated_rec = DatabaseHandler.cursor.getCount();
                }

                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'D'", null);
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    deleted_rec = DatabaseHandler.cursor.getCount();
                }

                //dialog message
                builder.setMessage(getResources().getString(R.string.added_record) + added_rec + "  \n Updated Records = " + updated_rec + "  \n Deleted Records =  " + deleted_rec);

                //dialog condition
                builder.setPositiveButton(getResources().getString(R.string.submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The list is rebuilt from the table at submit time, so rows changed while
                        // the dialog was open are included. Column positions map to request keys:
                        // 10 to Auto_id, 0 to id, 1 to 6 to the person fields, 7 and 8 to gram and
                        // ward, 9 to type, 12 to is_approved.
                        arrayList.clear();
                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'A' OR Type = 'D' OR Type = 'E'", null);
                        // With no pending rows, no request is made and the dialog just closes.
                        // Offline, the rows stay pending and only a toast is shown.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                hashMap = new HashMap();
                                hashMap.put("Auto_id", cursor.getString(10));
                                hashMap.put("id", cursor.getString(0));
                                hashMap.put("full_name", cursor.getString(1));
                                hashMap.put("age", cursor.getString(2));
                                hashMap.put("occupation", cursor.getString(3));
                                hashMap.put("voter_serial_no", cursor.getString(4));
                                hashMap.put("voter_id", cursor.getString(5));
                                hashMap.put("phone_no", cursor.getString(6));
                                hashMap.put("gram", cursor.getString(7));
                                hashMap.put("ward", cursor.getString(8));
                                hashMap.put("type", cursor.getString(9));
                                hashMap.put("is_approved", cursor.getString(12));
                                arrayList.add(hashMap);
                            }
                            while (cursor.moveToNext());

                            if (connectionDetector.isConnectingToInternet()) {
                                try {
                                    send_data_to_server(arrayList, 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(SelectionPage.this, getResources().getString(R.string.network_unavailable_please_try_again), Toast.LENGTH_SHORT).show();
                            }
                        }
                        cursor.close();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
    }

    /* Sync data(Guest user) */
    private void sync_guest_data() throws JSONException {
        // Downloads the guest list for this app version and replaces BLOCK_TABLE with it. Called
        // from onCreate when the table is empty and from the sync button once no change is left
        // to upload.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));

        // version_name is sent as the version query parameter. A false status whose message equals
        // commonUtilities.NEW_VERSION also shows the update alert.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.SYNC_GUEST_DATA + "?version=" + version_name, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Every local row is deleted before the new ones are inserted; the sync
                        // button has uploaded the unsent changes first. Delete and insert run only
                        // when status is true.
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.BLOCK_TABLE);
                        // Clearing gp also fires its text watcher, which empties the ward list and
                        // the ward text.
                        gp.setText("");
                        wd.setText("");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.getString(i);
                            // Each array element is passed in its string form, with one call per
                            // record.
                            CommonUtilities.syncGuestData(json);
                        }

                        // The dialog closes after all inserts and before the gram list is rebuilt
                        // from the new rows.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // A new adapter is set because getData refills all_gp_nm without touching
                        // the adapter already on gp.
                        getData();
                        ArrayAdapter arrayAdapter1 = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_gp_nm);
                        gp.setAdapter(arrayAdapter1);
                        gp.setThreshold(1);
                        gp.setTextColor(Color.parseColor("#000000"));

                        if (!user_type.equals("16")) {
                            if (tagger_user == 1) {

                            }
                        }

                        //get whole response of guest list count
                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            DatabaseHandler.cursor.getCount();
                        }
                    } else {
                        // With any false status the table is left as it was, so the old local rows
                        // stay, and the no-data toast is shown.
                        if (response.has("message")) {
                            if (response.getString("message").equals(commonUtilities.NEW_VERSION))
                                //show alert
                                Dashboard.showAlert(SelectionPage.this, commonUtilities.NEW_VERSION_UPDATE);
                        }
                        Toast.makeText(SelectionPage.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // If the response fails to parse partway through the inserts, the table keeps
                    // the rows inserted before the failure.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog. No message is shown and the local table
                // is unchanged.
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            //Pass Header Parameters
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        // The timeout is TimeUnit.SECONDS.toMillis(50) = 50,000 ms, with Volley's default retry
        // count and backoff multiplier. Every request in this class uses the same policy.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");
    }

    /**
     * Only the home button is handled, but true is returned for every item. The "16" test comes
     * first, so a "16" user with tagger_user 1 still goes to MultipleBlock. Otherwise tagger_user
     * 1 or 2 goes to TaggerUser and everyone else to SelectionDashboard, and each route finishes
     * this activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            if (user_type.equals("16")) {
                Intent intent = new Intent(SelectionPage.this, MultipleBlock.class);
                intent.putExtra("browse_value", browse_value);
                intent.putExtra("from", "selection");
                startActivity(intent);
                finish();
            } else {
                if (tagger_user == 1 || tagger_user == 2) {
                    Intent intent = new Intent(SelectionPage.this, TaggerUser.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SelectionPage.this, SelectionDashboard.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
        return true;
    }

    //GP All Data
    public void getData() {
        // Gets distinct grams through GROUP BY, without the ORDER BY the ward queries use. The
        // same list object is refilled, so the go button's contains check sees the new grams at
        // once.
        all_gp_nm.clear();
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Gram FROM " + DatabaseHandler.BLOCK_TABLE + " GROUP BY Gram", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {
                String text = DatabaseHandler.cursor.getString(0);
                all_gp_nm.add(text);
            }
            while (DatabaseHandler.cursor.moveToNext());
        }
    }

    /* For get attendance value  */
    public void send_attendance_value(int value) {
        // Collects rows whose Checkbox is '2' or '3' and posts id, type (column 11) and auto_id
        // (column 10). When no row matches nothing is sent, and no logout or sync follows from
        // here. value 0 ends in logout, 2 in the sync.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Checkbox = '2' OR Checkbox = '3'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ArrayList list = new ArrayList();
            do {
                // A local map and list are used here, so the upload dialog's arrayList and hashMap
                // fields are left alone.
                HashMap hashMap = new HashMap();
                hashMap.put("id", cursor.getString(0));
                hashMap.put("type", cursor.getString(11));
                hashMap.put("auto_id", cursor.getString(10));
                list.add(hashMap);
            }
            while (cursor.moveToNext());

            //send attendance value to server
            try {
                // this is passed as the context for the success toast.
                send_attendance_value_toserver(list, this, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }

    /* Send edited value to server */
    public void send_Edited_value_to_server(int value) {
        //edited data query
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'A' OR Type = 'D' OR Type = 'E'", null);
        // Sends all A/D/E rows with value 0 or 2, so success continues to attendance, then logout
        // or the sync. Reuses the arrayList and hashMap fields that the upload dialog also fills.
        if (cursor.getCount() > 0) {
            // The shared list is cleared only when rows exist. With none, it keeps its previous
            // contents and no request is sent.
            arrayList.clear();
            cursor.moveToFirst();
            do {
                // A new map is built for each row, so every list entry is a separate object even
                // though the hashMap field is reassigned each time.
                hashMap = new HashMap();
                hashMap.put("Auto_id", cursor.getString(10));
                hashMap.put("id", cursor.getString(0));
                hashMap.put("full_name", cursor.getString(1));
                hashMap.put("age", cursor.getString(2));
                hashMap.put("occupation", cursor.getString(3));
                hashMap.put("voter_serial_no", cursor.getString(4));
                hashMap.put("voter_id", cursor.getString(5));
                hashMap.put("phone_no", cursor.getString(6));
                hashMap.put("gram", cursor.getString(7));
                hashMap.put("ward", cursor.getString(8));
                hashMap.put("type", cursor.getString(9));
                hashMap.put("is_approved", cursor.getString(12));
                arrayList.add(hashMap);
            } while (cursor.moveToNext());

            try {
                send_data_to_server(arrayList, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        cursor.close();
    }

    /* Send Locked data */
    public void send_locked_data(int value) {
        //get local db data
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Gram,Ward,Is_locked FROM " + DatabaseHandler.BLOCK_TABLE
                + " WHERE Is_locked != 0 AND Check_lock = 1 GROUP BY Gram,Ward ", null);
        // Start of the upload chain: ward locks first, then pending A/D/E rows through
        // send_Edited_value_to_server, then attendance rows, then logout (value 0) or the sync
        // (value 2). Each step runs only from the previous step's success response, so a failed
        // request ends the chain there. Only gram/ward pairs with Check_lock = 1 are sent, one
        // entry per pair because of the GROUP BY.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            ArrayList list = new ArrayList();
            JSONObject jsonObject = new JSONObject();
            do {
                try {
                    // A new JSONObject is made for each row. If a put fails, the partly filled
                    // object is still added to the list.
                    jsonObject = new JSONObject();
                    jsonObject.put("gram", cursor.getString(0));
                    jsonObject.put("ward", cursor.getString(1));
                    // value carries the row's Is_locked column as text.
                    jsonObject.put("value", cursor.getString(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.add(jsonObject);
            } while (cursor.moveToNext());

            HashMap hashMap = new HashMap();
            hashMap.put("data", list);
            // The body has the shape {"data":[{"gram":..,"ward":..,"value":..}, ...]}, the same
            // shape send_check_box_value_to_server builds for a single pair.
            JSONObject lockJsonobject = new JSONObject(hashMap);
            try {
                send_lock_data(lockJsonobject, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }

    /* send locked data to server */
    private void send_lock_data(JSONObject jsonobject, final int value) throws JSONException {
        // POSTs the lock list to LOCK_WARD. Unlike the data and sync requests, no progress dialog
        // is opened for it.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOCK_WARD, jsonobject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {

                        // Check_lock is reset on every row, not just on the pairs that were sent,
                        // so no pair stays queued for the lock step after a success. Is_locked
                        // keeps its value.
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Check_lock = 0 ");

                        // The next step depends on what is still pending: edited rows first, else
                        // attendance rows, else straight to logout or the sync.
                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'A' OR Type = 'D' OR Type = 'E'", null);
                        if (cursor.getCount() == 0) {
                            Cursor attendance_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Checkbox = '2' OR Checkbox = '3'", null);
                            if (attendance_cursor.getCount() == 0) {
                                try {
                                    if (value == 0) logoutInfo();
                                    else sync_guest_data();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //attendance value to server
                                send_attendance_value(value);
                            }
                            attendance_cursor.close();
                        } else {
                            send_Edited_value_to_server(value);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    // An exception from the reply or from starting the next step shows its message
                    // in a toast and ends the chain.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(SelectionPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // A network error ends the chain with no message, and so does a false status in the
            // listener above. Check_lock stays 1, so the next sync or logout sends the locks
            // again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");
    }

    //Goes To Back-Screen
    @Override
    public void onBackPressed() {
        // Uses the same routes as the toolbar home button, tested in the same order.
        if (user_type.equals("16")) {
            Intent intent = new Intent(SelectionPage.this, MultipleBlock.class);
            intent.putExtra("browse_value", browse_value);
            intent.putExtra("from", "selection");
            startActivity(intent);
            finish();
        } else {
            if (tagger_user == 1 || tagger_user == 2) {
                Intent intent = new Intent(SelectionPage.this, TaggerUser.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(SelectionPage.this, SelectionDashboard.class);
                startActivity(intent);
                finish();
            }
        }
    }

    //Upload added, edited and deleted guest records to server
    private void send_data_to_server(final ArrayList arrayList2, final int value) throws JSONException {

        // Request body is {"data":[row, ...]} built from BLOCK_TABLE rows. value decides what
        // follows success: 1 (upload dialog) stops after updating local rows, 0 (logout chain) and
        // 2 (sync button) go on to attendance, then logout (0) or the sync (2).
        HashMap hashMap = new HashMap();
        hashMap.put("data", arrayList2);
        JSONObject jsonObject = new JSONObject(hashMap);

        progressDialog = ProgressDialog.show(this, "", "Please Wait ...");
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GUEST_ACTIVITY, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {

                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        Toast.makeText(SelectionPage.this, "Uploaded Succesfully", Toast.LENGTH_SHORT).show();

                        // Only reply entries of type 'A' change Id. The server's id is written to
                        // the row whose Increment_Id equals the Auto_id that was sent. For
                        // example, {"type":"A","id":"57","Auto_id":"3"} sets Id to 57 and clears
                        // Type on row 3. Added rows missing from the reply keep Type 'A' and are
                        // sent again next time.
                        JSONArray jsonArray = response.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String type = jsonObject1.getString("type");

                            if (type.equals("A")) {
                                String id = jsonObject1.getString("id");
                                String AutoID = jsonObject1.getString("Auto_id");
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Type = '',Id = ? WHERE Increment_Id = ?", new Object[]{id, AutoID});
                            }
                        }

                        // Deleted and edited rows are settled locally by type alone, whatever the
                        // reply lists: every 'D' row is removed and every 'E' row is cleared.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'D'");
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Type = '' WHERE Type = 'E'");

                        if (value != 1) {
                            //attendance value check condition
                            Cursor attendance_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Checkbox = '2' OR Checkbox = '3'", null);
                            if (attendance_cursor.getCount() == 0) {
                                try {
                                    if (value == 0) logoutInfo();
                                    else sync_guest_data();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                //Changed data send to server
                                send_attendance_value(value);
                            }
                            attendance_cursor.close();
                        }
                        // On every success, whatever value is, this toast follows the earlier
                        // upload toast.
                        Toast.makeText(SelectionPage.this, getResources().getString(R.string.record_updated), Toast.LENGTH_LONG).show();
                    } else {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // optString yields an empty string when the reply has no message. The rows
                        // stay pending and, for values 0 and 2, the chain stops.
                        Toast.makeText(SelectionPage.this, getResources().getString(R.string.error) + ": " + response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(SelectionPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error closes the dialog without a message and leaves every row
                // pending. For values 0 and 2 the chain stops here.
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            //Pass Header Parameters
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");
    }

    /* Logout */
    private void logoutInfo() throws JSONException {
        // Reached only as the last step of a chain run with value 0. Sends the device's ANDROID_ID
        // and the Dtoken from the first login row. With no login row, deviceToken keeps its
        // earlier value.
        progressDialog_logout = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
        HashMap hashMap = new HashMap();

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            deviceToken = cursor.getString(0);
        }
        cursor.close();

        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        hashMap.put("did", deviceId);
        hashMap.put("dtoken", deviceToken);
        JSONObject jsonObject = new JSONObject(hashMap);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOGOUT_USER, jsonObject,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // On success, Islogin is set to 'N' on every login row, and then Login
                            // opens and this activity finishes.
                            if (response.getBoolean("status")) {
                                progressDialog_logout.dismiss();

                                //stop all notifications
                                if (MyFirebaseMessagingService.mNotificationManager != null) {
                                    MyFirebaseMessagingService.mNotificationManager.cancelAll();
                                }

                                // Update the Islogin table.
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                                //Intent
                                Intent intent = new Intent(SelectionPage.this, Login.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // A false status that carries logout_flag still logs out, but
                                // first empties two local tables and shows token_expired. Without
                                // the flag only the dialog closes, and the user stays on this
                                // screen.
                                if (response.has("logout_flag")) {
                                    // Delete TWITTER_DETAILS
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                                    // Delete User Info from DB
                                    DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);

                                    if (MyFirebaseMessagingService.mNotificationManager != null) {
                                        MyFirebaseMessagingService.mNotificationManager.cancelAll();
                                    }

                                    Toast.makeText(SelectionPage.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                                    // Update the Islogin table.
                                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");

                                    //Intent
                                    Intent intent = new Intent(SelectionPage.this, Login.class);
                                    startActivity(intent);
                                    finish();
                                } else if (progressDialog_logout.isShowing()) {
                                    progressDialog_logout.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            if (progressDialog_logout.isShowing()) {
                                progressDialog_logout.dismiss();
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged and then reported through
                // commonUtilities.showVolleyErrorMessage, with the network_unavailable text passed
                // in.
                Log.v(commonUtilities.TAG, getResources().getString(R.string.error) + error.toString());
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));

                if (progressDialog_logout.isShowing())
                    progressDialog_logout.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The raw response is logged before the normal JSON parsing.
                Log.v(commonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(SelectionPage.this).addToRequestQueue(jsObjRequest, "ELITABI");
    }

    //checkbox 2
    public void didTapButton(View view) {
        // Loads the bounce animation and replaces its interpolator with MyBounceInterpolator
        // before starting it on the checkbox.
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        // Use bounce interpolator with amplitude 0.1 and frequency 10
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.1, 10);
        myAnim.setInterpolator(interpolator);
        checkBox.startAnimation(myAnim);
    }

    //lock the selected gram and ward
    public void ward_block(int value) {
        // Marks every row of the current gram/ward pair as locked. Value 1 queues the pair for
        // send_locked_data, which selects Check_lock = 1. Value 0 is used after the server has
        // already accepted the lock. The gp and wd text is read at call time.
        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Is_locked = '1',Check_lock = '" + value + "' WHERE Gram = '"
                + gp.getText().toString().replace("'", "''") + "' AND Ward = '" + wd.getText().toString().replace("'", "''") + "'");
    }

    //for alert
    public void showAlert_tolist(Context context, String msg, String positive, String negative) {
        String str = (msg != null && !msg.equalsIgnoreCase("null") && !msg.equals("")) ? msg : "";
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Only an OK button is set, and it just closes the dialog. Touching outside does not close
        // it.
        dialog.setMessage(msg);
        dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        alert.setCanceledOnTouchOutside(false);
    }

    //for alert
    public void showAlert(Context context, String msg, String positive, String negative) {
        String str = (msg != null && !msg.equalsIgnoreCase("null") && !msg.equals("")) ? msg : "";
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(msg);
        // Online, the positive button sends the lock at once through
        // send_check_box_value_to_server. Offline, ward_block(1) locks and queues the pair, and
        // the listing opens anyway with a network_not_available toast. The negative button only
        // closes the dialog.
        dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (connectionDetector.isConnectingToInternet()) {
                    try {
                        send_check_box_value_to_server();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ward_block(1);
                    //Direct Jump to voters listing
                    Intent intent = new Intent(SelectionPage.this, UserListing.class);
                    intent.putExtra("gram", gp.getText().toString());
                    intent.putExtra("ward", wd.getText().toString());
                    // On this offline path, block extras go only to type "16" users, whatever
                    // tagger_user is.
                    if (user_type.equals("16")) {
                        intent.putExtra("block", blockName);
                        intent.putExtra("browse_value", browse_value);
                    }
                    startActivity(intent);
                    Toast.makeText(context, getResources().getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        alert.setCanceledOnTouchOutside(false);
    }

    //ward block
    private void send_check_box_value_to_server() throws JSONException {
        // Posts a lock with value 1 for the single pair in gp and wd.
        progressDialog = ProgressDialog.show(this, "", "Please Wait ...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gram", gp.getText().toString());
        jsonObject.put("ward", wd.getText().toString());
        jsonObject.put("value", 1);

        ArrayList list = new ArrayList();
        list.add(jsonObject);
        HashMap hashMap = new HashMap();
        hashMap.put("data", list);
        JSONObject lockJsonobject = new JSONObject(hashMap);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOCK_WARD, lockJsonobject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When the lock is accepted, ward_block(0) locks the pair without queueing it.
                    // Here the extras also go to tagger_user 1, unlike on the offline and error
                    // paths.
                    if (response.getBoolean("status")) {
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        ward_block(0);
                        //Direct Jump to voters listing
                        Intent intent = new Intent(SelectionPage.this, UserListing.class);
                        intent.putExtra("gram", gp.getText().toString());
                        intent.putExtra("ward", wd.getText().toString());
                        if (user_type.equals("16") || tagger_user == 1) {
                            intent.putExtra("block", blockName);
                            intent.putExtra("browse_value", browse_value);
                        }
                        startActivity(intent);
                    } else {
                        // A false status shows the server's message, leaves the pair unlocked
                        // locally and doesn't open the listing.
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                        Toast.makeText(SelectionPage.this, getResources().getString(R.string.error) + ": " + response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    e.printStackTrace();
                    Toast.makeText(SelectionPage.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is handled like being offline: the pair is locked and queued for
                // the next lock upload, and the listing still opens.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                ward_block(1);
                //Direct Jump to voters listing
                Intent intent = new Intent(SelectionPage.this, UserListing.class);
                intent.putExtra("gram", gp.getText().toString());
                intent.putExtra("ward", wd.getText().toString());
                if (user_type.equals("16")) {
                    intent.putExtra("block", blockName);
                    intent.putExtra("browse_value", browse_value);
                }
                startActivity(intent);
                Toast.makeText(SelectionPage.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");
    }

    /* send attendance value to server */
    private void send_attendance_value_toserver(final ArrayList arrayList_value, final Context context, final int value) throws JSONException {
        // A reply type "2" sets Checkbox back to '1' and "3" to '0', on the row whose Increment_Id
        // equals auto_id; logout (value 0) or the sync (value 2) follows. A network error is
        // ignored and the rows stay pending.
        HashMap hashmap = new HashMap();
        hashmap.put("data", arrayList_value);
        JSONObject jsonObject = new JSONObject(hashmap);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GUEST_ATTENDANCE, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A false status ends the chain with no message, and every Checkbox value
                    // stays as it was.
                    if (response.getBoolean("status")) {
                        Toast.makeText(context, getResources().getString(R.string.uploaded_successfully), Toast.LENGTH_LONG).show();

                        JSONArray jsonarray = response.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObject1 = jsonarray.getJSONObject(i);
                            String type = jsonObject1.getString("type");
                            // Reply entries with any type other than "2" or "3" are skipped.
                            if (type.equals("2")) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Checkbox = '1' WHERE Increment_Id = ?", new Object[]{jsonObject1.getString("auto_id")});
                            } else if (type.equals("3")) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Checkbox = '0' WHERE Increment_Id = ?", new Object[]{jsonObject1.getString("auto_id")});
                            }
                        }

                        try {
                            if (value == 0) logoutInfo();
                            else sync_guest_data();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");
    }

    //get all ward data
    public void getallward_data() {
        // Clears the ward list first, so a gram with no stored wards leaves it empty with the old
        // adapter still in place. The query uses gp's text with single quotes doubled and gives
        // one entry per ward in ascending order.
        all_wd_nm.clear();
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM " +
                DatabaseHandler.BLOCK_TABLE + " WHERE Gram = '" + gp.getText().toString().replace("'", "''") + "' GROUP BY Ward ORDER BY Ward ASC ", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {
                String text = DatabaseHandler.cursor.getString(0);
                all_wd_nm.add(text);
            }
            while (DatabaseHandler.cursor.moveToNext());
            ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
            wd.setAdapter(arrayAdapter);
            wd.setThreshold(1);
            wd.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Maps animation progress t from 0 to 1 to 1 - e^(-t/amplitude)·cos(frequency·t), a damped
     * swing around 1. With 0.1 and 10: t = 0 gives 0, t = 0.1 gives 1 - 0.368·0.540 ≈ 0.80, t =
     * 0.3 gives 1 + 0.050·0.990 ≈ 1.05 (an overshoot), and t = 1 lands within 0.0001 of 1.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        /**
         * A smaller amplitude makes the swing die out sooner, and a larger frequency gives more
         * swings in the same time.
         */
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }
}
