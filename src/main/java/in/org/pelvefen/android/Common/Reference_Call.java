/*
 * Shows the contact an agent must phone and lets the agent end the call, then submit or pause with
 * an outcome that is posted to the server. onCreate fills the views from static fields of
 * MyFirebaseMessagingService, turns comma-separated role and wing codes into labels, and reads the
 * auth token and user type from the local login table. The user type, kept in
 * UserActive.User_type, picks the visible layout, what the buttons check, and the endpoint and
 * body that send_data and send_pause_data post with Volley under a bearer token. A successful
 * submit stores the next contact in those statics and dials it through requestForCallPermission,
 * while a successful pause opens UserActive and finishes. callend hangs up through reflection and
 * raises the shared check_call_end flag.
 */
package in.org.pelvefen.android.Common;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Calling.UserActive;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Reference_Call extends AppCompatActivity {

    /**
     * Views bound in onCreate; id holds the contact's map_id, which reference-call submissions
     * read back as the "id" field.
     */
    TextView id,name,phone,email,fb,district,constituency,wings,skills,twitter,engage;
    EditText note,text;
    ProgressDialog progressDialog;
    /**
     * Static flag raised by callend, endCall and check_call_end(); nothing in this class sets it
     * back to false.
     */
    public  static  boolean check_call_end = false;
    ConstraintLayout constraintLayout1,constraintLayout2;
    WebView webView2;
    /**
     * Stays empty when the login table has no rows, and getHeaders sends whatever it holds after
     * "Bearer ".
     */
    String token_id = "";
    Button submit_pause,submit;
    RadioGroup radioGroup;
    RadioButton  called,retry,approve,n_approve;
    ConnectionDetector connectionDetector;
    ImageView reconnecting;
    ImageView end_call;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reference__call);

        submit = findViewById(R.id.button44);
        end_call = findViewById(R.id.end_call);



        // DatabaseHandler.sqLiteDatabase is a static handle; this activity uses it for the login
        // query below and for the row that each parseNetworkResponse override inserts.
        DatabaseHandler databaseHandler = new DatabaseHandler(Reference_Call.this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        id = findViewById(R.id.textView227);
        name = findViewById(R.id.textView207);
        phone = findViewById(R.id.textView209);
        district = findViewById(R.id.textView199);
        constituency = findViewById(R.id.textView201);
        skills = findViewById(R.id.textView217);
        engage = findViewById(R.id.textView213);
        email = findViewById(R.id.textView197);
        wings = findViewById(R.id.textView203);
        fb = findViewById(R.id.textView210);
        twitter = findViewById(R.id.textView212);
        note = findViewById(R.id.editText29);
        submit_pause = findViewById(R.id.button53);


        // The contact comes from static fields on MyFirebaseMessagingService, so those must be
        // filled before this activity starts.
        id.setText(MyFirebaseMessagingService.map_id);
        name.setText(MyFirebaseMessagingService.FullName);
        phone.setText(MyFirebaseMessagingService.Phone_No);
        district.setText(MyFirebaseMessagingService.District);
        constituency.setText(MyFirebaseMessagingService.constituency);
        fb.setText(MyFirebaseMessagingService.fb);
        twitter.setText(MyFirebaseMessagingService.twitter);
        email.setText(MyFirebaseMessagingService.Email);
        engage.setText(MyFirebaseMessagingService.Engag);

        connectionDetector = new ConnectionDetector(Reference_Call.this);

        reconnecting = findViewById(R.id.imageView26);

        constraintLayout1 = findViewById(R.id.constraintLayout21);
        constraintLayout2 = findViewById(R.id.constraintLayout20);

        webView2 = findViewById(R.id.webView2);

        called = findViewById(R.id.called);
        retry = findViewById(R.id.retry);


        // A null base URL with "text/html" and "utf-8" makes the WebView render html_content as a
        // markup string, not load it from an address.
        webView2.loadDataWithBaseURL(null,MyFirebaseMessagingService.html_content,"text/html", "utf-8", null);

        // admin_role must be non-null here, because contains is called on it straight away.
        String admin_roles = MyFirebaseMessagingService.admin_role;

        List<String> admin_role = new ArrayList<>();
        // With a comma, the string is split and each known code is tested by exact match against
        // the pieces; matches add labels in the fixed order below, so codes for social media and
        // graphics design give ["Social Media", "Graphic design"].
        if(admin_roles.contains(",")) {

            String[] myList = admin_roles.split(",");
            List<String> myArray = Arrays.asList(myList);

            if (myArray.contains(CommonUtilities.SOCIAL_MEDIA)) {
                admin_role.add("Social Media");
            }
            if (myArray.contains(CommonUtilities.CITIZEN_SERVICE)) {
                admin_role.add("Citizen Service");
            }
            if (myArray.contains(CommonUtilities.TELE_CALLING)) {
                admin_role.add("T-P-1");
            }
            if (myArray.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                admin_role.add("T-P-2");
            }
            if (myArray.contains(CommonUtilities.TELE_CALLING_PROCESS3)) {
                admin_role.add("T-P-3");
            }
            if (myArray.contains(CommonUtilities.TELE_CALLING_PROCESS4)) {
                admin_role.add("T-P-4");
            }
            if (myArray.contains(CommonUtilities.GRAPHICS_DESIGN)) {
                admin_role.add("Graphic design");

            }
        }else
        {
            // Without a comma, an empty string shows "N/A" and any other value goes through the
            // substring checks below.
            if(admin_roles.equals("")){
                skills.setText("N/A");
            }else{
                // each check runs on the label chosen so far
                String roles = admin_roles;
                if (roles.contains(CommonUtilities.SOCIAL_MEDIA)) {
                    roles = ("Social Media");
                }
                if (roles.contains(CommonUtilities.CITIZEN_SERVICE)) {
                    roles = ("Citizen Service");
                }
                if (roles.contains(CommonUtilities.TELE_CALLING)) {
                    roles = ("T-P-1");
                }
                if (roles.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
                    roles = ("T-P-2");
                }
                if (roles.contains(CommonUtilities.TELE_CALLING_PROCESS3)) {
                    roles = ("T-P-3");
                }
                if (roles.contains(CommonUtilities.TELE_CALLING_PROCESS4)) {
                    roles = ("T-P-4");
                }
                if (roles.contains(CommonUtilities.GRAPHICS_DESIGN)) {
                    roles = ("Graphic design");
                }
                skills.setText(roles);
            }
        }
        // Labels are joined only when there are two or more; each one is prepended, so ["Social
        // Media", "Graphic design"] builds "Graphic design,Social Media," and the substring drops
        // the trailing comma, giving "Graphic design,Social Media".
        if(admin_role.size()>1){
            String desc = "";
            for (int i = 0; i < admin_role.size(); i++) {
                desc = (admin_role.get(i).toString()) + "," + desc;
            }
            desc = desc.substring(0, desc.length() - 1);
            skills.setText(desc);
        }

        // Wings are decoded the same way as roles, with five known codes; winglist must be
        // non-null, since contains is called on it.
        String winglists =  MyFirebaseMessagingService.winglist;

        List<String> winglist = new ArrayList<>();
        if(winglists.contains(",")) {
            String[] myList = winglists.split(",");
            List<String> myArray = Arrays.asList(myList);
            if (myArray.contains(CommonUtilities.bcjd)) {
                winglist.add("BCJD");
            }
            if (myArray.contains(CommonUtilities.byjd)) {
                winglist.add("BYJD");
            }
            if (myArray.contains(CommonUtilities.minority)) {
                winglist.add("MINORITY");
            }
            if (myArray.contains(CommonUtilities.women)) {
                winglist.add("WOMEN");
            }
            if (myArray.contains(CommonUtilities.none)) {
                winglist.add("NONE");
            }
        }else
        {

            // An empty wing string shows "N/A" rather than going through the checks.
            if (winglists.equals("")) {
                wings.setText("N/A");
            }else
            {

                // As with roles, each contains test here runs on the label already picked, not on
                // the original code string.
                String win = winglists;
                if (win.contains(CommonUtilities.bcjd)) {
                    win = "BCJD";
                }
                if (win.contains(CommonUtilities.byjd)) {
                    win = "BYJD";
                }
                if (win.contains(CommonUtilities.minority)) {
                    win = "MINORITY";
                }
                if (win.contains(CommonUtilities.women)) {
                    win = "WOMEN";
                }
                if (win.contains(CommonUtilities.none)) {
                    win = "NONE";
                }
                wings.setText(win);

            }
        }
        // Same reversed join as for roles: ["BCJD", "WOMEN"] becomes "WOMEN,BCJD," and then
        // "WOMEN,BCJD".
        if(winglist.size()>1){
            String desc = "";
            for (int i = 0; i < winglist.size(); i++) {
                desc = (winglist.get(i).toString()) + "," + desc;
            }
            desc = desc.substring(0, desc.length() - 1);
            wings.setText(desc);
        }


        engage.setText(MyFirebaseMessagingService.Engag);

        // Only the first row is read: column 12 gives the bearer token and column 20 the user
        // type, which the click handlers and both senders compare later. With no rows, the token
        // stays empty and User_type keeps whatever UserActive already held.
        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            token_id = c.getString(12);
            UserActive.User_type = c.getString(20);

            // Reference-call users see constraintLayout1 and every other type sees
            // constraintLayout2; the same test later decides whether the notes or the called/retry
            // choice is checked.
            if (UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {
                constraintLayout1.setVisibility(View.VISIBLE);
                constraintLayout2.setVisibility(View.GONE);
            }else
            {
                constraintLayout1.setVisibility(View.GONE);
                constraintLayout2.setVisibility(View.VISIBLE);
            }
        }
        c.close();



        // Pause needs a connection, then a non-blank note for reference calls or a checked
        // called/retry button for other types. Only then does it hang up and post the pause
        // request; failed checks show a toast and leave the call running.
        submit_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionDetector.isConnectingToInternet()) {

                    if (UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {
                        if (!note.getText().toString().trim().equals("")) {

                            MyFirebaseMessagingService.check_call_cancel();
                            callend();
                            try {
                                send_pause_data();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(Reference_Call.this, "Please Fill The Notes.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (called.isChecked() || retry.isChecked()) {
                            MyFirebaseMessagingService.check_call_cancel();
                            callend();
                            try {
                                send_pause_data();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(Reference_Call.this, "Please Select One", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(Reference_Call.this, getResources().getString(R.string.network_unavailable_please_try_again), Toast.LENGTH_SHORT).show();
                }


            }
        });



        // Dials again only while check_call_inititate is false; it makes the
        // check_call_inititate() call first, so taps while the flag is already true do nothing.
        reconnecting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!MyFirebaseMessagingService.check_call_inititate){
                    MyFirebaseMessagingService.check_call_inititate();
                    requestForCallPermission(MyFirebaseMessagingService.Phone_No);
                }

            }
        });



        // Same checks as pause, but a progress dialog is shown before the request, and send_data's
        // listeners dismiss it. The dialog must exist before send_data runs, because both
        // listeners call isShowing on it.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (connectionDetector.isConnectingToInternet()) {
                    if (UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {
                        if (!note.getText().toString().trim().equals("")) {
                            progressDialog = ProgressDialog.show(Reference_Call.this, "", getResources().getString(R.string.please_wait));
                            callend();
                            try {
                                send_data();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(Reference_Call.this, getResources().getString(R.string.please_fill_notes), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (called.isChecked() || retry.isChecked()) {

                            progressDialog = ProgressDialog.show(Reference_Call.this, "", getResources().getString(R.string.please_wait));
                            callend();
                            try {
                                send_data();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(Reference_Call.this, getResources().getString(R.string.select_option), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(Reference_Call.this, getResources().getString(R.string.network_unavailable_please_try_again), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Hang-up only; callend disables this button and nothing in this class enables it again.
        end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callend();
            }
        });


    }



    /**
     * Clears the call state in the service, raises the shared flag, then hangs up. Because endCall
     * sleeps for two seconds, the button is disabled only after that pause.
     */
    public  void callend(){
        MyFirebaseMessagingService.check_call_cancel();
        check_call_end = true;
        endCall(this);
        end_call.setEnabled(false);
    }

    /**
     * Request code passed with the permission request and matched in onRequestPermissionsResult.
     */
    int PERMISSION_ACTION_CALL = 90;
    /**
     * OK asks the system for the permission again; Cancel gives up and clears the call state with
     * check_call_cancel.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyFirebaseMessagingService.check_call_cancel();
                    }
                })
                .create()
                .show();
    }

    private void requestForPermission(String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_ACTION_CALL);
    }

    /**
     * With CALL_PHONE granted, an ACTION_CALL intent on "tel:" plus the number dials at once
     * without a dialer confirmation. Otherwise the system is asked, through the rationale dialog
     * when it says one is due, and the dial happens later from onRequestPermissionsResult.
     */
    public void requestForCallPermission(String Phone_No) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                showPermissionRationaleDialog("Test", Manifest.permission.CALL_PHONE);
            } else {
                requestForPermission(Manifest.permission.CALL_PHONE);
            }
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + Phone_No));
            startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant this re-enters requestForCallPermission with the current static number, which
        // now finds the permission and dials. A denial, or an empty result array from an
        // interrupted request, cancels the call state instead.
        if (requestCode == PERMISSION_ACTION_CALL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestForCallPermission(MyFirebaseMessagingService.Phone_No);
        } else if (requestCode == PERMISSION_ACTION_CALL) {
            MyFirebaseMessagingService.check_call_cancel();
        }
    }

    /**
     * Empty body, so the back key does not leave this screen; finish() is called from the pause
     * response.
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * Sets the flag before trying, so it is raised even when the hang-up fails. Any exception,
     * such as a missing method or a refused invoke, is caught and printed, and then no toast is
     * shown.
     */
    public void endCall(Context context) {
        check_call_end = true;
        TelephonyManager telephonyManager;

        try {

            // hangs up through the hidden ITelephony interface via reflection
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Class.forName on the runtime class name, together with getDeclaredMethod, searches
            // only that exact class's own declared methods, including private ones, and skips
            // inherited ones.
            Method getITelephonyMethod = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
            getITelephonyMethod.setAccessible(true);
            Object ITelephonyStub = getITelephonyMethod.invoke(telephonyManager);
            Method endCall = Class.forName(ITelephonyStub.getClass().getName()).getDeclaredMethod("endCall");
            endCall.setAccessible(true);
            endCall.invoke(ITelephonyStub);
            // Pauses the calling thread for 2000 ms before the toast; from the click handlers,
            // that is the main thread.
            Thread.sleep(2000);
            Toast.makeText(context, "Call Ended", Toast.LENGTH_SHORT).show();


        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Builds the body from the user type. Reference calls send the note and the shown id; the two
     * verification types send radio_value 1 for called or 2 for retry plus map_id, and differ only
     * in URL. With no matching type, the URL stays "" and the body is {}.
     */
    private void send_data() throws JSONException {

        String url = "";
        Map<String, Object> params = new HashMap<>();
        JSONObject js;

        if (UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {
            url = CommonUtilities.REFERENCE_CALL;
            params.put("note", note.getText().toString());
            params.put("id", id.getText().toString());
        }else if (UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL)){
            url = CommonUtilities.VERIFICATION_PENDING_USER;
            if (called.isChecked()) {
                params.put("radio_value",1);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
            else if (retry.isChecked()) {
                params.put("radio_value",2);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
        }else if (UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2)){
            url = CommonUtilities.HIARCHY_USER_CALL_PROCESS;
            if (called.isChecked()) {
                params.put("radio_value",1);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
            else if (retry.isChecked()) {
                params.put("radio_value",2);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
        }


        // JSONObject keeps the Integer radio values as JSON numbers and the ids as strings, for
        // example {"radio_value":1,"id":"..."}.
        js = new JSONObject(params);




        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, js,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // getBoolean throws when "status" is missing, which the catch below
                            // swallows; a false status leaves the screen unchanged with no
                            // message.
                            boolean status = response.getBoolean("status");

                            if(status){

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // The same service call that the reconnect button makes before
                                // dialing, done before the next contact is loaded.
                                MyFirebaseMessagingService.check_call_inititate();

                                if (UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {


                                    // Every getString throws if its key is missing, which aborts
                                    // the whole update before any static or view changes. Blank
                                    // values become "N/A", except name, id and mobile.
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    String FullName = jsonObject.getString("name");
                                    String map_id = jsonObject.getString("id");
                                    String Phone_No = jsonObject.getString("mobile");
                                    String Email = jsonObject.getString("email_address");
                                    // Names cross over here: State holds the server's "district"
                                    // and district holds its "constituency"; they end up in the
                                    // District and constituency statics.
                                    String State = jsonObject.getString("district");
                                    String district = jsonObject.getString("constituency");
                                    String gender = jsonObject.getString("gender");
                                    String admin_role = jsonObject.getString("admin_role");
                                    String fb = jsonObject.getString("fb_id");
                                    String twitter = jsonObject.getString("twitter");
                                    String eng = jsonObject.getString("eng");
                                    String wing = jsonObject.getString("wing");

                                    if(Email.equals("")){ Email = "N/A"; }
                                    if(State.equals("")){ State = "N/A"; }
                                    if(district.equals("")){ district = "N/A"; }
                                    if(gender.equals("")){ gender = "N/A"; }
                                    if(fb.equals("")){ fb = "N/A"; }
                                    if(twitter.equals("")){ twitter = "N/A"; }
                                    if(eng.equals("")){ eng = "N/A"; }
                                    if(admin_role.equals("")){ admin_role = "N/A"; }
                                    if(wing.equals("")){ wing = "N/A"; }

                                    MyFirebaseMessagingService.check_call_inititate();

                                    // The next contact replaces the static fields that onCreate
                                    // reads. The text views and notes are refreshed below.
                                    MyFirebaseMessagingService.map_id = map_id;
                                    MyFirebaseMessagingService.FullName = FullName;
                                    MyFirebaseMessagingService.Phone_No = Phone_No;
                                    MyFirebaseMessagingService.District = State;
                                    MyFirebaseMessagingService.constituency = district;
                                    MyFirebaseMessagingService.admin_role = admin_role;
                                    MyFirebaseMessagingService.Email = Email;
                                    MyFirebaseMessagingService.Engag = eng;
                                    MyFirebaseMessagingService.twitter = twitter;
                                    MyFirebaseMessagingService.fb = fb;
                                    MyFirebaseMessagingService.winglist = wing;
                                    MyFirebaseMessagingService.gender = gender;

                                    id.setText(map_id);
                                    name.setText(FullName);
                                    phone.setText(Phone_No);
                                    Reference_Call.this.district.setText(State);
                                    constituency.setText(district);
                                    email.setText(Email);
                                    Reference_Call.this.fb.setText(fb);
                                    Reference_Call.this.twitter.setText(twitter);
                                    engage.setText(eng);
                                    note.setText("");




                                    // Records when dialing started, in "dd-MM-yyyy HH:mm:ss" using
                                    // the device's default time zone.
                                    UserActive.initiate_call_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());

                                    // Dials the new number; without the permission, dialing waits
                                    // for the permission result.
                                    requestForCallPermission(Phone_No);

                                }else if (UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL) || UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2)){

                                    // Verification responses carry the number and id inside
                                    // "calling_data" and the HTML as the top-level "data" string;
                                    // only the statics are updated before dialing.
                                    JSONObject jsonObject = response.getJSONObject("calling_data");
                                    String html = response.getString("data");
                                    String Phone_No = jsonObject.getString("mobile");
                                    String map_id = jsonObject.getString("id");

                                    MyFirebaseMessagingService.Phone_No = Phone_No;
                                    MyFirebaseMessagingService.html_content = html;
                                    MyFirebaseMessagingService.map_id = map_id;

                                    requestForCallPermission(Phone_No);

                                }


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                },new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)  {

                // A failed submit only dismisses the dialog; the call has already been ended and
                // no message is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        })
        {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Volley calls this only for responses it treats as successful, so every such body
                // is written to VOLLEY_ERROR_TABLE. The charset comes from Content-Type,
                // defaulting to ISO-8859-1 in Volley; a decode failure stores null. The body is
                // then parsed by super, unaffected by the logging.
                int mStatusCode = response.statusCode;
                System.out.println("Response Status Code : " + mStatusCode);
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }

                ContentValues values = new ContentValues();
                values.put("Error", parsed);
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);

                System.out.println("Response Result ===>" + parsed);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Bearer token read from the login row in onCreate.
                params.put("Authorization", "Bearer " + token_id);


                return params;
            }

        };

        // 50 seconds is 50,000 ms for the first attempt; with Volley's defaults of one retry and
        // multiplier 1, the retry waits 50,000 + 50,000 × 1 = 100,000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");

    }

    /**
     * Same endpoints and bodies as send_data, except that reference calls also send pause "1"; the
     * verification types post exactly what a submit would. No progress dialog is shown.
     */
    private void send_pause_data() throws JSONException {

        String url = "";
        Map<String, Object> params = new HashMap<>();
        JSONObject js;

        if (UserActive.User_type.equals(CommonUtilities.CHECK_REFERENCE_CALL)) {
            url = CommonUtilities.REFERENCE_CALL;
            params.put("note", note.getText().toString());
            params.put("id", id.getText().toString());
            params.put("pause", "1");
        }else if (UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL)){
            url = CommonUtilities.VERIFICATION_PENDING_USER;
            if (called.isChecked()) {
                params.put("radio_value",1);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
            else if (retry.isChecked()) {
                params.put("radio_value",2);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
        }else if (UserActive.User_type.equals(CommonUtilities.CHECK_VERIFICATION_CALL_PROCESS_2)){
            url = CommonUtilities.HIARCHY_USER_CALL_PROCESS;
            if (called.isChecked()) {
                params.put("radio_value",1);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
            else if (retry.isChecked()) {
                params.put("radio_value",2);
                params.put("id",MyFirebaseMessagingService.map_id);
            }
        }

        js = new JSONObject(params);




        JsonObjectRequest jsObjRequest = new JsonObjectRequest(
                Request.Method.POST, url, js,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            boolean status = response.getBoolean("status");

                            if(status){

                                // Pausing leaves this screen for UserActive; finish() removes it,
                                // which matters because back is disabled here.
                                Intent intent = new Intent(Reference_Call.this,UserActive.class);
                                startActivity(intent);
                                finish();

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                    }
                },new Response.ErrorListener()
        {
            // A failed pause leaves the user on this screen with the call already ended and
            // nothing shown.
            @Override
            public void onErrorResponse(VolleyError error)  {


            }
        })
        {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Same logging as in send_data: each successful body becomes a row in
                // VOLLEY_ERROR_TABLE before normal JSON parsing.
                int mStatusCode = response.statusCode;
                System.out.println("Response Status Code : " + mStatusCode);
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }

                ContentValues values = new ContentValues();
                values.put("Error", parsed);
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);

                System.out.println("Response Result ===>" + parsed);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same bearer header as send_data, built from token_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token_id);


                return params;
            }

        };

        // Same 50-second retry policy as send_data.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "ELITABI");

    }

    /**
     * Static setter, so code without a reference to this activity can still mark the call as
     * ended.
     */
    public static void check_call_end(){
        check_call_end = true;
    }

}
