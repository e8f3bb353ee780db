/*
 * Lets a user enter, edit or delete one household member's booth record, stores it in the local
 * BOOTH_ADD table, and posts it to the server with Volley. Each local row carries a Type flag ("A"
 * for added, "E" for edited, "D" for delete pending, empty once the server confirms it) and a
 * Parent_Id that is 0 until a server reply for an "A" row supplies the server id. add_data,
 * edit_data and delete_data each build a list of maps, from the form or from the table, and hand
 * it to send_data_to_server. Both of its callbacks re-enable the add buttons and navigate
 * according to the action string passed through. onCreate must open the static database handle
 * before any query, because every method reads DatabaseHandler.sqLiteDatabase.
 */
package in.org.pelvefen.android.Calling;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Holds the form widgets and the per-screen state shared by the click listeners, the sync methods
 * and the Volley callbacks.
 */
public class House_Hold_Add extends AppCompatActivity {
    EditText booth_name, booth_no, house_no, name,voter_serial_no,phone,father_husband_name;
    Button save,same_house_hold,different_house_hold,select_page,delete,listing_page;
    RadioButton ration_Yes,ration_No,pension_Yes,pension_No,worker_Yes,worker_No;
    RadioGroup radioGroup1,radioGroup2,radioGroup3;
    /**
     * Filled from the "name" and "number" extras in edit mode and used, together with id, as the
     * lookup keys in getEdittedData.
     */
    String Name,Phone;
    /**
     * User id read from column 7 of the first login row and sent as call_user_id in every payload;
     * it stays 0 if the login table is empty.
     */
    int ID;
    /**
     * Increment_Id of the row being edited, taken from the "id" extra; it is null in add mode.
     */
    String id;
    /**
     * Shown by send_data_to_server and dismissed by whichever Volley callback runs.
     */
    ProgressDialog progressDialog;

    CommonUtilities commonUtilities = new CommonUtilities();
    /**
     * Column 12 of the first login row; onCreate reads it once and getHeaders reads it again
     * before each request.
     */
    String jwt_token = "";
    /**
     * Payload list reused by add_data and edit_data, each of which clears it and adds exactly one
     * map; delete_data builds its own list instead.
     */
    ArrayList arrayList = new ArrayList();
    Intent intent;

    ActionBar actionBar;

    /**
     * GP and WD come from the "gram" and "ward" extras in onCreate, and the other three are filled
     * from the login row by add_data.
     */
    String Constituency = "",District = "",Block = "",GP = "",WD = "";

    /**
     * Wires the views, reads the extras, switches between add and edit mode by whether an "edit"
     * extra is present, opens the database, loads the user id and token, and fills the form in
     * edit mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house__hold__add);

        Toolbar myChildToolbar = findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(myChildToolbar);
        // These calls act on the toolbar installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        booth_name = findViewById(R.id.edt_Booth_Name);
        booth_no = findViewById(R.id.edt_Booth_No);
        house_no = findViewById(R.id.edt_House_No);
        name = findViewById(R.id.edt_Name);
        delete = findViewById(R.id.button36);
        father_husband_name = findViewById(R.id.edt_Father_Husband_Name);
        voter_serial_no = findViewById(R.id.edt_Voter_Serial_no);
        phone = findViewById(R.id.edit_Phone);
        save = findViewById(R.id.button30);
        same_house_hold = findViewById(R.id.button33);
        different_house_hold = findViewById(R.id.button34);
        pension_Yes = findViewById(R.id.pension_Yes);
        pension_No = findViewById(R.id.pension_No);
        ration_Yes = findViewById(R.id.ratioion_Yes);
        ration_No = findViewById(R.id.ration_No);
        worker_Yes = findViewById(R.id.worker_Yes);
        worker_No = findViewById(R.id.worker_No);
        select_page = findViewById(R.id.button32);
        listing_page = findViewById(R.id.button35);
        intent = getIntent();
        // GP and WD are kept for navigation and ward lookups; if the extras are absent they are
        // null, and String.valueOf turns them into the text "null" in the ward queries.
        GP = getIntent().getStringExtra("gram");
        WD = getIntent().getStringExtra("ward");

        radioGroup1 = findViewById(R.id.radioGroup1);
        radioGroup2 = findViewById(R.id.radioGroup2);
        radioGroup3 = findViewById(R.id.radioGroup3);

        // Opens SelectionPageBooth with the same gram and ward. This activity is not finished, so
        // it stays on the back stack.
        select_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(House_Hold_Add.this, SelectionPageBooth.class);
                intent.putExtra("gram",getIntent().getStringExtra("gram"));
                intent.putExtra("ward",getIntent().getStringExtra("ward"));
                startActivity(intent);
            }
        });

        // Opens the listing screen with the same gram and ward, again leaving this activity on the
        // back stack.
        listing_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(House_Hold_Add.this, HouseHoldListing.class);
                intent.putExtra("gram",getIntent().getStringExtra("gram"));
                intent.putExtra("ward",getIntent().getStringExtra("ward"));
                startActivity(intent);
            }
        });

        // Adds another member to the same household. The button is disabled so a second tap cannot
        // send a duplicate, and it is enabled again by either callback of send_data_to_server.
        // "add_same" makes the callback clear only the person fields.
        same_house_hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean error = validation();
                if (error){
                    Toast.makeText(House_Hold_Add.this, getResources().getString(R.string.fill_the_req_field), Toast.LENGTH_SHORT).show();
                }else {
                    // Disabled only after validation passes, so a failed check leaves the button
                    // usable.
                    same_house_hold.setEnabled(false);
                    add_data("add_same");
                }
            }
        });


        // Asks for confirmation, then deletes the row named by id, either locally only or through
        // the server.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder deleteAnnouncement = new AlertDialog.Builder(House_Hold_Add.this,AlertDialog.THEME_TRADITIONAL);
                deleteAnnouncement.setCancelable(false);
                deleteAnnouncement.setMessage(getResources().getString(R.string.delete_data));
                deleteAnnouncement.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Column 1 of the row is Parent_Id. If no row matches id, nothing happens
                        // and the dialog simply closes.
                        Cursor checkID = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BOOTH_ADD +" WHERE Increment_Id=?", new String[]{String.valueOf(id)});
                        if (checkID.getCount() > 0) {
                            checkID.moveToFirst();

                            // A row whose Parent_Id is still "0" has no server id, so it is
                            // deleted only from the local table and the user goes back to the
                            // listing. Any other row is handed to delete_data, which marks it "D"
                            // and sends it to the server.
                            if (checkID.getString(1).equals("0")) {//Parent Id is 0

                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BOOTH_ADD+" WHERE Increment_Id=?", new Object[]{String.valueOf(id)});
                                Intent intent = new Intent(House_Hold_Add.this, HouseHoldListing.class);
                                intent.putExtra("gram", GP);
                                intent.putExtra("ward", WD);
                                startActivity(intent);
                                finish();
                            }else {
                                delete_data("delete");
                            }
                        }
                        checkID.close();


                    }
                });
                deleteAnnouncement.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                deleteAnnouncement.create();
                deleteAnnouncement.show();
            }
        });

        // Starts a new household. "add_diff" makes add_data clear the booth fields and radio
        // groups, and the callback then restarts this activity with an empty form.
        different_house_hold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean error = validation();
                if (error){
                    Toast.makeText(House_Hold_Add.this, getResources().getString(R.string.fill_the_req_field), Toast.LENGTH_SHORT).show();
                }else {
                    different_house_hold.setEnabled(false);
                    add_data("add_diff");
                }
            }
        });

        // Edit mode is signalled only by the presence of the "edit" extra; its value is never
        // read.
        if (getIntent().getStringExtra("edit") != null) {
            id = getIntent().getStringExtra("id");
        }
        // Edit mode shows Save and Delete, and add mode shows the two add buttons instead, so Save
        // is reachable only while editing.
        if (getIntent().getStringExtra("edit") != null) {
            getSupportActionBar().setTitle("Edit Booth");
            delete.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
            same_house_hold.setVisibility(View.GONE);
            different_house_hold.setVisibility(View.GONE);
        } else {
            getSupportActionBar().setTitle("Add Booth");
            delete.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            same_house_hold.setVisibility(View.VISIBLE);
            different_house_hold.setVisibility(View.VISIBLE);
        }

        if (getIntent().getStringExtra("edit") != null) {
            Name = getIntent().getStringExtra("name");
            Phone = getIntent().getStringExtra("number");
            id = getIntent().getStringExtra("id");
        }

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        // The static database handle is assigned here, unless an open one already exists, and used
        // by every query in this class. It must be set before the login-data queries below run.
        DatabaseHandler.open(this);


        // Only the first login row is read; column 7 holds the user id sent as call_user_id.
        Cursor callUserID = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA,null);
        if (callUserID.getCount() > 0) {
            callUserID.moveToFirst();
            ID = callUserID.getInt(7);
        }
        callUserID.close();

        // Runs after the database is opened and ID is loaded, because it queries BOOTH_ADD.
        if (getIntent().getStringExtra("edit") != null) {
            getEdittedData();

        }

        Cursor tokenData = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " +DatabaseHandler.USER_LOGIN_DATA
                , null);
        if(tokenData.getCount()>0){
            tokenData.moveToFirst();
            jwt_token = tokenData.getString(12);
        }
        tokenData.close();

        // Because Save is visible only in edit mode, edit_data is the branch normally taken. Both
        // branches pass "save", which makes the callback return to the listing.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean error = validation();
                if (error){
                    Toast.makeText(House_Hold_Add.this, getResources().getString(R.string.fill_the_req_field), Toast.LENGTH_SHORT).show();
                }else {
                    if (getIntent().getStringExtra("edit") == null) {
                        add_data("save");
                    } else {
                        edit_data("save");
                    }
                }
            }
        });


    }

    /**
     * Returns true when a field fails, which is the opposite of the usual valid flag. Both checks
     * always run, so name and phone can show their errors at the same time.
     */
    public boolean validation(){
        boolean error = false;

        // The name must be non-blank after trimming; a name of only spaces fails.
        if(name.getText().toString().trim().equals("")){
            name.setError(getResources().getString(R.string.fill_the_req_field));
            error = true;
        }

        // Only the trimmed length is checked, not the characters: "98765 4321" has length 10 and
        // passes, and "+919876543210" has length 13 and fails.
        if(phone.getText().toString().trim().length() != 10){
            phone.setError(getResources().getString(R.string.phone_no_req));
            error = true;
        }

        return error;
    }

    /**
     * Inserts a new row into BOOTH_ADD from the form, builds one payload map for it, and sends it.
     * Constituency, district and block come from columns 21 to 23 of the login row, and ward_id
     * comes from column 1 of the WARD_FOR_BOOTH row matching the current ward and gram.
     */
    public void add_data(String Value){

        String ward_id = "";

        Cursor data = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA
                , null);
        if (data.getCount() > 0) {
            if (data.moveToFirst()){
                Constituency = data.getString(21);
            }
            // getCount() > 0 guarantees moveToFirst succeeded, so these reads are on the first row
            // even though they sit outside the inner if.
            District = data.getString(22);
            Block = data.getString(23);
        }
        data.close();


        // ward_id stays an empty string when no ward row matches.
        Cursor wardData = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH+" WHERE Ward = ? AND Gram = ?", new String[]{String.valueOf(WD), String.valueOf(GP)});
        if (wardData.getCount() > 0) {
            if (wardData.moveToFirst()){
                ward_id = wardData.getString(1);
            }
        }
        wardData.close();

        ContentValues boothDetailsValues = new ContentValues();
        // Parent_Id 0 marks the row as not yet confirmed; a successful reply replaces it with the
        // server id.
        boothDetailsValues.put("Parent_Id", 0);
        boothDetailsValues.put("ward_id", ward_id);
        boothDetailsValues.put("Const", Constituency);
        boothDetailsValues.put("Dist", District);
        boothDetailsValues.put("Block", Block);
        boothDetailsValues.put("GP", GP);
        boothDetailsValues.put("WD", WD);
        boothDetailsValues.put("Bname", booth_name.getText().toString());
        boothDetailsValues.put("Bno", booth_no.getText().toString());
        boothDetailsValues.put("Hs_No", house_no.getText().toString());
        boothDetailsValues.put("Name", name.getText().toString());
        boothDetailsValues.put("F_Name", father_husband_name.getText().toString());
        boothDetailsValues.put("V_srNo", voter_serial_no.getText().toString());
        boothDetailsValues.put("Phone", phone.getText().toString());

        // Yes is stored as 1 and anything else as 2, including a group with neither button
        // checked, so a cleared group is recorded as No.
        if (pension_Yes.isChecked()){
            boothDetailsValues.put("Pension", 1);
        }else {
            boothDetailsValues.put("Pension", 2);
        }
        if (ration_Yes.isChecked()){
            boothDetailsValues.put("Ration", 1);
        }else {
            boothDetailsValues.put("Ration", 2);
        }
        if (worker_Yes.isChecked()){
            boothDetailsValues.put("Const_Assist", 1);
        }else {
            boothDetailsValues.put("Const_Assist", 2);
        }
        // Type is "A" in add mode and "E" only if an "edit" extra is present.
        if (getIntent().getStringExtra("edit") != null) {
            boothDetailsValues.put("Type", "E");
        }else {
            boothDetailsValues.put("Type", "A");
        }


        // The returned row id (Increment_Id) becomes the payload's Auto_id, which the server
        // echoes back so the reply can be matched to this local row.
        long boothId = DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.BOOTH_ADD, null, boothDetailsValues);


        arrayList.clear();
        HashMap map = new HashMap();
        map.put("booth_name", booth_name.getText().toString());
        map.put("booth_no", booth_no.getText().toString());
        map.put("house_no", house_no.getText().toString());
        map.put("full_name", name.getText().toString());
        map.put("father_name", father_husband_name.getText().toString());
        map.put("voter_serial_no", voter_serial_no.getText().toString());
        map.put("phone_no",phone.getText().toString());
        // Auto_id carries the local row id and id carries 0, matching the row's Parent_Id.
        map.put("Auto_id",boothId);
        map.put("id",0);
        map.put("call_user_id",ID);
        map.put("ward_id",ward_id);
        if (pension_Yes.isChecked()){
            map.put("pension",1);
        }else {
            map.put("pension", 2);
        }
        if (ration_Yes.isChecked()){
            map.put("ration",1);
        }else {
            map.put("ration", 2);
        }
        if (worker_Yes.isChecked()){
            map.put("worker_assist",1);
        }else {
            map.put("worker_assist",2);
        }
        if (getIntent().getStringExtra("edit") != null) {
            map.put("type","E");
        }else {
            map.put("type","A");
        }

        arrayList.add(map);


        // The map already holds the booth values, so clearing the fields here does not change what
        // is sent.
        if (Value.equals("add_diff")){
            booth_no.setText("");
            booth_name.setText("");
            house_no.setText("");
            radioGroup1.clearCheck();
            radioGroup2.clearCheck();
            radioGroup3.clearCheck();
        }

        // A JSONException is only printed; no request is queued in that case.
        try {
            send_data_to_server(arrayList,getResources().getString(R.string.added_successfully),Value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the list under a "data" key to BOOTH_ADD_ACTIVITY with a bearer token, then updates
     * the local rows and navigates from the callbacks. The sentList copy keeps the callback's view
     * of what was sent, because arrayList is a field that a later add_data or edit_data clears and
     * refills.
     */
    public void send_data_to_server(ArrayList arrayList2, String toast_msg, final String Value)throws JSONException{
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));

        HashMap map = new HashMap();
        map.put("data", arrayList2);
        final ArrayList sentList = new ArrayList(arrayList2);

        // JSONObject turns the list of maps into a JSON array, for example
        // {"data":[{"full_name":"...","Auto_id":5,"type":"A",...}]}.
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.BOOTH_ADD_ACTIVITY, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                same_house_hold.setEnabled(true);
                different_house_hold.setEnabled(true);

                Toast.makeText(House_Hold_Add.this, toast_msg,Toast.LENGTH_SHORT).show();
                try {

                    // Each "A" entry in the reply carries the server "id" and the echoed
                    // "Auto_id". For example, {"type":"A","id":"812","Auto_id":"5"} sets row 5's
                    // Parent_Id to 812 and clears its Type. A reply without a "data" array throws
                    // here and skips the cleanup and the navigation below.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("type").equals("A")) {

                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD +" SET Type = '',Parent_Id = ? WHERE Increment_Id = ?", new Object[]{jsonObject.getString("id"), jsonObject.getString("Auto_id")});

                        }
                    }

                    // These statements run only after a successful reply. They drop the rows
                    // marked "D" and clear the "E" flags of the rows sent in this request. On
                    // the error path the flags are left as they were.
                    for (Object sentItem : sentList) {
                        Map sent = (Map) sentItem;
                        // String.valueOf is used for the comparison because type may be a literal
                        // put by add_data or edit_data, or a string read from the cursor in
                        // delete_data.
                        if ("D".equals(String.valueOf(sent.get("type")))) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BOOTH_ADD +" WHERE Type = 'D' AND Increment_Id = ?", new Object[]{String.valueOf(sent.get("Auto_id"))});
                        } else if ("E".equals(String.valueOf(sent.get("type")))) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD +" SET Type = '' WHERE Type = 'E' AND Increment_Id = ?", new Object[]{String.valueOf(sent.get("Auto_id"))});
                        }
                    }

                    // "add_same" keeps the booth fields for the next member of the same house.
                    if (Value.equals("add_same")){
                        getEdittedDataForSame();
                    }else if (Value.equals("add_diff")){
                        // Restarts this activity without an "edit" extra, so it opens in add mode
                        // with an empty form. page_name is passed on so back navigation still
                        // works.
                        Intent intent = new Intent(House_Hold_Add.this, House_Hold_Add.class);
                        intent.putExtra("gram", getIntent().getStringExtra("gram"));
                        intent.putExtra("page_name", getIntent().getStringExtra("page_name"));
                        intent.putExtra("ward", getIntent().getStringExtra("ward"));
                        startActivity(intent);
                        finish();
                    }else if (Value.equals("save") || Value.equals("delete")){
                        // After a save or a delete, the user returns to the listing for the same
                        // gram and ward.
                        Intent intent = new Intent(House_Hold_Add.this, HouseHoldListing.class);
                        intent.putExtra("gram", getIntent().getStringExtra("gram"));
                        intent.putExtra("ward", getIntent().getStringExtra("ward"));
                        startActivity(intent);
                        finish();
                    }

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

                same_house_hold.setEnabled(true);
                different_house_hold.setEnabled(true);

                commonUtilities.showVolleyErrorMessage(House_Hold_Add.this, error,getResources().getString(R.string.network_unavailable_offline));

                if (Value.equals("add_same")){
                    getEdittedDataForSame();
                }else if (Value.equals("add_diff")){
                    Intent intent = new Intent(House_Hold_Add.this, House_Hold_Add.class);
                    intent.putExtra("gram", getIntent().getStringExtra("gram"));
                    intent.putExtra("page_name", getIntent().getStringExtra("page_name"));
                    intent.putExtra("ward", getIntent().getStringExtra("ward"));
                    startActivity(intent);
                    finish();
                }else if (Value.equals("save") || Value.equals("delete")){
                    Intent intent = new Intent(House_Hold_Add.this, HouseHoldListing.class);
                    intent.putExtra("gram", getIntent().getStringExtra("gram"));
                    intent.putExtra("page_name", getIntent().getStringExtra("page_name"));
                    intent.putExtra("ward", getIntent().getStringExtra("ward"));
                    startActivity(intent);
                    finish();
                }

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Cursor tokenData = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " +DatabaseHandler.USER_LOGIN_DATA
                        , null);
                if(tokenData.getCount()>0){
                    tokenData.moveToFirst();
                    jwt_token = tokenData.getString(12);
                }
                tokenData.close();

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + jwt_token);//token
                return params;
            }
        };
        // Volley's DefaultRetryPolicy starts at 50,000 ms with one retry. With a backoff
        // multiplier of 1.0, the retry waits 50,000 + 50,000 × 1.0 = 100,000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonArrayRequest, "TEST");
    }

    /**
     * Rewrites the edited row in place and sends it with its local id and Parent_Id. The flags
     * follow the same rule as add_data: 1 for a checked Yes, 2 for anything else.
     */
    public void edit_data(final String Value){
        int pension,ration,worker_assist;
        if (pension_Yes.isChecked()){
            pension = 1;
        }else {
            pension = 2;
        }
        if (ration_Yes.isChecked()){
            ration = 1;
        }else {
            ration = 2;
        }
        if (worker_Yes.isChecked()){
            worker_assist = 1;
        }else {
            worker_assist = 2;
        }

        Cursor checkID = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BOOTH_ADD +" WHERE Increment_Id=?", new String[]{String.valueOf(id)});
        if (checkID.getCount() > 0) {
            checkID.moveToFirst();

            // A row with Parent_Id "0" was never confirmed by the server, so it keeps Type "A" and
            // is sent again as an add. A confirmed row becomes "E".
            if (checkID.getString(1).equals("0")) {//Parent Id is 0
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD +" SET GP=?,WD=?,Bname=?,Bno=?,Name=?,F_Name=?,V_srNo=?,Hs_No=?,Const_Assist = ?,Ration = ?,Phone = ?,Type = 'A',Pension = ? WHERE Increment_Id=?",
                        new Object[]{String.valueOf(GP), String.valueOf(WD), booth_name.getText().toString(), booth_no.getText().toString(), name.getText().toString(), father_husband_name.getText().toString(), voter_serial_no.getText().toString(), house_no.getText().toString(), String.valueOf(worker_assist), String.valueOf(ration), phone.getText().toString(), String.valueOf(pension), String.valueOf(id)});
            }else {
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD +" SET GP=?,WD=?,Bname=?,Bno=?,Name=?,F_Name=?,V_srNo=?,Hs_No=?,Const_Assist = ?,Ration = ?,Phone = ?,Type = 'E',Pension = ? WHERE Increment_Id=?",
                        new Object[]{String.valueOf(GP), String.valueOf(WD), booth_name.getText().toString(), booth_no.getText().toString(), name.getText().toString(), father_husband_name.getText().toString(), voter_serial_no.getText().toString(), house_no.getText().toString(), String.valueOf(worker_assist), String.valueOf(ration), phone.getText().toString(), String.valueOf(pension), String.valueOf(id)});
            }
        }

        // Cleared before the single edited map is added, so no earlier payload is re-sent.
        arrayList.clear();

        String ward_id = "";

        Cursor wardData = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH+" WHERE Ward = ? AND Gram = ?", new String[]{String.valueOf(WD), String.valueOf(GP)});
        if (wardData.getCount() > 0) {
            if (wardData.moveToFirst()){
                ward_id = wardData.getString(1);
            }
        }
        wardData.close();

        // The payload is built only when the row with this id exists. Otherwise nothing is sent
        // and the user stays on the form.
        if (checkID.getCount() > 0) {
            checkID.moveToFirst();

            HashMap map = new HashMap();
            map.put("booth_name", booth_name.getText().toString());
            map.put("booth_no", booth_no.getText().toString());
            map.put("house_no", house_no.getText().toString());
            map.put("full_name", name.getText().toString());
            map.put("father_name", father_husband_name.getText().toString());
            map.put("voter_serial_no", voter_serial_no.getText().toString());
            map.put("phone_no", phone.getText().toString());
            map.put("ward_id", ward_id);
            // Auto_id is the local Increment_Id (column 0) and id is the server Parent_Id (column
            // 1), so the server can tell a pending add ("0") from an update.
            map.put("Auto_id", checkID.getString(0));
            map.put("id", checkID.getString(1));
            map.put("call_user_id", ID);
            if (pension_Yes.isChecked()) {
                map.put("pension", 1);
            } else {
                map.put("pension", 2);
            }
            if (ration_Yes.isChecked()) {
                map.put("ration", 1);
            } else {
                map.put("ration", 2);
            }
            if (worker_Yes.isChecked()) {
                map.put("worker_assist", 1);
            } else {
                map.put("worker_assist", 2);
            }

            // This mirrors the Type written by the UPDATE above, so the payload and the row agree.
            if (checkID.getString(1).equals("0")) {//Parent Id is 0
                map.put("type", "A");
            }else {
                map.put("type", "E");
            }

            arrayList.add(map);

            try {
                send_data_to_server(arrayList, getResources().getString(R.string.edited_successfully), Value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        checkID.close();
    }
    /**
     * Fills the form from the BOOTH_ADD row matching the name, phone and id extras together; if
     * any of them differs from the stored row, the form stays empty. The columns used are 8 (booth
     * name), 9 (booth number), 10 (house number), 11 (name), 12 (father/husband name), 13 (voter
     * serial number), 14 (phone), and 15 to 17 for the pension, ration and worker flags.
     */
    public void getEdittedData(){
        // set User Info
        Cursor checkName = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BOOTH_ADD+" WHERE Name= ? AND  Phone= ? AND  Increment_Id= ? "
                , new String[]{String.valueOf(Name), String.valueOf(Phone), String.valueOf(id)});
        if (checkName.getCount() > 0) {
            checkName.moveToFirst();

            name.setText(checkName.getString(11));
            booth_no.setText(checkName.getString(9));
            booth_name.setText(checkName.getString(8));
            phone.setText(checkName.getString(14));
            voter_serial_no.setText(checkName.getString(13));
            father_husband_name.setText(checkName.getString(12));
            house_no.setText(checkName.getString(10));

            // Only "1" and "2" set a choice; any other stored value leaves both buttons in that
            // group as they were.
            if (checkName.getString(15).equals("1")) {
                pension_Yes.setChecked(true);
                pension_No.setChecked(false);
            } else if (checkName.getString(15).equals("2")) {
                pension_No.setChecked(true);
                pension_Yes.setChecked(false);
            }if (checkName.getString(16).equals("1")) {
                ration_Yes.setChecked(true);
                ration_No.setChecked(false);
            } else if (checkName.getString(16).equals("2")) {
                ration_No.setChecked(true);
                ration_Yes.setChecked(false);
            }

            if (checkName.getString(17).equals("1")) {
                worker_Yes.setChecked(true);
                worker_No.setChecked(false);
            } else if (checkName.getString(17).equals("2")) {
                worker_No.setChecked(true);
                worker_Yes.setChecked(false);
            }
        }
        checkName.close();
    }

    /**
     * Called by both callbacks for "add_same", so the next person can be entered under the same
     * booth and house number.
     */
    public void getEdittedDataForSame(){
        // clear the person fields, keep the booth details
                        name.setText("");
                        phone.setText("");
                        voter_serial_no.setText("");
                        father_husband_name.setText("");
                        radioGroup1.clearCheck();
                        radioGroup2.clearCheck();
                        radioGroup3.clearCheck();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("page_name").equals("selection_page")) {
            Intent intent = new Intent(House_Hold_Add.this, SelectionPageBooth.class);
            intent.putExtra("gram", GP);
            intent.putExtra("ward", WD);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(House_Hold_Add.this, HouseHoldListing.class);
            intent.putExtra("gram", GP);
            intent.putExtra("ward", WD);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Marks the row "D", then sends every row currently marked "D", including any left from
     * earlier deletes whose request failed. Each row gets its own ward_id, and a successful reply
     * deletes each sent row locally.
     */
    public void delete_data(final String Value){
        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD +" SET Type = 'D' WHERE Increment_Id=?", new Object[]{String.valueOf(id)});

        HashMap map = new HashMap();

        ArrayList list = new ArrayList();
        String ward_id = "";

        Cursor deleteData = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BOOTH_ADD +" WHERE Type = 'D'", null);
        if (deleteData.getCount() > 0) {
            deleteData.moveToFirst();
            do {
                map = new HashMap();
                map.put("booth_name", deleteData.getString(8));
                map.put("booth_no", deleteData.getString(9));
                map.put("house_no", deleteData.getString(10));
                map.put("full_name", deleteData.getString(11));
                map.put("father_name", deleteData.getString(12));
                map.put("voter_serial_no", deleteData.getString(13));
                map.put("phone_no", deleteData.getString(14));
                map.put("Auto_id", deleteData.getString(0));
                map.put("id", deleteData.getString(1));
                map.put("call_user_id", ID);
                // The flags and type are sent as the stored strings, so here type is "D" for every
                // entry.
                map.put("pension", deleteData.getString(15));
                map.put("ration", deleteData.getString(16));
                map.put("worker_assist", deleteData.getString(17));
                map.put("type", deleteData.getString(18));

                // These locals hide the GP and WD fields, so each ward lookup uses the row's own
                // gram (column 6) and ward (column 7).
                String GP = deleteData.getString(6);
                String WD = deleteData.getString(7);
                // Reset for each row, so a row without a matching ward sends an empty ward_id
                // instead of the previous row's value.
                ward_id = "";
                Cursor wardData = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH+" WHERE Ward = ? AND Gram = ?", new String[]{String.valueOf(WD), String.valueOf(GP)});
                if (wardData.getCount() > 0) {
                    if (wardData.moveToFirst()){
                        ward_id = wardData.getString(1);
                    }
                }
                wardData.close();

                map.put("ward_id",ward_id);

                list.add(map);
            }while (deleteData.moveToNext());

            // The request is sent only when at least one "D" row exists, which is always true
            // right after the UPDATE above if id matched a row.
            try {
                send_data_to_server(list,getResources().getString(R.string.deleted_successfully),Value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        deleteData.close();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {//Toolbar back button

        // This local id hides the id field holding the row being edited.
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {

            if (getIntent().getStringExtra("page_name").equals("selection_page")) {
                Intent intent = new Intent(House_Hold_Add.this, SelectionPageBooth.class);
                intent.putExtra("gram", GP);
                intent.putExtra("ward", WD);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(House_Hold_Add.this, HouseHoldListing.class);
                intent.putExtra("gram", GP);
                intent.putExtra("ward", WD);
                startActivity(intent);
                finish();
            }
        }
        return true;
    }

}
