/*
 * Lets the user pick a date and time that is not in the past and registers a wake-up alarm at that
 * moment, which broadcasts to MyBroadcastReceiver. onCreate reads a monitor flag and a token from
 * the first row of the login table, and the last saved time from the "MyPrefs" preferences.
 * Tapping the text view runs showDateTimePicker, which chains a date dialog into a time dialog and
 * writes a "dd-MM-yyyy HH:mm" string into that view. The submit handler parses that string and
 * compares it with the current minute through convert_date; only then does it call setAlarm and
 * save the string under "time". RQS_1 and the picker fields are activity state shared by these
 * callbacks.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import in.org.pelvefen.android.Common.MyBroadcastReceiver;
import in.org.pelvefen.android.Common.SettingPage;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleTime extends AppCompatActivity {
    TextView textView;
    Button submit;
    ListView listview;
    ActionBar actionBar;

    TextView schdule_time;
    Toolbar toolbar;
    /**
     * Request code for the alarm's PendingIntent. It is incremented before each setAlarm, so
     * successive submits in one activity instance use 2, 3, and so on, and each gets a distinct
     * PendingIntent. A new instance starts again at 1, so its first submit reuses code 2.
     */
    int RQS_1 = 1;


    DatabaseHandler databaseHandler;
    Calendar date;

    SharedPreferences sharedPreferences;

    /**
     * yr, mnt, day, hr and min hold the values last picked in the dialogs; mnt is zero-based as
     * the DatePicker reports it, which is why the formatter adds 1.
     */
    int yr = 0, mnt = 0, day = 0, min = 0, hr = 0, yr1 = 0, mnt1 = 0, day1 = 0, min1 = 0, hr1 = 0;
    /**
     * mYear, mMonth and mDay hold today's date, captured each time the picker opens, and the date
     * callback compares the chosen day against them.
     */
    int mYear, mMonth, mDay, mYear1, mMonth1, mDay1, selected_mDay, selected_mYear, selected_mMonth;
    String token_id = "";
    /**
     * Set by the date callback when the chosen day is before today; the time callback reads it to
     * blank the field and then clears it.
     */
    boolean dateInvalid = false;
    int current_api;
    /**
     * monitorFlag stays "" when the login table has no row. That makes it differ from "0", so the
     * screen takes the "already a monitor" branch.
     */
    String scheduleTime = "", monitorFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_time);

        textView = (TextView) findViewById(R.id.textView164);
        submit = (Button) findViewById(R.id.button46);
        listview = (ListView) findViewById(R.id.listview);
        actionBar = getSupportActionBar();
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        schdule_time = (TextView) findViewById(R.id.textView167);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Schedule_Time);

        databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        // Opens the database file by name into DatabaseHandler's static fields, which this method
        // and other code share.
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            // Column 18 of the first row is read as the monitor flag, so this depends on the
            // table's column order.
            monitorFlag = DatabaseHandler.cursor.getString(18);
        }
        DatabaseHandler.cursor.close();
        sharedPreferences = getSharedPreferences("MyPrefs", 0);
        scheduleTime = sharedPreferences.getString("time", "");
        // Only the flag value "0" shows the saved schedule; every other value, including "" when
        // no row exists, shows the monitor toast and blanks the label.
        if (monitorFlag.equals("0")) {
            if (!scheduleTime.equals(""))
                schdule_time.setText(getResources().getString(R.string.Your_monitoring_has_been_scheduled_at) + scheduleTime);
        } else {
            Toast.makeText(ScheduleTime.this, getResources().getString(R.string.You_are_now_a_monitor), Toast.LENGTH_SHORT).show();
            schdule_time.setText("");
        }
        Cursor cursor = databaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Column 12 of the first row goes into token_id, which stays "" if the table is empty.
            token_id = cursor.getString(12);
        }
        cursor.close();

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateTimePicker();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is empty both before any pick and after the picker blanked a past day.
                if (!textView.getText().toString().equals("")) {
                    try {
                        Calendar cal = Calendar.getInstance();
                        // Formatting the current time to minute precision drops the seconds. A
                        // target in the current minute therefore compares equal (0) and is
                        // accepted rather than rejected as past.
                        String current = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new java.util.Date());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        Date d_ = simpleDateFormat.parse(current);

                        String test = textView.getText().toString();
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        // If the text cannot be parsed, control jumps to the empty catch below, so
                        // no alarm is set and no message is shown.
                        Date d = simpleDateFormat1.parse(test);

                        // A flag of -1 means the target is earlier than now. This catches a past
                        // hour on today's date, which the picker itself lets through.
                        int flag = convert_date(current, test);
                        if (flag == -1) {
                            Toast.makeText(ScheduleTime.this, getResources().getString(R.string.Invalid_Time), Toast.LENGTH_SHORT).show();
                        } else if (flag == 1 || flag == 0) {
                            // The alarm fires at the parsed minute with seconds at zero. For
                            // example, "05-03-yyyy 09:07" fires at 09:07:00 local time.
                            cal.setTime(d);
                            RQS_1++;
                            setAlarm(cal);
                            // Saving the string under "time" lets onCreate show the scheduled time
                            // when the screen is opened again.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("time", textView.getText().toString());
                            editor.apply();
                            scheduleTime = textView.getText().toString();
                            // The alarm is set and the time is saved before this check, so both
                            // happen even when the user is already a monitor.
                            if (monitorFlag.equals("0")) {
                                if (!scheduleTime.equals("")) {
                                    schdule_time.setText(getResources().getString(R.string.Your_monitoring_has_been_scheduled_at) + scheduleTime);
                                    Toast.makeText(ScheduleTime.this, getResources().getString(R.string.Your_Time_has_been_scheduled), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ScheduleTime.this, getResources().getString(R.string.You_are_already_a_monitor), Toast.LENGTH_SHORT).show();
                                schdule_time.setText(getResources().getString(R.string.You_are_now_a_monitor));
                            }
                        }
                    } catch (Exception e) {

                    }
                } else
                    Toast.makeText(ScheduleTime.this, getResources().getString(R.string.Please_Select_time), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The date dialog opens at today's date. Its callback validates the day and then opens a
     * 24-hour time dialog, initialised to the current hour and minute, whose callback builds the
     * text. Both dialogs use the same snapshot c.
     */
    public void showDateTimePicker() {
        final Calendar c = Calendar.getInstance();
        date = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int yrs, int mics, int day) {

                date.set(yrs, mics, day);
                yr = yrs;
                mnt = mics;
                ScheduleTime.this.day = day;
                // These three checks catch an earlier day in the current month, an earlier month
                // in the current year, and an earlier year. They only set a flag; the time dialog
                // still opens.
                if (day < mDay && mYear == yrs && mMonth == mics) {
                    textView.setText("");
                    dateInvalid = true;
                } else if (mics < mMonth && mYear == yrs) {
                    textView.setText("");
                    dateInvalid = true;
                } else if (yrs < mYear) {
                    textView.setText("");
                    dateInvalid = true;
                }
                // The final true argument selects 24-hour mode, so hrs runs from 0 to 23 and
                // matches the HH pattern that submit parses.
                new TimePickerDialog(ScheduleTime.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hrs, int minu) {

                        date.set(Calendar.HOUR_OF_DAY, hrs);
                        date.set(Calendar.MINUTE, minu);
                        min = minu;
                        hr = hrs;
                        // Zero-pad day, month, hour and minute to match "dd-MM-yyyy HH:mm"
                        if (day <= 9 && (mnt + 1) <= 9 && hr <= 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min : "0" + day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min);
                        else if (day <= 9 && (mnt + 1) <= 9 && hr <= 9 && min > 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min : "0" + day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min);
                        else if (day <= 9 && (mnt + 1) <= 9 && hr > 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min : "0" + day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min);
                        else if (day <= 9 && (mnt + 1) <= 9 && hr > 9 && min > 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":" + min : "0" + day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":" + min);
                        else if (day <= 9 && (mnt + 1) > 9 && hr <= 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min : "0" + day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min);
                        else if (day <= 9 && (mnt + 1) > 9 && hr <= 9 && min > 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min : "0" + day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min);
                        else if (day <= 9 && (mnt + 1) > 9 && hr > 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min : "0" + day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min);
                        else if (day <= 9 && (mnt + 1) > 9 && hr > 9 && min > 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? "0" + day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":" + min : "0" + day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":" + min);
                        else if (day > 9 && (mnt + 1) <= 9 && hr <= 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min : day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min);
                        else if (day > 9 && (mnt + 1) <= 9 && hr <= 9 && min > 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min : day + "-0" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min);
                        else if (day > 9 && (mnt + 1) <= 9 && hr > 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min : day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min);
                        else if (day > 9 && (mnt + 1) <= 9 && hr > 9 && min > 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":" + min : day + "-0" + (mnt + 1) + "-" + yr + " " + hr + ":" + min);
                        else if (day > 9 && (mnt + 1) > 9 && hr <= 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min : day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":0" + min);
                        else if (day > 9 && (mnt + 1) > 9 && hr <= 9 && min > 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min : day + "-" + (mnt + 1) + "-" + yr + " 0" + hr + ":" + min);
                        else if (day > 9 && (mnt + 1) > 9 && hr > 9 && min <= 9)
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min : day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":0" + min);
                        else
                            textView.setText(c.get(Calendar.AM_PM) == Calendar.AM ? day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":" + min : day + "-" + (mnt + 1) + "-" + yr + " " + hr + ":" + min);
                        // Blanking after the text is built means a flagged past day leaves the
                        // field empty whatever time was chosen, and submit then asks for a time.
                        if (dateInvalid) {
                            textView.setText("");
                        }
                        // Cleared so that the next pick starts unflagged.
                        dateInvalid = false;
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) {
            {
                // This instance initializer of the anonymous dialog subclass shows the dialog and
                // sets the minimum date to the current time, which greys out earlier days but
                // keeps today selectable.
                show();
                getDatePicker().setMinDate(System.currentTimeMillis());
            }
        };
    }

    /**
     * Chooses the alarm call by API level: setExactAndAllowWhileIdle from M, so it fires during
     * Doze; setExact from KitKat; and plain set below that. RTC_WAKEUP interprets the wall-clock
     * milliseconds from targetCal and wakes the device.
     */
    private void setAlarm(Calendar targetCal) {
        Intent intent = new Intent(getBaseContext(), MyBroadcastReceiver.class);
        // Flags are 0, so an existing PendingIntent with the same request code and intent is
        // reused, and the alarm manager replaces the alarm registered under it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), RQS_1, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Back starts SettingPage explicitly and finishes this activity instead of returning to
     * whatever screen is below it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ScheduleTime.this, SettingPage.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true for every item, so every menu selection counts as handled, but only the home
     * button navigates, to SettingPage.
     */
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(ScheduleTime.this, SettingPage.class);
            startActivity(intent);
            finish();
        }
        return true;
    }

    // Returns -1 if the target is before the current time, 1 if after, 0 if equal or unparsable.
    public int convert_date(String cureentdate, String targetDate) {
        // For example, current "…09:30" and target "…09:31" give a diff of 60000 ms, so the method
        // returns 1. Both strings have minute precision, so any nonzero diff is a multiple of
        // 60000.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            Date date1 = dateFormat.parse(cureentdate);
            Date date2 = dateFormat.parse(targetDate);
            long diff = date2.getTime() - date1.getTime();
            if (0 > diff) {
                return -1;
            } else if (0 < diff) {
                return 1;
            }
        } catch (Exception exception) {
            // A parse failure prints the trace and falls through to 0, which the submit handler
            // treats like an equal, accepted time.
            exception.printStackTrace();
        }
        return 0;
    }


    @Override
    protected void onResume() {
        // Adds nothing beyond the superclass call.
        super.onResume();
    }

    /**
     * List adapter over arrayList, which the constructor does not set; getCount and getItem read
     * it directly.
     */
    class MyCustomAdapter extends BaseAdapter {
        Context context;
        ArrayList arrayList;

        public MyCustomAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View myView = inflater.inflate(R.layout.show_time_list, parent, false);
            TextView textView = (TextView) myView.findViewById(R.id.textview);

            textView.setText("");
            return myView;
        }
    }
}
