/*
 * Activity form that adds, edits or deletes one person record in the local block table and then
 * posts the change to the server. onCreate picks add or edit mode from the "edit" extra, fills the
 * fields from the matching local row, and builds the gram and ward suggestion lists from distinct
 * values already in that table. Saving runs validation, then an approval dialog whose answer
 * becomes is_approved "1" or "0" for add_data or edit_data; delete has its own confirmation and
 * ends in delete_data or a direct local delete. Saves write the local table first and only then
 * call send_data_to_server, whose reply handler stores server ids and clears pending markers
 * before returning to UserListing. Database work goes through the static
 * DatabaseHandler.sqLiteDatabase handle and static DatabaseHandler.cursor, which this activity
 * opens in onCreate.
 */
package in.org.pelvefen.android.Calling;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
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
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the extras "gram", "ward", "edit", "name", "number", "id", "block" and "browse_value" from
 * its launch intent. The same gram and ward, plus block and browse_value when user_type is "16",
 * are handed back to UserListing on every exit path.
 */
public class Add_Edit_Form extends AppCompatActivity {

    EditText name,age,occupation,phone,voter_serial_no,voter_id_no,block;
    /**
     * Their text, not a picked item, is what gets saved and validated; the adapters built on
     * all_gp_nm and all_wd_nm only offer suggestions.
     */
    AutoCompleteTextView gp, wd;
    ImageView gpDownIcon, wdDownIcon;
    /**
     * Distinct Gram and Ward values read from the block table. They back the dropdown adapters and
     * are also the sets validation() checks the typed text against, so a value not in them is
     * rejected. all_wd_nm holds the wards of one gram at a time.
     */
    ArrayList all_gp_nm, all_wd_nm;
    /**
     * Holds validation()'s last result, where true means at least one check failed.
     */
    Boolean check_validation = true;
    CommonUtilities commonUtilities = new CommonUtilities();
    /**
     * Static, so the gram and ward from the launching intent are shared by every instance of this
     * activity. These, not the values now in the form, are what gets passed back to UserListing.
     */
    public static String GP = "",WD = "";
    /**
     * The gram whose wards are currently loaded in all_wd_nm; the gram text watcher compares the
     * field against it to detect a change.
     */
    String selected_gp_val = "", selected_wd_val = "";
    Button go, delete;
    /**
     * Bearer token read from column 12 of the first login row; it stays empty when no login row
     * exists. getHeaders reads it again for each request.
     */
    String token_id = "";
    ConnectionDetector connectionDetector;
    Switch aSwitch;
    TextInputLayout ageLayout, occupationLayout, voterSerialLayout, voterIdLayout;
    ImageView imageView, imageView1;
    /**
     * Batch reused by add_data and edit_data; each clears it and adds one map before sending.
     * delete_data builds its own local list instead.
     */
    ArrayList arrayList = new ArrayList();
    /**
     * Read from column 20 of the login row. When it equals "16", the "block" extra is added to
     * every outgoing record, and block and browse_value are passed on to UserListing.
     */
    String user_type = "";
    String Name;
    String Phone;
    /**
     * Local row key from the "id" extra, matched against Increment_Id in every edit and delete
     * query; it stays null in add mode.
     */
    String id;
    Intent intent;
    /**
     * Created per request in send_data_to_server and dismissed by whichever callback runs.
     */
    android.app.ProgressDialog progressDialog;
    ActionBar actionBar;

    /**
     * Sets up in a fixed order: views, toolbar, extras, database handle, the stored record, then
     * the suggestion lists, and only after those texts are set are the listeners attached. If the
     * gram text watcher were attached before the setText calls, each pre-fill would differ from
     * the empty selected_gp_val and clear the ward.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__edit__form);

        name = (EditText) findViewById(R.id.edt_Name);
        age = (EditText) findViewById(R.id.edt_Age);
        occupation = (EditText) findViewById(R.id.edt_Occupation);
        phone = (EditText) findViewById(R.id.edt_Phone);
        voter_serial_no = (EditText) findViewById(R.id.edt_Voter_serial_no);
        voter_id_no = (EditText) findViewById(R.id.edt_Voter_id_no);
        block = (EditText) findViewById(R.id.edt_Block);

        gp = (AutoCompleteTextView) findViewById(R.id.autoCompleteGp);
        wd = (AutoCompleteTextView) findViewById(R.id.autoCompleteWard);

        gpDownIcon = (ImageView) findViewById(R.id.imageView35);
        wdDownIcon = (ImageView) findViewById(R.id.imageView3);

        go = (Button) findViewById(R.id.button_go);
        delete = (Button) findViewById(R.id.delete);
        aSwitch = (Switch) findViewById(R.id.switch2);

        ageLayout = (TextInputLayout) findViewById(R.id.age);
        occupationLayout = (TextInputLayout) findViewById(R.id.occupation);
        voterIdLayout = (TextInputLayout) findViewById(R.id.voter_id_no);
        voterSerialLayout = (TextInputLayout) findViewById(R.id.voter_serial_no);
        imageView = (ImageView) findViewById(R.id.imageView3);
        imageView1 = (ImageView) findViewById(R.id.imageView35);

        all_gp_nm = new ArrayList();
        all_wd_nm = new ArrayList();

        Toolbar mToolBar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        intent = getIntent();

        GP = getIntent().getStringExtra("gram");
        WD = getIntent().getStringExtra("ward");
        gpDownIcon.setEnabled(false);
        wdDownIcon.setEnabled(false);


        connectionDetector = new ConnectionDetector(this);

        // Presence of the "edit" extra, not its value, selects edit mode: the delete button and
        // edit title here, and later the record load and hidden optional fields.
        if (getIntent().getStringExtra("edit") != null) {
            delete.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(R.string.Edit_User);
        } else {
            delete.setVisibility(View.INVISIBLE);
            getSupportActionBar().setTitle(R.string.Add_User);
        }

        // Name, phone number and id together identify the row to load; all three must match in the
        // query below.
        if (getIntent().getStringExtra("edit") != null) {
            Name = getIntent().getStringExtra("name");
            Phone = getIntent().getStringExtra("number");
            id = getIntent().getStringExtra("id");
        }

        // Pre-fills gram and ward from the launch intent; in edit mode the stored row's values
        // overwrite these.
        gp.setText(getIntent().getStringExtra("gram"));
        wd.setText(getIntent().getStringExtra("ward"));

        DatabaseHandler databaseHandler = new DatabaseHandler(Add_Edit_Form.this);
        // The helper is asked for its writable database first; every query in this activity then
        // uses the static handle opened below with MODE_PRIVATE.
        databaseHandler.getWritableDatabase();

        // For opening the database
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        // Shows or hides the optional fields as one group: age, occupation, voter serial and id,
        // gram, ward and both dropdown icons. Hidden fields keep their text, so a save still
        // writes whatever they hold.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    occupationLayout.setVisibility(View.VISIBLE);
                    voterSerialLayout.setVisibility(View.VISIBLE);
                    voterIdLayout.setVisibility(View.VISIBLE);
                    wd.setVisibility(View.VISIBLE);
                    gp.setVisibility(View.VISIBLE);
                    ageLayout.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.VISIBLE);
                } else {
                    occupationLayout.setVisibility(View.GONE);
                    ageLayout.setVisibility(View.GONE);
                    voterSerialLayout.setVisibility(View.GONE);
                    voterIdLayout.setVisibility(View.GONE);
                    wd.setVisibility(View.GONE);
                    gp.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            }
        });

        // Edit mode starts with the optional fields hidden and the switch visible; turning the
        // switch on reveals them.
        if (getIntent().getStringExtra("edit") != null) {
            aSwitch.setVisibility(View.VISIBLE);
            occupationLayout.setVisibility(View.GONE);
            ageLayout.setVisibility(View.GONE);
            voterSerialLayout.setVisibility(View.GONE);
            voterIdLayout.setVisibility(View.GONE);
            wd.setVisibility(View.GONE);
            gp.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Full_name= ? AND  Phone_no= ? AND  Increment_Id= ? ", new String[]{Name, String.valueOf(Phone), String.valueOf(id)});
            // If no row matches all three values, the form stays empty apart from the gram and
            // ward taken from the intent.
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                // Columns are read by position: 1 name, 2 age, 3 occupation, 4 voter serial, 5
                // voter id, 6 phone, 7 gram, 8 ward.
                name.setText(cursor.getString(1));
                age.setText(cursor.getString(2));
                occupation.setText(cursor.getString(3));
                phone.setText(cursor.getString(6));
                voter_serial_no.setText(cursor.getString(4));
                voter_id_no.setText(cursor.getString(5));
                gp.setText(cursor.getString(7));
                wd.setText(cursor.getString(8));

                //In case of edit form getting ward list from database
                all_wd_nm.clear();
                // GROUP BY Ward returns each ward of the record's gram once, so the suggestion
                // list has no duplicates.
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Gram = ? GROUP BY Ward ", new String[]{gp.getText().toString()});
                if (DatabaseHandler.cursor.getCount()>0){
                    DatabaseHandler.cursor.moveToFirst();
                    do {

                        String wd_nm = DatabaseHandler.cursor.getString(0);
                        all_wd_nm.add(wd_nm);

                    } while (DatabaseHandler.cursor.moveToNext());



                    // Each suggestion row is drawn with the R.layout.gp layout, as for the gram
                    // list.
                    ArrayAdapter adapter1 = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
                    wd.setAdapter(adapter1);//set the adapter for the autocomplete field
                    // Threshold 1 makes suggestions appear after a single typed character.
                    wd.setThreshold(1);

                    wd.setTextColor(Color.parseColor("#000000"));
                }
                DatabaseHandler.cursor.close();
            }
            cursor.close();

        }

        // Runs in both modes whenever the gram is already filled. It records that gram in
        // selected_gp_val, so the text watcher attached later treats it as current, and loads its
        // wards; in edit mode this repeats the load above for the same gram.
        if (!gp.getText().toString().equals("")){
            selected_gp_val = gp.getText().toString();
            // Getting ward list of the current gram from database
            all_wd_nm.clear();
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Gram = ? GROUP BY Ward ", new String[]{gp.getText().toString()});
            if (DatabaseHandler.cursor.getCount()>0){
                DatabaseHandler.cursor.moveToFirst();
                do {

                    String wd_nm = DatabaseHandler.cursor.getString(0);
                    all_wd_nm.add(wd_nm);

                } while (DatabaseHandler.cursor.moveToNext());



                ArrayAdapter adapter1 = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
                wd.setAdapter(adapter1);//set the adapter for the autocomplete field
                wd.setThreshold(1);

                wd.setTextColor(Color.parseColor("#000000"));
            }
            DatabaseHandler.cursor.close();
        }

        // For getting tokens from db
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        // Only the first login row is read; with an empty table token_id and user_type keep their
        // empty defaults.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            user_type = cursor.getString(20);
        }
        cursor.close();

        // Getting gram panchayat names from database and setting it on edittext
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Gram FROM " + DatabaseHandler.BLOCK_TABLE + " GROUP BY Gram", null);
        // Distinct grams across the whole block table; this list is both the dropdown source and
        // the set validation() accepts for the gram.
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {

                String gp_nm = DatabaseHandler.cursor.getString(0);
                all_gp_nm.add(gp_nm);
            } while (DatabaseHandler.cursor.moveToNext());
        }
        DatabaseHandler.cursor.close();


        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_gp_nm);
        gp.setAdapter(adapter);//set the adapter for the autocomplete field
        gp.setThreshold(1);

        gp.setTextColor(Color.parseColor("#000000"));


        // Picking a suggestion replaces the text first, which fires the watcher below and clears
        // the ward; this handler then records the chosen gram and loads its wards. If the gram has
        // no rows, all_wd_nm stays empty, so any ward fails validation.
        gp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!gp.getText().toString().equals("")) {
                    wd.setText("");
                    selected_gp_val = gp.getText().toString();

                    all_wd_nm.clear();
                    DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Gram = ? GROUP BY Ward ", new String[]{selected_gp_val});
                    if (DatabaseHandler.cursor.getCount()>0){
                        DatabaseHandler.cursor.moveToFirst();
                        do {

                            String wd_nm = DatabaseHandler.cursor.getString(0);
                            all_wd_nm.add(wd_nm);

                        } while (DatabaseHandler.cursor.moveToNext());



                        ArrayAdapter adapter1 = new ArrayAdapter(getApplicationContext(), R.layout.gp, all_wd_nm);
                        wd.setAdapter(adapter1);//set the adapter for the autocomplete field
                        wd.setThreshold(1);

                        wd.setTextColor(Color.parseColor("#000000"));
                    }
                    DatabaseHandler.cursor.close();



                }

            }
        });

        gp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying or changing the gram also empties the ward list and text, so a ward
                // from a different gram cannot pass validation.
                if (gp.getText().toString().equals("") || !gp.getText().toString().equals(selected_gp_val)) {
                    all_wd_nm.clear();
                    wd.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        wd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selected_wd_val is set only from a picked suggestion; validation checks the ward
                // text itself.
                if (!wd.getText().toString().equals("")) {
                    selected_wd_val = wd.getText().toString();

                }
            }
        });

        // Tapping either field or its icon opens the full list without typing.
        gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gp.showDropDown();
            }
        });

        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wd.showDropDown();
            }
        });

        gpDownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gp.showDropDown();
            }
        });

        wdDownIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wd.showDropDown();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation() returns true when a check failed, so the approval dialog opens only
                // on false.
                check_validation = validation();

                if (!check_validation) {

                    showDialog();

                } else {
                    Toast.makeText(Add_Edit_Form.this, "Please fill required  field", Toast.LENGTH_SHORT).show();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete asks twice: this confirmation, then, for a row that has a server id, the
                // approval dialog whose answer is passed to delete_data.
                AlertDialog.Builder builder = new AlertDialog.Builder(Add_Edit_Form.this, AlertDialog.THEME_TRADITIONAL);
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.Do_You_Want_To_Delete_This_Data));
                builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Counts rows for the gram and ward of the launch intent, not of the
                        // stored record. Example: if that ward holds 1 row the delete is refused;
                        // with 2 rows it goes on.
                        Cursor cursor_last = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Gram = ? AND Ward = ?", new String[]{String.valueOf(getIntent().getStringExtra("gram")), String.valueOf(getIntent().getStringExtra("ward"))});
                        int last_count = cursor_last.getCount();
                        cursor_last.close();
                        if (last_count == 1){
                            CommonUtilities.showAlert(Add_Edit_Form.this,getResources().getString(R.string.You_Cannot_Delete_The_Last_Record));
                        }else {

                            // Column 0 is the value sent to the server as "id"; add_data stores 0
                            // there and the reply handler replaces it with the server id. A row
                            // still at "0" has not received a server id, so it is deleted locally
                            // right away with no request.
                            Cursor cursor_is_approved = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Increment_Id=?", new String[]{String.valueOf(id)});
                            // If no row has this id, nothing is deleted or sent.
                            if (cursor_is_approved.getCount() > 0){
                                cursor_is_approved.moveToFirst();
                                if (cursor_is_approved.getString(0).equals("0")){
                                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Increment_Id=?", new Object[]{String.valueOf(id)});

                                    Intent intent = new Intent(Add_Edit_Form.this, UserListing.class);
                                    intent.putExtra("gram", GP);
                                    intent.putExtra("ward", WD);
                                    if (user_type.equals("16")){
                                        intent.putExtra("block",getIntent().getStringExtra("block"));
                                        intent.putExtra("browse_value",getIntent().getIntExtra("browse_value",0));
                                    }
                                    startActivity(intent);
                                    finish();

                                }else {

                                    // A row with a server id is instead marked 'D' and sent by
                                    // delete_data, with is_approved "1" for Yes and "0" for No.
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(Add_Edit_Form.this, AlertDialog.THEME_TRADITIONAL);
                                    builder1.setCancelable(false);
                                    builder1.setMessage("Have you consulted/got approval for the changes by local MLA/Party Observer for the District?\n\u0b06\u0b2a\u0b23 \u0b38\u0b4d\u0b25\u0b3e\u0b28\u0b40\u0b5f \u0b0f\u0b2e\u0b4d \u0b0f\u0b32\u0b4d \u0b0f \u0b15\u0b3f\u0b2e\u0b4d\u0b2c\u0b3e \u0b2a\u0b3e\u0b30\u0b4d\u0b1f\u0b3f \u0b2a\u0b30\u0b4d\u0b2f\u0b4d\u0b5f\u0b2c\u0b47\u0b15\u0b4d\u0b37\u0b15\u0b19\u0b4d\u0b15 \u0b05\u0b28\u0b41\u0b2e\u0b24\u0b3f \u0b06\u0b23\u0b3f\u0b1b\u0b28\u0b4d\u0b24\u0b3f \u0b15\u0b3f\u0b2e\u0b4d\u0b2c\u0b3e \u0b2a\u0b30\u0b3e\u0b2e\u0b30\u0b4d\u0b36 \u0b15\u0b30\u0b3f\u0b1b\u0b28\u0b4d\u0b24\u0b3f \u0b15\u0b3f?");
                                    builder1.setPositiveButton("Yes/\u0b39\u0b01", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {

                                            delete_data("1");


                                            dialog.dismiss();

                                        }
                                    });
                                    builder1.setNegativeButton("No/\u0b28\u0b3e", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {

                                            delete_data("0");

                                            dialog.dismiss();

                                        }
                                    });

                                    builder1.create();
                                    builder1.show();
                                }
                            }
                            cursor_is_approved.close();
                        }

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });

    }


    /**
     * Posts arrayList as the "data" member of a JSON object to CommonUtilities.GUEST_ACTIVITY,
     * showing a progress dialog until a callback runs. On success it applies the server's reply to
     * the local table and returns to UserListing; on a network error it also returns but leaves
     * local rows as written, still carrying their 'A', 'E' or 'D' Type. str is the toast shown on
     * success.
     */
    private void send_data_to_server(final ArrayList arrayList, final String str, final String type) throws JSONException {
        Map<String, ArrayList> params = new HashMap<String, ArrayList>();
        // The list holds maps, which JSONObject wraps as a JSON array of objects.
        params.put("data", arrayList);

        JSONObject parameters = new JSONObject(params);

        //display progress dialog
        progressDialog = ProgressDialog.show(Add_Edit_Form.this, "", "Please Wait ...");


        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GUEST_ACTIVITY, parameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing "status" key throws and lands in the catch below. A false status
                    // only closes the progress dialog, so the activity stays open.
                    boolean status = response.getBoolean("status");

                    if (status) {
                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        Toast.makeText(Add_Edit_Form.this, str, Toast.LENGTH_SHORT).show();
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each reply item with type "A" carries the server "id" and the "Auto_id"
                        // sent with it; matching Auto_id to Increment_Id stores the server id in
                        // Id and clears Type.
                        for (int j = 0; j < jsonArray.length();j++){
                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                            if (jsonObject.getString("type").equals("A")){
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_TABLE+" SET Type = '',Id = ? WHERE Increment_Id = ?", new Object[]{jsonObject.getString("id"), jsonObject.getString("Auto_id")});
                            }
                        }

                        // These run only after a true status, so deleted rows leave the table and
                        // edit markers clear only once the server has accepted the batch. Only
                        // the 'D' and 'E' rows sent in this request are affected.
                        for (Object sent : arrayList) {
                            // Each sent map is read back by its "type" and "Auto_id" keys, the
                            // same keys add_data, edit_data and delete_data put in.
                            Map sent_row = (Map) sent;
                            if ("D".equals(sent_row.get("type"))) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Type = 'D' AND Increment_Id = ?", new Object[]{String.valueOf(sent_row.get("Auto_id"))});
                            } else if ("E".equals(sent_row.get("type"))) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_TABLE+" SET Type = '' WHERE Type = 'E' AND Increment_Id = ?", new Object[]{String.valueOf(sent_row.get("Auto_id"))});
                            }
                        }

                        // Success, parse failure and network error all end the same way: start
                        // UserListing with GP, WD and, for user_type "16", block and browse_value,
                        // then finish this activity.
                        Intent intent = new Intent(Add_Edit_Form.this, UserListing.class);
                        intent.putExtra("gram", GP);
                        intent.putExtra("ward", WD);
                        if (user_type.equals("16")){
                            intent.putExtra("block",getIntent().getStringExtra("block"));
                            intent.putExtra("browse_value",getIntent().getIntExtra("browse_value",0));
                        }
                        startActivity(intent);
                        finish();

                    } else if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                } catch (Exception ex) {
                    // Any JSON or database exception, including a missing "data" array, lands
                    // here, possibly after the success toast; the D and E cleanup above may not
                    // have run, and the exception message is shown.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    ex.printStackTrace();

                    Intent intent = new Intent(Add_Edit_Form.this, UserListing.class);
                    intent.putExtra("gram", GP);
                    intent.putExtra("ward", WD);
                    if (user_type.equals("16")){
                        intent.putExtra("block",getIntent().getStringExtra("block"));
                        intent.putExtra("browse_value",getIntent().getIntExtra("browse_value",0));
                    }
                    startActivity(intent);
                    finish();
                    Toast.makeText(Add_Edit_Form.this, ex.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs once the request and its single retry have failed, or when the server
                // answers with an error status.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // The local row written before the request is kept, so its Type marker stays and a
                // later delete_data call resends any 'D' rows.
                Intent intent = new Intent(Add_Edit_Form.this, UserListing.class);
                intent.putExtra("gram", GP);
                intent.putExtra("ward", WD);
                if (user_type.equals("16")){
                    intent.putExtra("block",getIntent().getStringExtra("block"));
                    intent.putExtra("browse_value",getIntent().getIntExtra("browse_value",0));
                }
                startActivity(intent);
                finish();
                Toast.makeText(Add_Edit_Form.this, getResources().getString(R.string.Network_is_not_available_still_you_can_submit_your_data), Toast.LENGTH_LONG).show();
            }
        }) {
            // Delegates unchanged to JsonObjectRequest's own parsing.
            @Override
            //parseNetworkResponse Method will be called before the delivery of response.
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                NetworkResponse  networkResponse = response;

                return super.parseNetworkResponse(networkResponse);
            }

            // Pass the token with every request
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                /*for getting token from login data*/
                Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                // The token is reread from the login table each time headers are built, so a token
                // stored after the request was queued is still used.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    token_id = cursor.getString(12);

                }
                cursor.close();

                final Map<String, String> mHeaders = new HashMap<String, String>();
                mHeaders.put("Authorization", "Bearer " + token_id);

                return mHeaders;
            }
        };

        // Timeout is 50 seconds, which TimeUnit turns into 50000 ms, with one retry; Volley grows
        // the timeout by 50000 × 1.0, so the retry waits up to 100000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));

        // The request goes on the app-wide Volley queue held by AppSingleton, under a fixed tag.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");

    }

    /**
     * Checks the form and returns true when any check fails. Each failing field gets its own
     * error, so several can be flagged in one pass.
     */
    public boolean validation() {
        boolean validation = false;

        // validation name
        if (name.getText().toString().trim().equals("")) {
            // The name is trimmed first, so a name of only spaces fails.
            validation = true;
            name.setError("Name required");
        }

        //validation phone no
        if (phone.getText().toString().equals("")) {
            validation = true;
            phone.setError(getResources().getString(R.string.Phone_Number_Field_Required));
        }

        // An empty phone fails both checks and this second setError replaces the first message.
        // Example: "98765" has length 5 and gets the 10-digit message; spaces count toward the
        // length because this text is not trimmed.
        if (phone.getText().toString().length() != 10) {
            validation = true;
            phone.setError(getResources().getString(R.string.Phone_Number_Must_be_10_digit));
        }

        //validation gram panchayat
        if (gp.getText().toString().equals("")) {
            validation = true;
            gp.setError(getResources().getString(R.string.Gp_required));
        } else {
            // The gram must exactly equal one of the grams loaded in onCreate, case included; this
            // failure shows a toast rather than a field error.
            if (!all_gp_nm.contains(gp.getText().toString())) {
                validation = true;
                Toast.makeText(this, getResources().getString(R.string.Please_Select_Valid_Gp), Toast.LENGTH_SHORT).show();
            }
        }
        //validation ward
        if (wd.getText().toString().equals("")) {
            validation = true;

            wd.setError(getResources().getString(R.string.Ward_required));
        } else {
            // all_wd_nm holds only the wards of the gram last loaded. The text watcher empties it
            // when the gram is cleared or changed, so the ward check fails until a gram is chosen again.
            if (!all_wd_nm.contains(wd.getText().toString())) {
                // Like the gram check, this failure shows a toast and leaves no error on the
                // field.
                validation = true;

                Toast.makeText(this, getResources().getString(R.string.Please_Select_Valid_Wd), Toast.LENGTH_SHORT).show();
            }
        }

        return validation;
    }

    /**
     * Back starts a fresh UserListing with the launch gram and ward, then finishes, instead of
     * returning to the previous screen directly.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Add_Edit_Form.this, UserListing.class);
        intent.putExtra("gram", GP);
        intent.putExtra("ward", WD);
        if (user_type.equals("16")){
            intent.putExtra("block",getIntent().getStringExtra("block"));
            intent.putExtra("browse_value",getIntent().getIntExtra("browse_value",0));
        }
        startActivity(intent);
        finish();
    }

    /**
     * Handles only the toolbar's up button, the same way as back, and returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:


                Intent intent = new Intent(Add_Edit_Form.this, UserListing.class);
                intent.putExtra("gram", GP);
                intent.putExtra("ward", WD);
                if (user_type.equals("16")){
                    intent.putExtra("block",getIntent().getStringExtra("block"));
                    intent.putExtra("browse_value",getIntent().getIntExtra("browse_value",0));
                }
                startActivity(intent);
                finish();
                break;
        }
        return true;
    }

    /**
     * Asks the approval question and turns the answer into is_approved: Yes passes "1", No passes
     * "0". Both answers save; the "edit" extra decides between add_data and edit_data.
     * setCancelable(false) keeps the dialog open until a button is pressed.
     */
    public void showDialog(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(Add_Edit_Form.this, AlertDialog.THEME_TRADITIONAL);
        builder1.setCancelable(false);
        builder1.setMessage("Have you consulted/got approval for the changes by local MLA/Party Observer for the District?\n\u0b06\u0b2a\u0b23 \u0b38\u0b4d\u0b25\u0b3e\u0b28\u0b40\u0b5f \u0b0f\u0b2e\u0b4d \u0b0f\u0b32\u0b4d \u0b0f \u0b15\u0b3f\u0b2e\u0b4d\u0b2c\u0b3e \u0b2a\u0b3e\u0b30\u0b4d\u0b1f\u0b3f \u0b2a\u0b30\u0b4d\u0b2f\u0b4d\u0b5f\u0b2c\u0b47\u0b15\u0b4d\u0b37\u0b15\u0b19\u0b4d\u0b15 \u0b05\u0b28\u0b41\u0b2e\u0b24\u0b3f \u0b06\u0b23\u0b3f\u0b1b\u0b28\u0b4d\u0b24\u0b3f \u0b15\u0b3f\u0b2e\u0b4d\u0b2c\u0b3e \u0b2a\u0b30\u0b3e\u0b2e\u0b30\u0b4d\u0b36 \u0b15\u0b30\u0b3f\u0b1b\u0b28\u0b4d\u0b24\u0b3f \u0b15\u0b3f?");
        builder1.setPositiveButton("Yes/\u0b39\u0b01", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                if (getIntent().getStringExtra("edit") == null){
                    //Adding data from user listing to database
                    add_data("1");
                    dialog.dismiss();
                }else {
                    //Editing data from user listing to database
                    edit_data("1");

                    dialog.dismiss();
                }

            }
        });
        builder1.setNegativeButton("No/\u0b28\u0b3e", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                if (getIntent().getStringExtra("edit") == null){
                    //Adding data from user listing to database
                    add_data("0");
                    dialog.dismiss();
                }else {
                    //Editing data from user listing to database
                    edit_data("0");

                    dialog.dismiss();
                }

            }
        });

        builder1.create();
        builder1.show();
    }

    /**
     * Inserts the new row with Id 0 and Type 'A', then sends the same values as a one-item batch.
     * The row id the insert returns becomes Auto_id, which the reply handler uses to find this row
     * and store the server id; a failed insert returns -1, and that is what gets sent.
     */
    public void add_data(String is_approved){
        //Adding data from user listing to database

        ContentValues values = new ContentValues();
        values.put("Id",0);
        values.put("Full_name", name.getText().toString());
        values.put("Age", age.getText().toString());
        values.put("Occ", occupation.getText().toString());
        values.put("Phone_no", phone.getText().toString());
        values.put("Voter_sr_no", voter_serial_no.getText().toString());
        values.put("Voter_id", voter_id_no.getText().toString());
        values.put("Gram", gp.getText().toString());
        values.put("Ward", wd.getText().toString());
        values.put("Type", "A");
        values.put("Is_approved", is_approved);
        values.put("Checkbox", 1);
        values.put("Is_locked", 1);

        long row = DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.BLOCK_TABLE, null, values);

        // arrayList is a field, so clearing it drops any item left from an earlier save before
        // this single item is added.
        arrayList.clear();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Auto_id", row);
        hashMap.put("id", 0);
        hashMap.put("full_name", name.getText().toString());
        hashMap.put("age", age.getText().toString());
        hashMap.put("occupation", occupation.getText().toString());
        hashMap.put("voter_serial_no", voter_serial_no.getText().toString());
        hashMap.put("voter_id", voter_id_no.getText().toString());
        hashMap.put("phone_no", phone.getText().toString());
        hashMap.put("gram", gp.getText().toString());
        hashMap.put("ward", wd.getText().toString());
        hashMap.put("type", "A");
        hashMap.put("is_approved", is_approved);
        // For user_type "16" the record also carries the block from the launch intent.
        if (user_type.equals("16")){
            hashMap.put("assigned_block", getIntent().getStringExtra("block"));
        }
        arrayList.add(hashMap);
        try {
            send_data_to_server(arrayList, getResources().getString(R.string.Added_Succesfully),is_approved);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the row found by id with the form values, then sends one item. A row whose column 0
     * is still "0" keeps Type 'A' and is sent as type "A", so it goes through the same reply path
     * as a new record; any other row becomes Type 'E'. If no row has this id, nothing is written
     * or sent and the form stays open.
     */
    public void edit_data(String is_approved){
        //Editing data from user listing to database

        Cursor cursor_is_approved = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+DatabaseHandler.BLOCK_TABLE+" WHERE Increment_Id=?", new String[]{String.valueOf(id)});
        if (cursor_is_approved.getCount() > 0){
            cursor_is_approved.moveToFirst();

            if (cursor_is_approved.getString(0).equals("0")){
                // Both updates write the same columns; they differ only in the Type marker, which
                // decides how the reply handler treats the row.
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_TABLE+" SET Full_name=?,Age=?,Occ=?,Phone_no=?,Voter_sr_no=?,Voter_id=?,Ward=?,Gram=?,Type = 'A',Is_approved = ? WHERE Increment_Id=?", new Object[]{name.getText().toString(), age.getText().toString(), occupation.getText().toString(), phone.getText().toString(), voter_serial_no.getText().toString(), voter_id_no.getText().toString(), wd.getText().toString(), gp.getText().toString(), is_approved, id});
            }else {
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_TABLE+" SET Full_name=?,Age=?,Occ=?,Phone_no=?,Voter_sr_no=?,Voter_id=?,Ward=?,Gram=?,Type = 'E',Is_approved = ? WHERE Increment_Id=?", new Object[]{name.getText().toString(), age.getText().toString(), occupation.getText().toString(), phone.getText().toString(), voter_serial_no.getText().toString(), voter_id_no.getText().toString(), wd.getText().toString(), gp.getText().toString(), is_approved, id});
            }
        }


        HashMap<String, String> hashMap = new HashMap<>();
        arrayList.clear();
        // Column 10 is sent as Auto_id, the key the reply handler and the E cleanup match against
        // Increment_Id.
        if (cursor_is_approved.getCount() > 0){
            cursor_is_approved.moveToFirst();
            hashMap = new HashMap<>();
            hashMap.put("Auto_id", cursor_is_approved.getString(10));
            hashMap.put("id", cursor_is_approved.getString(0)); //user id
            hashMap.put("full_name", name.getText().toString());
            hashMap.put("age", age.getText().toString());
            hashMap.put("occupation", occupation.getText().toString());
            hashMap.put("voter_serial_no", voter_serial_no.getText().toString());
            hashMap.put("voter_id", voter_id_no.getText().toString());
            hashMap.put("phone_no", phone.getText().toString());
            hashMap.put("gram", gp.getText().toString());
            hashMap.put("ward", wd.getText().toString());
            if (user_type.equals("16")){
                hashMap.put("assigned_block", getIntent().getStringExtra("block"));
            }
            if (cursor_is_approved.getString(0).equals("0")){
                hashMap.put("type", "A");
            }else {
                hashMap.put("type", "E");
            }
            hashMap.put("is_approved", is_approved);
            arrayList.add(hashMap);

            try {
                send_data_to_server(arrayList, getResources().getString(R.string.Edited_Succesfully),is_approved);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor_is_approved.close();
    }

    /**
     * Marks the current row Type 'D' with the given approval flag, then collects every row whose
     * Type is 'D', including any left from earlier deletes whose request failed, and sends them
     * all in one batch. Those rows are removed only when the server replies with a true status.
     */
    public void delete_data(String is_approved){
        //Marking the record as deleted and sending all deleted records to server

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Increment_Id=?", new String[]{String.valueOf(id)});
        // If the id matches no row, nothing is marked, but rows already marked 'D' are still sent.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+DatabaseHandler.BLOCK_TABLE+" SET Type = 'D',Is_approved = ? WHERE Increment_Id=?", new Object[]{String.valueOf(is_approved), String.valueOf(id)});

        }
        cursor.close();


        HashMap<String, String> hashMap = new HashMap<>();
        ArrayList arrayList = new ArrayList();
        // Each item is rebuilt from stored columns, with column 12 as is_approved; the form text
        // is not used here.
        cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BLOCK_TABLE + " WHERE Type = 'D'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                hashMap = new HashMap<>();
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
                hashMap.put("type", "D");
                hashMap.put("is_approved", cursor.getString(12));
                if (user_type.equals("16")){
                    hashMap.put("assigned_block", getIntent().getStringExtra("block"));
                }
                arrayList.add(hashMap);
            } while (cursor.moveToNext());

            // When no row is marked 'D', nothing is sent and the activity stays open.
            try {
                send_data_to_server(arrayList, getResources().getString(R.string.Deleted_successfully),is_approved);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }
}
