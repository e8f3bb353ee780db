/*
 * Settings screen that loads the user's row from the local USER_LOGIN_DATA table and shows its
 * flags in several switches, a priority spinner and the visibility of some sections, then sends
 * each change a user makes to a server. onCreate reads the row, sets every widget's starting
 * state, and only then attaches listeners, so the setChecked calls made while loading don't send
 * anything. Each switch shows a wait dialog and calls one sending method. That method posts a JSON
 * body with a bearer token through the AppSingleton queue and, when the reply's status is true,
 * writes the new value back into the table. The ringtone picker, schedule and priority screens are
 * opened from here, and back navigation picks its destination from the stored user type code.
 */
package in.org.pelvefen.android.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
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

import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPageBooth;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.SMS.SmsActivity;
import in.org.pelvefen.android.Social_Media.ScheduleTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values read in onCreate are kept in fields so the listeners and network callbacks can reach them
 * later; token_id in particular feeds every Authorization header this class sends.
 */
public class SettingPage extends AppCompatActivity {
    ActionBar actionBar;
    SharedPreferences sharedPreferences;
    ConstraintLayout constraintLayout,constraintLayout_client,constraintLayoutSound,sms_layout1;
    TextView client,schedule_time,monitor_textview;
    ConstraintLayout constraintLayout_schedule;
    int volume;

    Spinner choose_prority;
    ArrayList<String> arrayList;
    ArrayAdapter arrayAdapter;
    ConstraintLayout set_notif_pro;

    View view17,view13;

    Switch toggleButton,toggleButton2,aSwitch,toggleButton_screen,toggleButton_beep;
    ConstraintLayout sms_layout,manitoor_layout;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Bearer token taken from column 12 of the first login row. It stays empty when the table has
     * no rows, and requests then carry "Bearer " with nothing after it.
     */
    String token_id="";
    /**
     * Shared between a switch listener and the request it starts. The listener must assign it
     * before calling sendingNotifScreen, sendingBeep, sendingNotification or sendingMonitor,
     * because their callbacks call isShowing on whatever dialog this field holds at that moment.
     */
    ProgressDialog progressDialog;
    CommonUtilities commonUtilities;
    DatabaseHandler databaseHandler;
    Button set_Ringtone;
    /**
     * Flag strings copied from the login row. Each defaults to empty so the equals checks in
     * onCreate still run when no row exists, and they then take their not-"1" or not-"0" branches.
     */
    String monitor_flag="";String Notification_flag="",Beep_Flag="";String scheduleTime="";
    String Notification_screen="";
    String value="";
    /**
     * Defaults to 0 so the spinner stays on its first entry when no row exists or the stored
     * priority is 0.
     */
    int mod,priority=0;
    /**
     * user_type holds the code compared in onBackPressed and onOptionsItemSelected. Color_flag,
     * read from column 10, decides whether the client section shows while monitoring is off.
     */
    String  tonePath,Color_flag="",user_type="";

    /**
     * Builds the screen in a fixed order: open the database, bind the views, read the login row,
     * set each widget's starting state, then register the listeners. Several blocks set the client
     * section's visibility, and the last one to touch it wins. Example: with Monitor "0" and
     * Color_flag "1", the first check hides the client section, the column-10 check shows only the
     * monitor rows, and the final Monitor check shows the client section again.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        // Goes through the handler first so it can set up the database before openOrCreateDatabase
        // stores a direct handle in the static field that every query in this class uses.
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        aSwitch = (Switch) findViewById(R.id.switchButton);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayoutSound);
        constraintLayout_schedule=(ConstraintLayout)findViewById(R.id.constraintLayout112);
        constraintLayoutSound = (ConstraintLayout) findViewById(R.id.constraintLayoutSound1);
        sms_layout1 = (ConstraintLayout) findViewById(R.id.sms_layout1);
        set_notif_pro = (ConstraintLayout) findViewById(R.id.set_notif_pro);
        manitoor_layout=(ConstraintLayout)findViewById(R.id.monitor_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar=getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
        getSupportActionBar().setHomeButtonEnabled(Boolean.TRUE);
        getSupportActionBar().setTitle(R.string.setting_Page);


        commonUtilities = new CommonUtilities();

        new DatabaseHandler(this).getWritableDatabase();
        sms_layout = (ConstraintLayout) findViewById(R.id.sms_layout);
        toggleButton = (Switch) findViewById(R.id.toggleButton);
        toggleButton2 = (Switch) findViewById(R.id.toggleButton2);
        toggleButton_screen = (Switch) findViewById(R.id.toggleButton_screen);
        toggleButton_beep=(Switch)findViewById(R.id.toggleButton_beep);
        set_Ringtone = (Button) findViewById(R.id.button27);
        schedule_time=(TextView)findViewById(R.id.textView166);
        // The "time" entry in MyPrefs holds the monitoring schedule. Its empty default means
        // schedule_time gets no text.
        sharedPreferences=getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        scheduleTime=sharedPreferences.getString("time","");
        choose_prority = (Spinner) findViewById(R.id.spinner);
        view17 = (View) findViewById(R.id.view17);
        view13 = (View) findViewById(R.id.view13);
        client=(TextView)findViewById(R.id.textView273);
        constraintLayout_client=(ConstraintLayout)findViewById(R.id.constraintLayout);
        monitor_textview=(TextView)findViewById(R.id.textView272);
        // Spinner values are strings that match what gets written to Prority_Notif and sent to the
        // server. Values 1 and 2 are not offered, which is why a stored priority maps to index
        // priority-2.
        arrayList = new ArrayList<String>();
        arrayList.add("0");
        arrayList.add("3");
        arrayList.add("4");
        arrayList.add("5");
        arrayAdapter = new ArrayAdapter(this, R.layout.simple_list_item, arrayList);
        choose_prority.setAdapter(arrayAdapter);

        // Only the first row is read, and columns are fetched by position. These indexes must
        // match the table's column order or the wrong values land in the flags.
        final Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " +
                DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
            monitor_flag = cursor.getString(18);
            Notification_flag = cursor.getString(19);
            Beep_Flag=cursor.getString(33);
            Notification_screen = cursor.getString(31);
            priority=cursor.getInt(32);
            Color_flag=cursor.getString(10);
            user_type=cursor.getString(20);
        }
        // Any value other than "1", including the empty default, shows the sound, priority and
        // divider views and hides the client section. A later block can show the client section
        // again.
        if (!monitor_flag.equals("1")) {
            constraintLayoutSound.setVisibility(View.VISIBLE);
            view13.setVisibility(View.VISIBLE);
            view17.setVisibility(View.VISIBLE);
            set_notif_pro.setVisibility(View.VISIBLE);
            constraintLayout_client.setVisibility(View.GONE);
            client.setVisibility(View.GONE);
        }
        // Spinner entries are 0,3,4,5, so a stored priority of 3..5 sits at index priority-2
        if(priority!=0){
            choose_prority.setSelection(priority-2);
        }

        // Only an explicit "0" leaves the screen switch off. The empty flag left by a missing row
        // turns it on, while the beep, notification and monitor switches start off in that case.
        if (Notification_screen.equals("0")) {
            toggleButton_screen.setChecked(false);
        } else {
            toggleButton_screen.setChecked(true);
        }

        // The schedule text appears only when monitoring is off and a time was saved. Any other
        // Monitor value, including empty, clears the text.
        if (monitor_flag.equals("0")) {
            if (!(scheduleTime.equals(""))) {
                schedule_time.setText(getResources().getString(R.string.monitoring_time_is) + scheduleTime);
            }
        }
        else
        {
            schedule_time.setText(null);
        }
        // Beep defaults the opposite way to the screen switch: anything other than "1" leaves it
        // off.
        if (Beep_Flag.equals("1")) {
            toggleButton_beep.setChecked(true);
        } else {
            toggleButton_beep.setChecked(false);
        }
        // Second read of the same first row. Column 10 is the same column stored in Color_flag. A
        // "1" shows the monitor switch row, the schedule row and its label. Anything else hides
        // them along with the client section.
        final Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM  " +
                DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            if(cursor1.getString(10).equals("1")) {
                manitoor_layout.setVisibility(View.VISIBLE);
                constraintLayout_schedule.setVisibility(View.VISIBLE);
                monitor_textview.setVisibility(View.VISIBLE);
            }
            else
            {

                monitor_textview.setVisibility(View.GONE);
                constraintLayout_schedule.setVisibility(View.GONE);
                manitoor_layout.setVisibility(View.GONE);
                constraintLayout_client.setVisibility(View.GONE);
                client.setVisibility(View.GONE);
            }
        }

        if (Notification_flag.equals("1")) {
            toggleButton2.setChecked(true);
        } else {
            toggleButton2.setChecked(false);
        }

        // Final say on the client section: hidden while monitoring is on, otherwise shown only
        // when Color_flag is "1".
        if (monitor_flag.equals("1")) {
            toggleButton.setChecked(true);
            constraintLayout_client.setVisibility(View.GONE);
            client.setVisibility(View.GONE);
        } else {
            toggleButton.setChecked(false);
            if(Color_flag.equals("1")){
                constraintLayout_client.setVisibility(View.VISIBLE);
                client.setVisibility(View.VISIBLE);
            }else{
                constraintLayout_client.setVisibility(View.GONE);
                client.setVisibility(View.GONE);
            }
        }

        // Both this button and the sound layout open the system ringtone picker with request code
        // 3, which onActivityResult checks for. The last URI saved in SoundPrefs is passed so the
        // picker marks it as current, or null when none is stored.
        set_Ringtone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "CHOOSE RINGTONE SOUND");
                SharedPreferences settings = getSharedPreferences("SoundPrefs", MODE_PRIVATE);
                String stringuri = settings.getString("tone", "");
                if (!stringuri.equals("")) {
                    Uri url = Uri.parse(stringuri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, url);
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                }
                // The picked tone comes back through onActivityResult, not through this listener.
                startActivityForResult(intent, 3);
            }
        });

        // Opens the priority settings screen and finishes this one, so coming back needs a new
        // SettingPage, which runs onCreate and reads the table again.
        constraintLayoutSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingPage.this, SettingPrority.class);
                startActivity(intent);
                finish();
            }
        });
        constraintLayout_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads Monitor again from the table instead of using the field, so a change made
                // by the monitor switch during this visit counts. Scheduling opens only when the
                // value is "0". Otherwise a toast tells the user they are now the monitor and the
                // screen stays.
                final Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    monitor_flag = cursor.getString(18);
                }
                if (monitor_flag.equals("0")) {
                    Intent intent = new Intent(SettingPage.this, ScheduleTime.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SettingPage.this, getResources().getString(R.string.you_are_now_monitor), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every switch listener follows the same pattern: store a wait dialog in the shared field,
        // then send "1" or "0". The switch moves at once, but the table changes only when the
        // server answers with a true status, so after a rejected change the next load shows the
        // old value.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                progressDialog = ProgressDialog.show(SettingPage.this, "", getResources().getString(R.string.please_wait));
                if (b) {
                    sendingMonitor("1");
                } else {
                    sendingMonitor("0");
                }
            }
        });

        toggleButton_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                progressDialog = ProgressDialog.show(SettingPage.this, "", getResources().getString(R.string.please_wait));
                if (b) {
                    sendingNotifScreen("1");
                } else {
                    sendingNotifScreen("0");
                }
            }
        });

        toggleButton_beep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                progressDialog = ProgressDialog.show(SettingPage.this, "", getResources().getString(R.string.please_wait));
                if (b) {
                    sendingBeep("1");
                } else {
                    sendingBeep("0");
                }
            }
        });

        toggleButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                progressDialog = ProgressDialog.show(SettingPage.this, "", getResources().getString(R.string.please_wait));
                if (b) {
                    sendingNotification("1");
                } else {
                    sendingNotification("0");
                }
            }
        });

        // Writes the chosen value into Prority_Notif for every row of the table before the server
        // call, so the local value changes even if the request later fails. Example: picking "4"
        // runs SET Prority_Notif = '4' and then posts value "4".
        choose_prority.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (adapterView.getSelectedItem().toString().equals("0")) {
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Prority_Notif = '0'");
                } else if (adapterView.getSelectedItem().toString().equals("3")) {
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Prority_Notif = '3'");
                } else if (adapterView.getSelectedItem().toString().equals("4")) {
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Prority_Notif = '4'");
                } else if (adapterView.getSelectedItem().toString().equals("5")) {
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Prority_Notif = '5'");
                }
                // Runs for every selection event, including one that picks the value already
                // stored.
                send_priority_value(adapterView.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Reassigns the shared static handle before the mute query runs.
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The mute switch starts on when any row has mute_unmute "0". With no match or an empty
        // table it starts off.
        Cursor cursor2 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA
                + " WHERE mute_unmute= '0'", null);
        if (cursor2.getCount() > 0) {
            aSwitch.setChecked(true);
        } else {
            aSwitch.setChecked(false);
        }

        // Same picker launch as the set_Ringtone button, attached to the sound layout. It also
        // uses request code 3 and the saved SoundPrefs tone.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "CHOOSE RINGTONE SOUND");
                SharedPreferences settings = getSharedPreferences("SoundPrefs", MODE_PRIVATE);
                String stringuri = settings.getString("tone", "");
                if (!stringuri.equals("")) {
                    Uri url = Uri.parse(stringuri);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, url);
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                }
                startActivityForResult(intent, 3);
            }
        });
        // SmsActivity is started without finishing this screen, so pressing back there returns
        // here.
        sms_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingPage.this, SmsActivity.class);
                startActivity(intent);
            }
        });

        // Registered after the mute switch was set above, so loading the stored mute state doesn't
        // send it back to the server. Any later change, by the user or in code, sends the switch's
        // current state.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                send_mutedata_to_server();
            }
        });
    }

    /**
     * Posts is_screen_notif with the given status and, on a true reply status, copies it into
     * Notif_Screen. A false status shows the error toast and leaves the table unchanged. The
     * caller must already have put a dialog in progressDialog.
     */
    private void sendingNotifScreen(final String status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_screen_notif", status);
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SET_NOTIFICATION_SCREEN, jsonobject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    // The dialog is dismissed before status is checked, so it closes whether the
                    // server accepts or rejects the change.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // getBoolean throws when status is missing or not a boolean. That goes to the
                    // catch, which only logs and dismisses the dialog, with no toast.
                    if (response.getBoolean("status")) {
                        if (status.equals("1")) {
                            // Only "1" and "0" are written. Any other status string would be sent
                            // but not stored.
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Notif_Screen = '1'");
                        } else if (status.equals("0")) {
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Notif_Screen = '0'");
                        }

                    } else {
                        Toast.makeText(SettingPage.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError error)
            {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            // Delegates unchanged to JsonObjectRequest's own parsing.
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
            {
                return super.parseNetworkResponse(response);
            }
            // Adds the token read from the login row as a bearer Authorization header to every
            // attempt, including the retry.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        // Volley timing here: the first attempt times out after 50,000 ms and one retry is
        // allowed. A multiplier of 1.0 adds the current timeout to itself, so the retry waits up
        // to 100,000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        // Added to the shared AppSingleton queue under the tag EODISHA, as every request in this
        // class is.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "EODISHA");
    }

    /**
     * Posts call_beep to the same endpoint constant as the screen setting, with only the body key
     * different. On a true status it stores the value in Call_Beep. Dialog handling and error
     * cases follow sendingNotifScreen.
     */
    private void sendingBeep(final String status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("call_beep", status);
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SET_NOTIFICATION_SCREEN, jsonobject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A false status shows the error toast, and Call_Beep keeps its previous
                    // value.
                    if (response.getBoolean("status")) {
                        if (status.equals("1")) {
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Call_Beep = '1'");
                        } else if (status.equals("0")) {
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Call_Beep = '0'");
                        }

                    } else {
                        Toast.makeText(SettingPage.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError error)
            {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
            {
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "EODISHA");
    }

    /**
     * Posts is_notification to SET_NOTIFICATION and, on a true status, stores it in the
     * Notification column. It follows the same dialog rules and failure paths as the other switch
     * senders.
     */
    private void sendingNotification(final String status) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_notification", status);
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SET_NOTIFICATION, jsonobject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.getBoolean("status")) {
                        if (status.equals("1")) {
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Notification = '1'");
                        } else if (status.equals("0")) {
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Notification = '0'");
                        }

                    } else {
                        Toast.makeText(SettingPage.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError error)
            {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
            {
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "EODISHA");
    }

    /**
     * Sends the mute switch state as an integer: 0 when the switch is on, 1 when it is off. It
     * uses its own local dialog rather than the shared field. On success, the value written to
     * mute_unmute follows the switch as it is when the reply arrives. A false status changes
     * nothing and shows no message.
     */
    public void send_mutedata_to_server() {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "please wait");
        HashMap<String, Integer> params = new HashMap<String, Integer>();

        // Switch on means muted (0), off means unmuted (1)
        if (aSwitch.isChecked()) {
            params.put("mute_unMute", 0);
        } else {
            params.put("mute_unMute", 1);
        }
        // Integer map values make the JSON body carry numbers, while the other senders send
        // strings.
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.MUTE_UNMUTE, jsonobject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so a reply without a status key still closes the
                // dialog.
                progressDialog.dismiss();
                try {
                    if (response.getBoolean("status")) {
                        if (aSwitch.isChecked()) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET mute_unmute= '0'");
                        } else {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET mute_unmute= '1'");
                        }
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
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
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
        // Same 50 s first timeout and single retry as the other requests.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "EODISHA");
    }

    /**
     * Posts mntr_st and, only on a true status, changes the layout and stores Monitor. Turning
     * monitoring on hides the sound, priority, divider and client views, then calls
     * check_monitor_status after the table update. Turning it off shows all of them again. The
     * caller must already have put a dialog in progressDialog.
     */
    public void sendingMonitor(final String status)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mntr_st", status);
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.MONITOR_ACCESS, jsonobject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Volley delivers responses on the main thread, which is what allows the view
                    // changes in this callback.
                    if (response.getBoolean("status")) {
                        if (status.equals("1"))
                        {
                            constraintLayoutSound.setVisibility(View.GONE);
                            view13.setVisibility(View.GONE);
                            view17.setVisibility(View.GONE);
                            set_notif_pro.setVisibility(View.GONE);
                            constraintLayout_client.setVisibility(View.GONE);
                            client.setVisibility(View.GONE);
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Monitor = '1'");
                            CommonUtilities.check_monitor_status(SettingPage.this);
                        } else if (status.equals("0")) {
                            constraintLayoutSound.setVisibility(View.VISIBLE);
                            view13.setVisibility(View.VISIBLE);
                            view17.setVisibility(View.VISIBLE);
                            set_notif_pro.setVisibility(View.VISIBLE);
                            client.setVisibility(View.VISIBLE);
                            constraintLayout_client.setVisibility(View.VISIBLE);
                            DatabaseHandler.sqLiteDatabase.execSQL("UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Monitor = '0'");

                        }
                    } else {
                        Toast.makeText(SettingPage.this, "Error!!", Toast.LENGTH_SHORT).show();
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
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
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "EODISHA");
    }

    /**
     * Picks the destination by user_type: "13" or "17" go to SelectionDashboard, "14" goes to
     * SelectionPageBooth, and anything else, including the empty default, goes to Dashboard. super
     * is not called and this screen is not finished, so it stays under the screen just started.
     */
    @Override
    public void onBackPressed() {
        if(user_type.equals("13")||user_type.equals("17")){
            Intent intent = new Intent(SettingPage.this, SelectionDashboard.class);
            startActivity(intent);
        }
        else if(user_type.equals("14")){
            Intent intent = new Intent(SettingPage.this, SelectionPageBooth.class);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(SettingPage.this, Dashboard.class);
            startActivity(intent);
        }
    }
    /**
     * Handles only the toolbar home button and routes the same way as back. The "13"/"17" branch
     * and the default branch finish this screen, but the "14" branch does not. It returns true for
     * every item, so nothing reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                if(user_type.equals("13")||user_type.equals("17")){
                    Intent intent = new Intent(SettingPage.this, SelectionDashboard.class);
                    startActivity(intent);
                    finish();
                }
                else if(user_type.equals("14")){
                    Intent intent = new Intent(SettingPage.this, SelectionPageBooth.class);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(SettingPage.this, Dashboard.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
        return true;
    }

    /**
     * Posts the picked ringtone URI string under the key ringtone, showing its own local wait
     * dialog. The reply's status is read but not acted on. A missing key is only logged, and no
     * local state depends on the result.
     */
    public void sendData_from_server(String Uri)
    {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "please wait");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ringtone", Uri);
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.RINGTONE, jsonobject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    response.getBoolean("status");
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
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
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
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "EODISHA");
    }

    /**
     * Acts only on request code 3 with RESULT_OK, so a cancelled picker or another request code
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 3)
        {
            try
            {
                SharedPreferences settings = getSharedPreferences("SoundPrefs", MODE_PRIVATE);
                // A pick with no URI clears every entry in SoundPrefs, not just tone, so the next
                // picker launch passes null as the current tone.
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null)
                {
                    // The tone string goes to the server and into the SoundPrefs tone entry, where
                    // both picker launches read it back.
                    tonePath=uri.toString();
                    sendData_from_server(tonePath);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("tone", String.valueOf(uri));
                    editor.apply();

                    // Play a short preview of the chosen tone
                    final MediaPlayer mp = MediaPlayer.create(SettingPage.this, uri);
                    mp.start();
                    // Stops the preview 3000 ms after it starts, so the chosen tone plays for
                    // about three seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mp.stop();
                        }
                    }, 3000);
                }
                else
                {
                    settings.edit().clear().commit();
                }
            } catch (Exception e) {
                // Any failure while reading the result, saving or starting playback is only
                // logged. The screen stays as it was, but the server call may already have been
                // queued.
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the spinner value under the key value to PRIORITY_NOTIFICATION without a wait dialog.
     * The spinner listener has already updated the table, so this only tells the server. A failure
     * shows the raw Volley error text in a toast, and the status in a successful reply is read but
     * otherwise ignored.
     */
    public void send_priority_value(String value)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("value", value);
        JSONObject jsonobject = new JSONObject(params);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.PRIORITY_NOTIFICATION, jsonobject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    response.getBoolean("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SettingPage.this, error.toString(), Toast.LENGTH_SHORT).show();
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
        // Same timing as the other requests: 50,000 ms, then one retry of up to 100,000 ms.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "EODISHA");

    }

    /**
     * Does nothing beyond the superclass. Screen state is set only in onCreate, so coming back to
     * a live instance does not re-read the table.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
