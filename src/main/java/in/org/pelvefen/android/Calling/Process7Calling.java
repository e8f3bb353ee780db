/*
 * Runs the after-call form for the contact whose name, number, comment and map_id sit in static
 * fields of MyFirebaseMessagingService. The user can end the live call, pick one outcome radio
 * button, add a comment and submit. Submit checks the call has ended, that an outcome is chosen
 * and that there is a connection. It then reads the latest call-log duration and posts a JSON
 * report with a bearer token through the shared Volley queue. On a successful status, the reported
 * map_id row is deleted from MESSAGE_TABLE. The next queued message, if any, is loaded into the
 * form and dialled; otherwise the whole app is closed.
 */
package in.org.pelvefen.android.Calling;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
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

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.ConnectionDetector;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Process7Calling extends AppCompatActivity {
    ImageView end_call ;
    TextView name,number,comment_box;
    RadioGroup radioGroup;
    RadioButton notvalid,no_reply,busy_waiting,switched_off,out_of_networkarea,name_notmatch,success,failure;
    EditText comment;
    Button submit;
    /**
     * Static flag: set true when the screen opens and after the next call is started, false once
     * the server accepts a report.
     */
    public static boolean check_data_submit;
    ConnectionDetector connectionDetector;
    ProgressDialog pd;
    /**
     * Bearer token for the Authorization header; stays "" when USER_LOGIN_DATA has no rows.
     */
    String token_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process7_calling);
        DatabaseHandler db = new DatabaseHandler(Process7Calling.this);
        db.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        check_data_submit = true;
        notvalid = (RadioButton)findViewById(R.id.radio);
        busy_waiting = (RadioButton)findViewById(R.id.radio1);
        switched_off = (RadioButton)findViewById(R.id.radio3);
        no_reply = (RadioButton)findViewById(R.id.radio4);
        out_of_networkarea = (RadioButton)findViewById(R.id.radio11);
        name_notmatch = (RadioButton)findViewById(R.id.radio6);
        success = (RadioButton)findViewById(R.id.radio10);
        failure = (RadioButton)findViewById(R.id.failure);

        name = (TextView)findViewById(R.id.textView157);
        number = (TextView)findViewById(R.id.textView159);
        comment = (EditText) findViewById(R.id.comment_box);
        submit = (Button) findViewById(R.id.button44);
        comment_box = (TextView) findViewById(R.id.textView162);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        end_call = (ImageView) findViewById(R.id.end_call);
        name.setText(MyFirebaseMessagingService.FullName);
        number.setText(MyFirebaseMessagingService.Phone_No);
        comment_box.setText(MyFirebaseMessagingService.Comment);
        connectionDetector = new ConnectionDetector(this);

        String calling_data_query = " SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA;
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(calling_data_query, null);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            // Only the first row of USER_LOGIN_DATA is read, and the token is taken from its
            // column 12.
            token_id = cursor.getString(12);
        }

        end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while TelephonyReceiver reports a call in progress; check_fcm_call is
                // cleared before hanging up.
                if(TelephonyReceiver.check_ongoing_call_state) {
                    MyFirebaseMessagingService.check_fcm_call = false;
                    endCall(Process7Calling.this);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: call must be over, an outcome must be chosen (validation
                // returns true when none is), then a connection is needed.
                if(!TelephonyReceiver.check_ongoing_call_state){
                    if(!validation()){

                        if(connectionDetector.isConnectingToInternet()){
                            // Must run before send_data_to_server because it fills the
                            // call_duration field that the request sends.
                            getAllCallLogs(Process7Calling.this);
                            // The dialog is dismissed in both the success and error listeners.
                            pd = ProgressDialog.show(Process7Calling.this,"","Please Wait");
                            try {
                                send_data_to_server(number.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            Toast.makeText(Process7Calling.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(Process7Calling.this, "Please Select a Radio Value", Toast.LENGTH_SHORT).show();    
                    }
                }else {
                    Toast.makeText(Process7Calling.this, "Please End Call to Continue", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Left empty so the back key does nothing; the screen is left only through a submitted report.
     */
    @Override
    public void onBackPressed() {
    }

    // Ends the ongoing call through the hidden ITelephony interface.
    public void endCall(Context context) {
        // Reflectively calls the non-public getITelephony on the TelephonyManager, then endCall on
        // the object it returns. Any failure, including a missing method, is caught and only
        // printed, so the call stays up with no message.
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try
        {
            Method m = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("getITelephony");
            m.setAccessible(true);

            Object telephony = m.invoke(telephonyService);
            Method end = Class.forName(telephony.getClass().getName()).getDeclaredMethod("endCall");
            end.setAccessible(true);

            end.invoke(telephony);
            // Blocks the calling thread, the UI thread when reached from the button, for two
            // seconds before the toast.
            Thread.sleep(2000);
            Toast.makeText(context, "Call Ended", Toast.LENGTH_SHORT).show();

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true when none of the eight outcome buttons is checked, so true means the form is
     * incomplete.
     */
    public boolean validation(){
        return !notvalid.isChecked() && !busy_waiting.isChecked() && !switched_off.isChecked() && !no_reply.isChecked() &&
                !out_of_networkarea.isChecked() && !name_notmatch.isChecked() && !success.isChecked() && !failure.isChecked();
    }

    /**
     * Filled by getAllCallLogs; remains "" if the call log is empty.
     */
    String call_duration = "";
    private void send_data_to_server(String phone_number) throws JSONException {

        HashMap<String,String> param = new HashMap<>();
        // The first checked button in this order picks radio_value; with none checked the key is
        // left out, which validation prevents.
        if(notvalid.isChecked()){

            param.put("radio_value",CommonUtilities.NOT_VALID);

        }else if(busy_waiting.isChecked()){

            param.put("radio_value",CommonUtilities.BUSY_WATING);

        }else if(switched_off.isChecked()){

            param.put("radio_value",CommonUtilities.SWITCHED_OFF);

        }else if(no_reply.isChecked()){

            param.put("radio_value",CommonUtilities.NO_REPLY);

        }else if(out_of_networkarea.isChecked()){

            param.put("radio_value",CommonUtilities.OUT_OF_NETWORK);

        }else if(name_notmatch.isChecked()){

            param.put("radio_value",CommonUtilities.NAME_NOT_MATCHED);

        }else if(success.isChecked()){

            param.put("radio_value",CommonUtilities.SUCCESS);

        }else if(failure.isChecked()){

            param.put("radio_value",CommonUtilities.FAILURE);

        }

        param.put("comment",comment.getText().toString());
        param.put("duration",call_duration);
        param.put("map_id",MyFirebaseMessagingService.map_id);
        // Local time as day-month-year with 24-hour hours, minutes and seconds.
        String checkin_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
        param.put("date",checkin_time);

        // The map becomes the JSON body: radio_value, comment, duration, map_id and date.
        JSONObject object = new JSONObject(param);

        final JsonObjectRequest daily_collection = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SAVE_CALL_DETAILS, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                try {
                    // Any other status, or a missing key, leaves the form as it is; exceptions
                    // here are only printed.
                    if(response.getBoolean("status")){
                        check_data_submit = false;

                        String check_update_query = " SELECT * FROM " + DatabaseHandler.MESSAGE_TABLE + " WHERE Value = ?";
                        // The reported map_id is looked up in MESSAGE_TABLE's Value column and
                        // deleted if present; if it is absent the app exits without loading
                        // another number.
                        Cursor check_update_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(check_update_query, new String[]{String.valueOf(MyFirebaseMessagingService.map_id)});
                        if(check_update_cursor.getCount()>0){
                            String delete_query = " DELETE FROM " + DatabaseHandler.MESSAGE_TABLE + " WHERE Value = ?";
                            DatabaseHandler.sqLiteDatabase.execSQL(delete_query, new Object[]{String.valueOf(MyFirebaseMessagingService.map_id)});
                            String search_fcm_id = " SELECT * FROM " + DatabaseHandler.MESSAGE_TABLE;
                            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(search_fcm_id, null);
                            // Loads the first remaining message into the static fields. Column 0
                            // is the phone number, 1 the comment, 2 the map_id, 3 the name and 4
                            // the call type. The form is then reset for that contact.
                            if(cursor.getCount() > 0){
                                cursor.moveToFirst();
                                MyFirebaseMessagingService.check_fcm_call = true;
                                MyFirebaseMessagingService.FullName = cursor.getString(3);
                                MyFirebaseMessagingService.Comment = cursor.getString(1);
                                MyFirebaseMessagingService.call_type = cursor.getString(4);
                                MyFirebaseMessagingService.map_id = cursor.getString(2);
                                MyFirebaseMessagingService.Phone_No = cursor.getString(0);
                                MyFirebaseMessagingService.check_fcm_call = true;
                                name.setText(MyFirebaseMessagingService.FullName);
                                number.setText(MyFirebaseMessagingService.Phone_No);
                                comment_box.setText(MyFirebaseMessagingService.Comment);
                                comment.setText("");
                                radioGroup.clearCheck();
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:"+MyFirebaseMessagingService.Phone_No));
                                // Dials the next number at once with NEW_TASK and CLEAR_TASK, so
                                // the call runs in a new task; check_data_submit turns true again
                                // for the new report.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                check_data_submit = true;

                            }else {
                                // With no queued messages left, every activity in the task is
                                // finished and the process is ended.
                                finishAffinity();
                                System.exit(0);
                            }
                        }else {
                            finishAffinity();
                            System.exit(0);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP error the dialog is closed and the form stays filled, so
                // the user can submit again.
                pd.dismiss();

            }
        }){

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Runs for every response Volley delivers to this request. The status code and
                // decoded body are printed before JSON parsing.
                int mStatusCode = response.statusCode;
                System.out.println("Response Status Code : "+mStatusCode);

                String mResult = null;
                try {
                    mResult = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ContentValues ct = new ContentValues();
                // The body is stored in VOLLEY_ERROR_TABLE on successful responses as well as
                // failed ones; if decoding fails, a null value is stored.
                ct.put("Error",mResult);
                DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.VOLLEY_ERROR_TABLE,null,ct);

                System.out.println("Response Result ===>" + mResult);

                // The parent class does the real JSON parsing of the same bytes, so the logging
                // above does not change what onResponse receives.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> stringMap = new HashMap<>();
                // Sends the token from USER_LOGIN_DATA; with no login row this is "Bearer "
                // followed by nothing.
                stringMap.put("Authorization","Bearer " + token_id);
                return stringMap;
            }
        };

        // 50 000 ms first timeout, at most one retry, backoff multiplier 1.
        daily_collection.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),1,1));

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(daily_collection,
                "ELITABI");

    }

    /**
     * Reads the newest call-log entry and stores its duration in call_duration, which is also
     * returned; the submit handler ignores the return and relies on the field.
     */
    public String getAllCallLogs(Context context ) {


        String phNumber = null; String callType  = null;
        String callDate  = null;
        String callName = null;
        String newCall= null;
        // Sorting by date descending makes the first row the most recent call, normally the one
        // just ended.
        String strOrder = CallLog.Calls.DATE + " DESC";
        String strUriCalls = "content://call_log/calls";
        Uri queryUri = Uri.parse(strUriCalls);
        Cursor managedCursor =  context.getContentResolver().query(queryUri, null, null, null,strOrder);
        // With an empty log nothing is read and call_duration keeps its earlier value.
        if (managedCursor.moveToFirst()) {
            int managedNumber = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int managedName = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int managedType = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int callDate1 = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int newCall1 = managedCursor.getColumnIndex(CallLog.Calls.NEW);
            int managedDuration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
            phNumber = managedCursor.getString(managedNumber);
            callName = managedCursor.getString(managedName);
            callDate = managedCursor.getString(callDate1);
            // The call-log date is epoch milliseconds.
            long timesamp = Long.parseLong(callDate);
            String timestamp_date = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(new Date(timesamp));
            callType =    managedCursor.getString(managedType);
            newCall = managedCursor.getString(newCall1);
            // CallLog duration is in seconds; this string is what the report sends as "duration".
            call_duration = managedCursor.getString(managedDuration);
        } return call_duration;
    }
}
