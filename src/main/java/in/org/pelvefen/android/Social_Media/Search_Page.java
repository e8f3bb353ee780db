/*
 * Provides an advanced search form for stored retweets, plus a way to purge recent unshared ones.
 * Tapping the from and to fields opens a date picker chained to a 24-hour time picker, and each
 * fills its field with a zero-padded "yyyy-MM-dd HH:mm" string. The to picker's earliest date
 * comes from from__time, which is read from the from field when the to field is tapped. On submit,
 * validation requires at least one non-blank field, then every field plus the incoming "identical"
 * extra is passed to Search_Result. Checking any age radio button reveals delete, which removes
 * rows at or before a minute cutoff and opens SpecialTweetPage. Back and Up both go to
 * IdenticalRetweet or SpecialTweetPage, depending on whether "identical" was supplied.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Keeps picker state in instance fields shared between dialog callbacks, so each field holds
 * whatever the last callback wrote until another overwrites it.
 */
public class Search_Page extends AppCompatActivity {

    /**
     * delete only becomes visible through the radio listeners set in onCreate, and nothing here
     * hides it again.
     */
    Button submit, delete;
    /**
     * frm_time and to_time are filled by the picker callbacks on click, while the other three are
     * free text passed straight into the search intent.
     */
    EditText frm_time, to_time, content, shared_by, owner_handle;
    /**
     * Suggests the priorities "1" to "5" from arrayList, and a click forces the full list to drop
     * down.
     */
    AutoCompleteTextView priority;
    ActionBar actionBar;
    Toolbar toolbar;

    /**
     * Stores current Android API Version
     */
    int current_api;

    /**
     * Stores Calender Date
     */
    Calendar date;

    /**
     * Selected Year Month  and Date
     */
    int selected_mYear, selected_mMonth, selected_mDay;

    /**
     * Current Year,Month and Date
     */
    int mYear,mMonth, mDay,mYear1,mMonth1, mDay1;
    /**
     * Age options for deleting old retweets
     */
    RadioButton time1,time2,time3,time4;
    /**
     * Raw list of the five priority strings built in onCreate and shown through the ArrayAdapter
     * bound to priority.
     */
    ArrayList arrayList = new ArrayList();

    /**
     * Written by getdata as characters 3 to 9 of the parsed from date's toString, and left empty
     * if that parse fails.
     */
    String From_time = "";
    /**
     * Same as From_time but for the to field, written only when both parses in getdata succeed.
     */
    String To_Time = "";

    /**
     * Common Utility Instance
     */
    CommonUtilities commonUtilities;
    /**
     * Epoch milliseconds of midnight, in the default zone, of the from field's date part; it is
     * updated each time the to field is tapped and becomes the to picker's minimum date. It stays
     * 0 or its earlier value when the from field cannot be parsed.
     */
    long from__time;
    /**
     * yr, mnt, day, hr and min hold the last from-picker choice with a zero-based month, and the
     * "1" variants hold the to-picker choice; the to time callback compares the two sets to reject
     * a to date before the from date.
     */
    int yr = 0, mnt = 0, day = 0, min = 0, hr = 0,yr1 = 0, mnt1 = 0, day1 = 0, min1 = 0, hr1 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call, or every view reference below
        // would be null.
        setContentView(R.layout.activity_search__page);
        frm_time = findViewById(R.id.editText19);
        to_time = findViewById(R.id.editText24);
        content = findViewById(R.id.editText25);
        owner_handle = findViewById(R.id.editText26);
        priority = findViewById(R.id.editText23);
        shared_by = findViewById(R.id.editText27);
        submit = findViewById(R.id.button38);
        delete = findViewById(R.id.button48);

        toolbar = findViewById(R.id.my_toolbar);
        time1 = findViewById(R.id.time1);
        time2 = findViewById(R.id.time2);
        time3 = findViewById(R.id.time3);
        time4 = findViewById(R.id.time4);

        actionBar = getSupportActionBar();
        // Installing the toolbar first makes the following getSupportActionBar calls configure it,
        // and the up arrow it shows arrives in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Advanced_Search);
        // Only getDOB and getDOB1 read this, comparing it against 21 to pick a dialog setup.
        current_api = Build.VERSION.SDK_INT;

        // i runs from 1 to 5, giving the five suggestion strings "1" through "5".
        for (int i = 1; i<6 ; i ++)
        {
            arrayList.add( ""+i);
        }
        ArrayAdapter spoc_adapter = new ArrayAdapter(this, R.layout.gp, arrayList);
        priority.setAdapter(spoc_adapter);
        // A threshold of 1 filters after one typed character; the click listener below shows all
        // five entries without any typing.
        priority.setThreshold(1);
        priority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priority.showDropDown();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validation returns true when the form is empty, so the negation means "at least
                // one field has content".
                if (!(validation()))
                {
                    // getdata only updates From_time and To_Time; the extras below send the raw
                    // field text, not those values.
                    getdata();

                    Intent intent = new Intent(Search_Page.this,Search_Result.class);

                    // The two time fields are trimmed, but content, owner_handle, priority and
                    // shared_by are sent as typed, so a value of only spaces still reaches
                    // Search_Result even though validation counts it as blank.
                    intent.putExtra("frm_time",frm_time.getText().toString().trim());
                    intent.putExtra("to_time",to_time.getText().toString().trim());
                    intent.putExtra("content",content.getText().toString());
                    intent.putExtra("owner_handle",owner_handle.getText().toString());
                    intent.putExtra("priority",priority.getText().toString());
                    intent.putExtra("shared_by",shared_by.getText().toString());
                    // Forwards the "identical" extra unchanged, which is null when this page was
                    // opened without it; the back handlers use the same extra to choose a
                    // destination.
                    intent.putExtra("identical",getIntent().getStringExtra("identical"));

                    startActivity(intent);
                }
            }
        });

        frm_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the chain, even when the field already has a value, and the new
                // choice replaces it.
                showDateTimePicker();
            }
        });
        to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the part before the first space; for "2020-01-07 08:05" that is
                // "2020-01-07", which parses to that day at midnight.
                String[] str = frm_time.getText().toString().split(" ");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // An empty from field yields "" here, which throws ParseException. The
                    // exception is caught and from__time keeps its old value, and the check below
                    // then blocks the to picker anyway.
                    date = simpleDateFormat.parse(str[0]);
                    from__time = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The to picker opens only once a from value exists, so from__time is set from the
                // current from field before it is used as the minimum date.
                if (!frm_time.getText().toString().trim().equals("")) {
                    showDateTimePicker1();
                }
            }
        });

        time1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires on both check and uncheck, so any change to the radio group reveals
                // delete.
                delete.setVisibility(View.VISIBLE);
            }
        });

        time2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delete.setVisibility(View.VISIBLE);
            }
        });

        time3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delete.setVisibility(View.VISIBLE);
            }
        });

        time4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delete.setVisibility(View.VISIBLE);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maps the first checked option, in the order time1 to time4, to 10, 20, 30 or 60
                // minutes; with none checked the cutoff is the current minute.
                int time = 0;

                if (time1.isChecked())
                {
                    time = 10;
                }
                else if (time2.isChecked())
                {
                    time = 20;
                }
                else if (time3.isChecked())
                {
                    time = 30;
                }
                else if (time4.isChecked())
                {
                    time = 60;
                }
                else
                {
                    time = 0;
                }
                // Formats the current time in the device default zone, truncated to the minute.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                // With a current time of 10:05 and time2 checked, the cutoff is "09:45"; with
                // 00:05 and time1 it rolls back to 23:55 of the previous day.
                String time1 = getTimeBefore10minutes(date,time);
                // Search_date is compared as text against the cutoff, which orders by time when
                // stored values use the same zero-padded "yyyy-MM-dd HH:mm" layout.
                Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE +
                        " WHERE Search_date <='" + time1 +"'",null);
                int count = cursor.getCount();
                // Closed right after counting, so the cursor does not hold database resources
                // while the delete runs.
                cursor.close();

                // Rows with Shared_Flag equal to 1 are kept. A NULL Shared_Flag makes "!= 1"
                // evaluate to NULL in SQL, so those rows are kept too.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE +
                        " WHERE Shared_Flag !=1 AND  Search_date <='" + time1 +"'");

                // Always goes to SpecialTweetPage after the purge, whatever the "identical" extra
                // holds.
                Intent intent = new Intent(Search_Page.this,SpecialTweetPage.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns true, after showing a toast, only when all six fields are blank once trimmed; any
     * single non-blank field makes it return false and lets submit continue.
     */
    public boolean validation()
    {
        if (frm_time.getText().toString().trim().equals("") && to_time.getText().toString().trim().equals("") &&
                content.getText().toString().trim().equals("") && owner_handle.getText().toString().trim().equals("") &&
                priority.getText().toString().trim().equals("") && shared_by.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, getResources().getString(R.string.val_all_field_required),
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        return false;
    }

    /**
     * Captures today in mYear, mMonth and mDay, then shows a date picker capped at now. Choosing a
     * date opens a time picker preset to the current time, and choosing a time writes the padded
     * string to frm_time. Cancelling either dialog leaves frm_time unchanged.
     */
    public void showDateTimePicker() {
        final Calendar c = Calendar.getInstance();
        // this.date is shared with showDateTimePicker1; each picker resets it to now and then sets
        // the chosen fields.
        this.date = Calendar.getInstance();

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int date) {

                Search_Page.this.date.set(year, month, date);
                yr = year;
                mnt = month;
                day = date;
                // The three branches spot a date after today: a later day in the same month, a
                // later month in the same year, or a later year. Clearing here does not stop the
                // time picker, which rewrites the field, so the same test is repeated after
                // formatting.
                if (mDay < date && mYear == year && mMonth == month) {
                    frm_time.setText("");
                } else if (mMonth < month && mYear == year) {
                    frm_time.setText("");
                } else if (mYear < year) {
                    frm_time.setText("");
                }
                // Opening the time picker from inside the date callback makes the time step happen
                // only after a date is confirmed; true selects 24-hour mode, so hourOfDay runs
                // from 0 to 23.
                new TimePickerDialog(Search_Page.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Search_Page.this.date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        Search_Page.this.date.set(Calendar.MINUTE, minute);
                        min = minute;
                        hr = hourOfDay;
                        // The 16 branches add a literal 0 before each of day, month+1, hour and
                        // minute that is 9 or less. For example, mnt 2, day 5, hr 8 and min 7 give
                        // yr + "-03-05 08:07", and mnt 10 with day 21 gives "-11-21".
                        if (day <= 9) {
                            if (mnt + 1 <= 9) {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + 0 + day + " " + 0 + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + 0 + day + " " + 0 + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                } else {
                                    if (min <= 9) {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + 0 + day + " " + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + 0 + day + " " + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                }
                            } else {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        String s = yr + "-" + (mnt + 1) + "-" + 0 + day + " " + 0 + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + (mnt + 1) + "-" + 0 + day + " " + 0 + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                } else {
                                    if (min <= 9) {
                                        String s = yr + "-" + (mnt + 1) + "-" + 0 + day + " " + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + (mnt + 1) + "-" + 0 + day + " " + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                }
                            }
                        } else {
                            if (mnt + 1 <= 9) {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + day + " " + 0 + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + day + " " + 0 + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                } else {
                                    if (min <= 9) {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + day + " " + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + 0 + (mnt + 1) + "-" + day + " " + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                }
                            } else {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        String s = yr + "-" + (mnt + 1) + "-" + day + " " + 0 + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + (mnt + 1) + "-" + day + " " + 0 + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                } else {
                                    // For an int, "< 10" matches the "<= 9" used in the other
                                    // branches.
                                    if (min < 10) {
                                        String s = yr + "-" + (mnt + 1) + "-" + day + " " + hr + ":" + 0 + min;
                                        frm_time.setText(s);
                                    } else {
                                        String s = yr + "-" + (mnt + 1) + "-" + day + " " + hr + ":" + min;
                                        frm_time.setText(s);
                                    }
                                }
                            }
                        }


                        // date here is the onDateSet day parameter captured by the inner listener,
                        // so this repeats the future-date test on the chosen day after the text is
                        // written.
                        if (mDay < date && mYear == year && mMonth == month) {
                            frm_time.setText("");
                        } else if (mMonth < month && mYear == year) {
                            frm_time.setText("");
                        } else if (mYear < year) {
                            frm_time.setText("");
                        }


                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)) {
            {
                // This runs in an instance initializer of the anonymous subclass, so the dialog is
                // shown during construction and then capped so days after now cannot be picked.
                show();
                getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        };
    }

    /**
     * Same chain as showDateTimePicker but for to_time. A future date returns before the time
     * picker opens, and the date picker also forbids days before from__time. After the time is
     * set, the date is checked against the from date.
     */
    public void showDateTimePicker1() {
        final Calendar c = Calendar.getInstance();
        this.date = Calendar.getInstance();

        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year1, int month1, int date1) {

                Search_Page.this.date.set(year1, month1, date1);
                yr1 = year1;
                mnt1 = month1;
                day1 = date1;
                // Unlike the from chain, each future-date branch returns, so no time picker
                // appears and to_time stays empty.
                if (mDay1 < date1 && mYear1 == year1 && mMonth1 == month1) {
                    to_time.setText("");
                    return;
                } else if (mMonth1 < month1 && mYear1 == year1) {
                    to_time.setText("");
                    return;
                } else if (mYear1 < year1) {
                    to_time.setText("");
                    return;
                }
                new TimePickerDialog(Search_Page.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay1, int minute1) {
                        Search_Page.this.date.set(Calendar.HOUR_OF_DAY, hourOfDay1);
                        Search_Page.this.date.set(Calendar.MINUTE, minute1);
                        min1 = minute1;
                        hr1 = hourOfDay1;
                        // Builds the same zero-padded "yyyy-MM-dd HH:mm" text as the from chain,
                        // using the "1" fields.
                        if (day1 <= 9) {
                            if (mnt1 + 1 <= 9) {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + 0 + day1 + " " + 0 + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + 0 + day1 + " " + 0 + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                } else {
                                    if (min1 <= 9) {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + 0 + day1 + " " + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + 0 + day1 + " " + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                }
                            } else {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + 0 + day1 + " " + 0 + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + 0 + day1 + " " + 0 + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                } else {
                                    if (min1 <= 9) {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + 0 + day1 + " " + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + 0 + day1 + " " + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                }
                            }
                        } else {
                            if (mnt1 + 1 <= 9) {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + day1 + " " + 0 + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + day1 + " " + 0 + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                } else {
                                    if (min1 <= 9) {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + 0 + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                }
                            } else {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + 0 + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + 0 + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                } else {
                                    if (min1 < 10) {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":" + 0 + min1;
                                        to_time.setText(s);
                                    } else {
                                        String s = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":" + min1;
                                        to_time.setText(s);
                                    }
                                }
                            }
                        }


                        // Compares only year, month and day with the last from choice, so an
                        // earlier hour on the same day is kept. A from day of 12 and a to day of
                        // 10 in the same month and year clear to_time.
                        if (day1 < day && yr1 == yr && mnt1 == mnt) {
                            to_time.setText("");
                            return;
                        } else if (mnt1 < mnt && yr1 == yr) {
                            to_time.setText("");
                            return;
                        } else if (yr1 < yr) {
                            to_time.setText("");
                            return;
                        }


                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)) {
            {
                show();
                getDatePicker().setMaxDate(System.currentTimeMillis());
                // from__time is midnight of the from day, so the whole from day remains selectable
                // while earlier days are disabled.
                getDatePicker().setMinDate(from__time);

            }


        };
    }
    /**
     * Parses both fields with a day-first pattern and keeps characters 3 to 9 of each Date's
     * toString. Date.toString reads like "Tue Jan 07 00:00:00 GMT 2020", so the slice is " Jan
     * 07".
     */
    public void getdata()
    {
        String Search_frm_time = frm_time.getText().toString();
        String Search_to_time = to_time.getText().toString();

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        try {
            // formatter.parse returns a Date whose toString is stored, so the second toString call
            // below returns the same string.
            Object Search_fromdate = formatter.parse(Search_frm_time).toString();
            From_time = Search_fromdate.toString().substring(3, 10);
            Object search_todate = formatter.parse(Search_to_time);
            To_Time = search_todate.toString().substring(3,10);

            Log.v("Object", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Date-only picker for frm_time that writes zero-padded "yyyy-MM-dd" with no time part. It
     * overwrites mYear, mMonth and mDay, which showDateTimePicker also sets, and fills the
     * selected_ fields with the choice.
     */
    public void getDOB(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Only API level 21 gets the callback that clears future dates; every other level relies
        // on the max date alone.
        if (current_api == 21){
            final DatePickerDialog datePickerDialog =
                    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // Same future-date test as the from chain; a future pick clears the
                            // field instead of storing it.
                            if (mDay < dayOfMonth && mYear == year && mMonth == monthOfYear) {
                                frm_time.setText("");
                            } else if (mMonth < monthOfYear && mYear == year) {
                                frm_time.setText("");
                            } else if (mYear < year) {
                                frm_time.setText("");
                            }
                            else {
                                selected_mYear = year;
                                selected_mMonth = monthOfYear;
                                selected_mDay = dayOfMonth;
                                // Unpadded text is written first and replaced by the padded form
                                // below, so the field always ends zero-padded; setError(null)
                                // clears any error marker shown on the field.
                                frm_time.setText(year
                                        + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                                frm_time.setError(null);

                                // Month 0 and day 3 give "-01-03", and month 10 and day 15 give
                                // "-11-15".
                                if (selected_mDay<=9){
                                    if ((monthOfYear + 1) <=9){
                                        frm_time.setText(year
                                                + "-" + 0+(monthOfYear + 1) + "-" + 0+dayOfMonth);
                                    }else {
                                        frm_time.setText(year
                                                + "-" + (monthOfYear + 1) + "-" + 0+dayOfMonth);
                                    }
                                }else {
                                    if ((monthOfYear + 1) <=9){
                                        frm_time.setText(year
                                                + "-" + 0+(monthOfYear + 1) + "-" + dayOfMonth);
                                    }else {
                                        frm_time.setText(year
                                                + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                            }

                        }
                    }, mYear, mMonth, mDay);

            // Caps the picker at the current moment so future days cannot be chosen; on this
            // branch it is shown before outside taps are disabled.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            datePickerDialog.show();
            datePickerDialog.setCanceledOnTouchOutside(false);

        }else {

            // Launch Date Picker Dialog
            DatePickerDialog datePicker =
                    new DatePickerDialog(Search_Page.this,
                            new DatePickerDialog.OnDateSetListener() {

                                // No future-date test here; the max date set below keeps later
                                // days out of reach.
                                public void onDateSet(DatePicker datepicker, int selectedYear,
                                                      int selectedMonth, int selectedDay) {
                                    // Store Selected date into Variable
                                    selected_mYear = selectedYear;
                                    selected_mMonth = selectedMonth;
                                    selected_mDay = selectedDay;
                                    frm_time.setText(selectedYear
                                            + "-" + (selectedMonth + 1) + "-" + selectedDay);

                                    frm_time.setError(null);

                                    if (selected_mDay<=9){
                                        if ((selectedMonth + 1) <=9){
                                            frm_time.setText(selected_mYear
                                                    + "-" + 0+(selected_mMonth + 1) + "-" + 0+selected_mDay);
                                        }else {
                                            frm_time.setText(selected_mYear
                                                    + "-" + (selected_mMonth + 1) + "-" + 0+selected_mDay);
                                        }
                                    }else {
                                        if ((selectedMonth + 1) <=9){
                                            frm_time.setText(selectedYear
                                                    + "-" + 0+(selectedMonth + 1) + "-" + selectedDay);
                                        }else {
                                            frm_time.setText(selectedYear
                                                    + "-" + (selectedMonth + 1) + "-" + selectedDay);
                                        }
                                    }

                                }
                            }, mYear, mMonth, mDay);

            // Here the cap and the outside-touch rule are both set before the dialog is shown.
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePicker.setCanceledOnTouchOutside(false);
            datePicker.show();

        }
    }

    /**
     * Mirrors getDOB for to_time, writing the same zero-padded "yyyy-MM-dd". It shares mYear,
     * mMonth, mDay and the selected_ fields with getDOB, and sets no minimum date.
     */
    public void getDOB1(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // As in getDOB, only API level 21 clears a future pick in the callback.
        if (current_api == 21){
            final DatePickerDialog datePickerDialog =
                    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            if (mDay < dayOfMonth && mYear == year && mMonth == monthOfYear) {
                                to_time.setText("");
                            } else if (mMonth < monthOfYear && mYear == year) {
                                to_time.setText("");
                            } else if (mYear < year) {
                                to_time.setText("");
                            }
                            else {
                                selected_mYear = year;
                                selected_mMonth = monthOfYear;
                                selected_mDay = dayOfMonth;
                                to_time.setText(year
                                        + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

                                to_time.setError(null);

                                // Pads day and month exactly as getDOB does, so month 8 and day 9
                                // give "-09-09".
                                if (selected_mDay<=9){
                                    if ((monthOfYear + 1) <=9){
                                        to_time.setText(year
                                                + "-" + 0+(monthOfYear + 1) + "-" + 0+dayOfMonth);
                                    }else {
                                        to_time.setText(year
                                                + "-" + (monthOfYear + 1) + "-" + 0+dayOfMonth);
                                    }
                                }else {
                                    if ((monthOfYear + 1) <=9){
                                        to_time.setText(year
                                                + "-" + 0+(monthOfYear + 1) + "-" + dayOfMonth);
                                    }else {
                                        to_time.setText(year
                                                + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                    }
                                }
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

                            }

                        }
                    }, mYear, mMonth, mDay);

            // Caps the picker at now; the dialog is shown before outside taps are disabled.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
            datePickerDialog.setCanceledOnTouchOutside(false);

        }else {

            // Launch Date Picker Dialog
            DatePickerDialog datePicker =
                    new DatePickerDialog(Search_Page.this,
                            new DatePickerDialog.OnDateSetListener() {

                                // No future-date test on this branch, as in getDOB.
                                public void onDateSet(DatePicker datepicker, int selectedYear,
                                                      int selectedMonth, int selectedDay) {
                                    // Store Selected date into Variable
                                    selected_mYear = selectedYear;
                                    selected_mMonth = selectedMonth;
                                    selected_mDay = selectedDay;
                                    to_time.setText(selectedYear
                                            + "-" + (selectedMonth + 1) + "-" + selectedDay);

                                    to_time.setError(null);

                                    if (selected_mDay<=9){
                                        if ((selectedMonth + 1) <=9){
                                            to_time.setText(selected_mYear
                                                    + "-" + 0+(selected_mMonth + 1) + "-" + 0+selected_mDay);
                                        }else {
                                            to_time.setText(selected_mYear
                                                    + "-" + (selected_mMonth + 1) + "-" + 0+selected_mDay);
                                        }
                                    }else {
                                        if ((selectedMonth + 1) <=9){
                                            to_time.setText(selectedYear
                                                    + "-" + 0+(selectedMonth + 1) + "-" + selectedDay);
                                        }else {
                                            to_time.setText(selectedYear
                                                    + "-" + (selectedMonth + 1) + "-" + selectedDay);
                                        }
                                    }

                                }
                            }, mYear, mMonth, mDay);

            // The cap and the outside-touch rule are set before the dialog appears.
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePicker.setCanceledOnTouchOutside(false);
            datePicker.show();

        }
    }

    @Override
    public void onBackPressed() {
        // A non-null "identical" extra sends the user to IdenticalRetweet, and its absence sends
        // them to SpecialTweetPage.
        if (!(getIntent().getStringExtra("identical")==null))
        {
            Intent intent = new Intent(Search_Page.this,IdenticalRetweet.class);
            startActivity(intent);
            // finish removes this page, so returning from the target does not come back to the
            // search form.
            finish();
        }
        else
        {
            Intent intent = new Intent(Search_Page.this,SpecialTweetPage.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home id is handled, and it mirrors onBackPressed so Up and Back lead to the
        // same page.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!(getIntent().getStringExtra("identical")==null))
                {
                    Intent intent = new Intent(Search_Page.this,IdenticalRetweet.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent intent = new Intent(Search_Page.this,SpecialTweetPage.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
        // Returns true for every item, including unhandled ids, which reports each menu selection
        // as consumed.
        return true;
    }

    /**
     * Parses s as "yyyy-MM-dd HH:mm", moves it back by interval minutes and formats the result the
     * same way. Calendar.add carries across day boundaries, so 00:05 minus 10 gives 23:55 of the
     * previous day. An interval of 0 returns the same minute. Returns null when s cannot be parsed.
     */
    public static String getTimeBefore10minutes(String s,int interval) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {

            // The parse and the format below both use the device default zone, so the returned
            // text reads in that zone, as the input did.
            Calendar c = new GregorianCalendar(TimeZone.getTimeZone("Asia/Calcutta"));
            Date d = simpleDateFormat.parse(s);
            c.setTime(d);
            //Remove the given number of minutes from Calendar c
            c.add(Calendar.MINUTE, -interval);
            //initialize the SimpleDateFormat to print the time from Date object c.getTime()
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Uses the same pattern as the parse, so the output can be compared as text with the
            // input and with Search_date values in that layout.
            return sdf.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so a null return means the input did not match
        // "yyyy-MM-dd HH:mm".
        return null;
    }
    @Override
    protected void onResume() {
        // Adds nothing to the superclass, so the field text and the picker fields are left as they
        // were when the page resumes.
        super.onResume();
    }
}
