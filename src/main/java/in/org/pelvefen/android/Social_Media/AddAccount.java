/*
 * Runs a form screen that adds or edits a social account record (handle, password, date of birth
 * and contact details) for the logged-in user. On create it reads the first row of the local login
 * table for the user id, contact details and bearer token. In edit mode it finds the local server
 * id for the handle named in the intent and loads the form from the server; otherwise it prefills
 * the form from the login row. Save validates the form, may cache it locally, posts it to the
 * server and, on success, writes the result into the local TWITTER_DETAIL table before opening the
 * listing. Cancel, the up arrow and back all choose the next screen by whether TWITTER_DETAIL has
 * any rows.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form activity whose fields carry state between onCreate, the click listeners, the date picker
 * and the two network callbacks.
 */
public class AddAccount extends AppCompatActivity {
    EditText mobile, email, first_name, last_name, dob, twitter_handle, pwd, assign_to;
    Button Save, Cancel;
    Intent intent;
    ActionBar actionBar;
    /**
     * True means at least one check failed; the Save handler resets it to false before each
     * validation pass because the checks only ever set it to true.
     */
    boolean isValidation = false;
    /**
     * The contact fields, names and token come from the login row and stay empty when that table
     * has no rows. server_inc_id is set only in edit mode, and social_data_id only after a
     * successful fetch, so both stay null in add mode.
     */
    String mobile_number = "", Email = "", final_name = "", firstName = "", lastName = "",jwt_token="",server_inc_id,social_data_id;
    /**
     * Id is the logged-in user's id from the login row, sent as user_id in the POST body; it stays
     * 0 when there is no login row.
     */
    int Id = 0,dob_varCount=0;
    /**
     * Today's date, refreshed on every getDOB call; it is the picker's start date and, on API 21,
     * the limit the picked date is checked against.
     */
    int mYear, mMonth, mDay;
    /**
     * current_api picks the date-picker branch; the selected_* fields keep the last date the
     * picker accepted.
     */
    int current_api,selected_mYear,selected_mMonth,selected_mDay;
    CommonUtilities commonUtilities;
    ConnectionDetector connectionDetector;
    /**
     * Shared by both requests; each request shows a new dialog and stores it here, and its
     * callbacks dismiss whichever dialog is stored at that moment.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_account);
        mobile = (EditText) findViewById(R.id.editText15);
        email = (EditText) findViewById(R.id.editText16);
        first_name = (EditText) findViewById(R.id.editText17);
        last_name = (EditText) findViewById(R.id.editText18);
        dob = (EditText) findViewById(R.id.editText19);
        twitter_handle = (EditText) findViewById(R.id.editText20);
        pwd = (EditText) findViewById(R.id.editText21);
        assign_to = (EditText) findViewById(R.id.editText22);
        Save = (Button) findViewById(R.id.button20);
        Cancel = (Button) findViewById(R.id.button21);
        commonUtilities = new CommonUtilities();
        connectionDetector = new ConnectionDetector(AddAccount.this);
        current_api = Build.VERSION.SDK_INT;
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        intent = getIntent();

        // Any non-null "edit_account" extra switches the screen to edit mode; the same check is
        // repeated in onCreate, on Save and in the POST response.
        if (intent.getStringExtra("edit_account") != null) {
            String handler = intent.getStringExtra("handlerName");
            actionBar.setTitle(R.string.edit_account);
            // The handle is bound as a query argument; if no row matches, server_inc_id stays
            // null.
            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL + " WHERE handler_name = ?", new String[]{handler});
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                // Column 10 is read by position, so this depends on the column order of
                // TWITTER_DETAIL.
                server_inc_id = cursor.getString(10);
            }
            cursor.close();

        } else
            actionBar.setTitle(R.string.Add_Twitter_Account);


        // Only the first row of the login table is used; all values below are read by column
        // position.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            Id = DatabaseHandler.cursor.getInt(7);
            mobile_number = DatabaseHandler.cursor.getString(5);
            Email = DatabaseHandler.cursor.getString(3);
            firstName = DatabaseHandler.cursor.getString(1);
            lastName = DatabaseHandler.cursor.getString(2);
            jwt_token = DatabaseHandler.cursor.getString(12);
            // First and last name joined with one space, for example first name A and last name B
            // give "A B"; this fills the assigned-to field in add mode.
            final_name = firstName + " " + lastName;
        }
        DatabaseHandler.cursor.close();

        // This must run after the handle lookup above, because getDataFromServer encodes
        // server_inc_id into the request URL.
        if (intent.getStringExtra("edit_account") != null) {
            try {
                getDataFromServer();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Add mode prefills only the user's own details; date of birth, handle and password
            // are left for the user to enter.
            mobile.setText(mobile_number);
            email.setText(Email);
            assign_to.setText(final_name);
            first_name.setText(firstName);
            last_name.setText(lastName);
        }

        // Leaves the screen for the listing when any TWITTER_DETAIL row exists; with zero rows it
        // goes to the social media feature screen instead.
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
                int accountCount = DatabaseHandler.cursor.getCount();
                DatabaseHandler.cursor.close();
                if (accountCount > 0) {
                    Intent intent = new Intent(AddAccount.this, TwitterAccountListing.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(AddAccount.this, SocialMediaFeature.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // Hides the soft keyboard before opening the date dialog, so the keyboard is not left open
        // over it.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dob.getWindowToken(), 0);
                getDOB();
            }
        });


        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the flag first, since a failure from an earlier tap would otherwise block
                // every later save.
                isValidation = false;
                isValidation();
            if (!isValidation){
                // Builds the list of handles already stored locally from column 3 of every
                // TWITTER_DETAIL row.
                ArrayList<String> list = new ArrayList<String>();
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    do {
                        list.add(DatabaseHandler.cursor.getString(3));
                    } while (DatabaseHandler.cursor.moveToNext());
                }
                DatabaseHandler.cursor.close();

                // The local account-detail cache is written only when adding a handle not yet in
                // that list, and only when the device reports a connection. The POST below runs
                // whatever the outcome here, in both modes.
                if (intent.getStringExtra("edit_account") == null && !list.contains(twitter_handle.getText().toString())) {
                    if (connectionDetector.isConnectingToInternet()) {

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("mobile", mobile.getText().toString());
                        contentValues.put("email", email.getText().toString());
                        contentValues.put("first_name", first_name.getText().toString());
                        contentValues.put("last_name", last_name.getText().toString());
                        contentValues.put("dob", dob.getText().toString());
                        contentValues.put("twitter_handle_name", twitter_handle.getText().toString());
                        contentValues.put("password", pwd.getText().toString());
                        contentValues.put("assigned_to", assign_to.getText().toString());
                        // The flag is stored as the string "0" on each new cached row.
                        contentValues.put("authorize_flag", "0");
                        // Deleting any row with the same handle before inserting keeps at most one
                        // cached row per handle name.
                        DatabaseHandler.sqLiteDatabase.delete(DatabaseHandler.TWITTER_ACCOUNT_DETAIL, "twitter_handle_name = ?", new String[]{twitter_handle.getText().toString()});
                        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.TWITTER_ACCOUNT_DETAIL, null, contentValues);
                    } else
                        Toast.makeText(AddAccount.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
                // The server request is made after the local steps; the response decides whether
                // the local TWITTER_DETAIL table is changed.
                try {
                    sendingDataToServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
                else
                    Toast.makeText(AddAccount.this, R.string.val_all_field_required, Toast.LENGTH_SHORT).show();

            }

            // Runs every check rather than stopping at the first failure, so all field errors
            // appear at once; each failed check sets an error on its field and sets the flag.
            private void isValidation() {
                if (mobile.getText().toString().length() == 0) {
                    mobile.setError(getResources().getString(R.string.Phone_Number_Field_Required));
                    isValidation = true;
                }
                // An empty number also fails this length check, so its message replaces the
                // "required" message set just above. Only length is checked; for example "12345"
                // (5 characters) fails and any 10 or more characters pass.
                if (mobile.getText().toString().length() < 10) {
                    isValidation = true;
                    mobile.setError(getResources().getString(R.string.Phone_Number_Must_be_10_digit));
                }
                String emailText = email.getText().toString().trim();
                int len = emailText.length();
                int dot = emailText.lastIndexOf("@");
                int dot1 = emailText.lastIndexOf(".");
                int less = emailText.indexOf("@");
                int great = emailText.indexOf(".");
                // The trimmed address must be non-empty and match the pattern below.
                if (!email.getText().toString().trim().equals("")) {
                    if (!email.getText().toString().trim().matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                        email.setError(getResources().getString(R.string.valid_email));
                        email.requestFocus();
                        isValidation =true;
                    } else {
                        email.setError(null);
                    }
                } else {
                    isValidation = true;
                    email.setError(getResources().getString(R.string.Email_Field_is_required));
                }

               // Date of birth is only checked for being present; its format comes from the date
               // picker.
               if (dob.getText().toString().length() == 0) {
                   dob.setError(getResources().getString(R.string.DOB_Field_is_required));
                    isValidation = true;
                }
                else{
                    dob.setError(null);
                }

                // The handle is only checked for being non-empty; whether it is already stored is
                // decided in the Save handler.
                if (twitter_handle.getText().toString().length() == 0) {
                    twitter_handle.setError(getResources().getString(R.string.Please_Specify_the_handler_name));
                    isValidation = true;
                }
                if (pwd.getText().toString().length() == 0) {
                    pwd.setError(getResources().getString(R.string.Password_Field_is_Required));
                    isValidation = true;
                }

            }
        });

    }


    /**
     * Opens a date dialog that starts on today and cannot go past now, writing the chosen date
     * into the dob field as dd-MM-yyyy.
     */
    public void getDOB() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        // Only API level 21 exactly gets the manual future-date checks in its listener; every
        // other level relies on setMaxDate alone.
        if (current_api == 21) {
         DatePickerDialog datePickerDialog =  new DatePickerDialog(AddAccount.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {




                            // A picked date later than today clears the field. For example, if
                            // today is day 10 of month index 4, picking day 12 of that month, any
                            // day of month index 5 in the same year, or any day in a later year
                            // all leave dob empty.
                            if ((mDay<dayOfMonth) && (mYear == year && mMonth == monthOfYear)) {
                                dob.setText("");
                            } else if((mMonth < monthOfYear) && (mYear == year)){
                                dob.setText("");} else if((mYear < year)) {
                                dob.setText("");
                            }
                            else {
                                selected_mYear = year;
                                selected_mMonth = monthOfYear;
                                selected_mDay = dayOfMonth;
                                // The picker's month is zero-based, hence the +1; the text is then
                                // rewritten with zero padding below.
                                dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                dob.setError(null);

                                // Pads day and month to two digits. For example day 5, month index
                                // 2, year Y gives "05-03-Y", and day 15, month index 10 gives
                                // "15-11-Y".
                                if (dayOfMonth <= 9) {
                                    {if ((monthOfYear+1) <= 9) {
                                        dob.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                                    } else
                                        dob.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");}
                                }else { if ((monthOfYear+1) <= 9) {
                                    dob.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                                } else
                                    dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
                                }

                            }



                        }
                    }, mYear, mMonth, mDay);
            // Capping the picker at the current time stops future days from being chosen in the
            // dialog itself.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
            datePickerDialog.setCanceledOnTouchOutside(false);
        } else {

            // Outside API 21 the picked date is taken as given and formatted the same way.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            selected_mYear = year;
                            selected_mMonth = monthOfYear;
                            selected_mDay = dayOfMonth;

                            dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            dob.setError(null);

                            // Same padding as the API 21 branch: a day or month below 10 gets a
                            // leading zero.
                            if (dayOfMonth <= 9) {
                                {if ((monthOfYear+1) <= 9)
                                    dob.setText("0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                                else
                                    dob.setText("0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);}
                            }else { if ((monthOfYear+1) <= 9)
                                dob.setText(dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year);
                            else
                                dob.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);}

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.setCanceledOnTouchOutside(false);
            datePickerDialog.show();




        }

    }

    /**
     * Requests the stored account by Base64 of server_inc_id appended to the endpoint URL.
     * server_inc_id must be non-null here, or getBytes throws before any request is made.
     */
    public void getDataFromServer() throws JSONException {
        byte[] byteArray = Base64.encode(server_inc_id.getBytes(), Base64.DEFAULT);
        String string = new String(byteArray);
        // The dialog is shown before the request is queued and is dismissed in both the success
        // and error callbacks.
        progressDialog = ProgressDialog.show(AddAccount.this, "", "Please wait");
        JSONObject jsonObject = new JSONObject();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.GET_TWITTER_DATA+string, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // Fields are filled only when status is true; a false status dismisses the
                    // dialog and leaves the form empty with no message.
                    if (response.getBoolean("status")) {
                       JSONObject jsonObject = response.getJSONObject("data");
                        dob.setText(jsonObject.getString("dob"));
                        twitter_handle.setText(jsonObject.getString("twitter_handle"));
                        pwd.setText(jsonObject.getString("password"));
                        assign_to.setText(jsonObject.getString("assigned_name"));
                        mobile.setText(jsonObject.getString("mobile"));
                        email.setText(jsonObject.getString("email_address"));
                        first_name.setText(jsonObject.getString("first_name"));
                        last_name.setText(jsonObject.getString("last_name"));
                        // Kept so the later POST carries it as "id".
                        social_data_id = jsonObject.getString("social_data_id");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // After a failed fetch Save is disabled, so the form cannot be posted without the
                // server's data.
                Save.setEnabled(false);
                commonUtilities.showVolleyErrorMessage(AddAccount.this, error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token comes from the login row and is an empty string when that table had no
                // rows.
                headers.put("Authorization", "Bearer " + jwt_token);
                return headers;
            }
        };


        // 50-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue under its own tag.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * The up arrow follows the same routing as Cancel; this returns true for every menu item,
     * handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
                int accountCount = DatabaseHandler.cursor.getCount();
                DatabaseHandler.cursor.close();
                if (accountCount > 0) {
                    startActivity(new Intent(AddAccount.this, TwitterAccountListing.class));
                    finish();
                } else {
                    startActivity(new Intent(AddAccount.this, SocialMediaFeature.class));
                    finish();
                }
            }
        return true;
    }

    /**
     * Replaces the default back behaviour with the same routing as Cancel, finishing this screen
     * in both cases.
     */
    @Override
    public void onBackPressed() {
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
        int accountCount = DatabaseHandler.cursor.getCount();
        DatabaseHandler.cursor.close();
        if (accountCount>0) {
            startActivity(new Intent(AddAccount.this, TwitterAccountListing.class));
            finish();
        }
        else
        {
            startActivity(new Intent(AddAccount.this, SocialMediaFeature.class));
            finish();
        }
    }

    /**
     * Sends the form as a JSON POST body together with user_id and id; id is social_data_id, which
     * is null in add mode and set only by a successful fetch in edit mode.
     */
    private void sendingDataToServer() throws JSONException {
        progressDialog = ProgressDialog.show(AddAccount.this, "", getResources().getString(R.string.please_wait));
        Map<String , Object> map = new HashMap<>();
        map.put("mobile" , mobile.getText().toString());
            map.put("email_address" , email.getText().toString());  map.put("first_name" , first_name.getText().toString());
            map.put("last_name" , last_name.getText().toString());
            map.put("dob" , dob.getText().toString());
            map.put("twitter_handle" , twitter_handle.getText().toString());
            map.put("password" , pwd.getText().toString());
            map.put("user_id" , Id);
            map.put("id" , social_data_id);

        JSONObject jsonObject = new JSONObject(map);
        // Save is disabled while the request is in flight so it cannot be submitted twice; it is
        // re-enabled only on a rejected or failed request.
        Save.setEnabled(false);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SOCIAL_TWEET_DETAILS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                try {
                    if (response.getBoolean("status")) {
                        // In edit mode success renames the local row whose server_inc_id matches
                        // to the handle now in the form, then opens the listing.
                        if (intent.getStringExtra("edit_account") != null) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.TWITTER_DETAIL + " SET handler_name = ? WHERE server_inc_id = ?", new Object[]{twitter_handle.getText().toString(), server_inc_id});
                            Intent intent = new Intent(AddAccount.this, TwitterAccountListing.class);
                            startActivity(intent);
                            Toast.makeText(AddAccount.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else {
                            // In add mode a row for the handle is inserted only if none exists;
                            // its other columns hold the literal string "null" until filled below
                            // or elsewhere.
                            Cursor handlerCursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL + " WHERE handler_name = ?", new String[]{twitter_handle.getText().toString()});
                            int handlerCount = handlerCursor.getCount();
                            handlerCursor.close();
                            if (handlerCount <= 0) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("handler_name", twitter_handle.getText().toString());
                                contentValues.put("user_id", "null");
                                contentValues.put("access_token_secret", "null");
                                contentValues.put("access_token", "null");
                                contentValues.put("server_inc_id", "null");
                                contentValues.put("server_inc_id_lastdigit", "null");
                                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.TWITTER_DETAIL, null, contentValues);
                            }
                            // This local variable hides the field of the same name and holds the
                            // id the server returned for the new record.
                            String social_data_id = response.getString("social_data_id");
                            String last_digit ;
                            // Keeps only the last character. For example "1234" gives "4" and "7"
                            // gives "7", so both branches agree for a one-character id.
                            int lenth = social_data_id.length();
                            if (lenth == 1) {
                                last_digit = social_data_id;
                            } else {
                                Character last_character = social_data_id.charAt(social_data_id.length() - 1);
                                last_digit = last_character + "";
                            }
                            // Matches on handle name, so every local row with that handle gets the
                            // server id and its last character.
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.TWITTER_DETAIL + " SET server_inc_id = ? , server_inc_id_lastdigit = ? WHERE handler_name = ?", new Object[]{social_data_id, last_digit, twitter_handle.getText().toString()});

                            Intent intent = new Intent(AddAccount.this, TwitterAccountListing.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A false status re-enables Save and shows the server's message, leaving
                        // the form as entered.
                        Save.setEnabled(true);
                        Toast.makeText(AddAccount.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Save.setEnabled(true);
                commonUtilities.showVolleyErrorMessage(AddAccount.this, error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The raw response is passed to commonUtilities.showNewtworkResponse before
                // Volley's normal JSON parsing.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Uses the same bearer token as the fetch request.
                headers.put("Authorization", "Bearer " + jwt_token);
                return headers;
            }
        };

        // Same timeout and retry settings as the fetch request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "TEST");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
