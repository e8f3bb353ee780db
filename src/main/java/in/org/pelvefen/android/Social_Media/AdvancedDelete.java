/*
 * Removes rows from the retweet table, either by a chosen date-time range or by an age cutoff of
 * 10, 20, 30 or 60 minutes before now. Tapping the from field opens a date dialog and then a time
 * dialog, which write a zero-padded "yyyy-MM-dd HH:mm" string into it. Tapping the to field does
 * the same for the upper bound, but only once the from field holds text, and its calendar starts
 * at the from date. Each delete button reads these fields or the radio buttons, runs SQL on
 * DatabaseHandler's shared static database, and opens SpecialTweetPage. Back and the toolbar's
 * home arrow also lead there.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Dialog callbacks share their picked values through fields. yr, mnt, day, hr and min hold the
 * from bound, and the same names ending in 1 hold the to bound. mYear, mMonth, mDay and their
 * twins ending in 1 hold today's date as it was when each date dialog opened.
 */
public class AdvancedDelete extends AppCompatActivity {
    ActionBar actionBar;
    Toolbar toolbar;
    /**
     * The two fields hold the range bounds as text in the layout the pickers produce, and the
     * range delete passes that text to SQL as typed.
     */
    EditText frm_time, to_time;
    Button delete, delete_timewise;
    int selected_mYear;
    int selected_mMonth;
    int selected_mDay;
    /**
     * Each picker replaces this with a fresh Calendar when it opens, then sets the chosen date and
     * time on it; both pickers write to the same field.
     */
    Calendar date;
    /**
     * Midnight of the from date in epoch milliseconds. It is parsed when the to field is tapped
     * and becomes the to picker's minimum date; when parsing fails it keeps its previous value,
     * which starts at 0.
     */
    long from__time;
    String From_time = "", To_Time = "";
    RadioButton time1, time2, time3, time4;
    CommonUtilities commonUtilities;
    /**
     * mnt and mnt1 keep DatePicker's zero-based month, so January is 0, and every formatted string
     * adds 1 to it.
     */
    int mYear, mMonth, mDay, min, hr, yr, mnt, day;
    int mYear1, mMonth1, mDay1, min1, hr1, yr1, mnt1, day1;
    boolean aBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.advanced_delete);
        // Zeroes both bounds. With zero from-fields, none of the to picker's ordering checks can
        // clear the to field, since no picked day or year is below 0.
        yr = mnt = day = min = hr = 0;
        yr1 = mnt1 = day1 = min1 = hr1 = 0;
        frm_time = (EditText) findViewById(R.id.editText19);
        to_time = (EditText) findViewById(R.id.editText24);
        delete = (Button) findViewById(R.id.button49);
        delete_timewise = (Button) findViewById(R.id.button50);
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // This is read before setSupportActionBar installs the toolbar, so the title and up-arrow
        // calls below go through getSupportActionBar() to reach the toolbar-backed bar.
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Advanced_Delete);
        time1 = (RadioButton) findViewById(R.id.time1);
        time2 = (RadioButton) findViewById(R.id.time2);
        time3 = (RadioButton) findViewById(R.id.time3);
        time4 = (RadioButton) findViewById(R.id.time4);
        // Each radio button reveals the time-wise delete button on any check change, whether
        // checked or unchecked. Which interval applies is read only when that button is clicked.
        time1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delete_timewise.setVisibility(View.VISIBLE);
            }
        });
        time2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delete_timewise.setVisibility(View.VISIBLE);
            }
        });
        time3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delete_timewise.setVisibility(View.VISIBLE);
            }
        });
        time4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delete_timewise.setVisibility(View.VISIBLE);
            }
        });
        // Range delete removes only rows whose Shared_Flag differs from 1. Because != yields NULL
        // against NULL, rows with a NULL Shared_Flag are kept as well.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed texts are bound as the lower and upper bounds, in that order.
                // BETWEEN includes both ends, so a row stamped exactly at either bound is removed;
                // if from is later than to, nothing matches.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Shared_Flag !=1 AND  Search_date BETWEEN ? AND ?",
                        new Object[]{frm_time.getText().toString().trim(), to_time.getText().toString().trim()});
                Intent intent = new Intent(AdvancedDelete.this, SpecialTweetPage.class);
                startActivity(intent);
                // finish() takes this screen off the back stack, so going back from
                // SpecialTweetPage does not return here.
                finish();
            }
        });
        delete_timewise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no radio button is checked, minutes stays 0 and the cutoff is the current
                // minute.
                int minutes = 0;
                if (time1.isChecked()) {
                    minutes = 10;
                } else if (time2.isChecked()) {
                    minutes = 20;
                } else if (time3.isChecked()) {
                    minutes = 30;
                } else if (time4.isChecked()) {
                    minutes = 60;
                }
                // Example: at 10:05 with time3 checked, minutes is 30, so the cutoff string ends
                // in 09:35 and rows with Search_date at or before it qualify.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The current moment is formatted in the device's default zone and truncated to
                // the minute, so the helper can parse it back with the same pattern.
                String TodayDatetime = format.format(new java.util.Date()); // fetch today's date time
                String Time = getTimeBefore10minutes(TodayDatetime, minutes);
                // This count covers every row at or before the cutoff, shared or not, and is taken
                // before the delete runs.
                Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Search_date <='" +
                        Time + "'", null);
                int count = cursor.getCount();
                cursor.close();
                // Deletes unshared rows at or before the cutoff. Unlike the range delete, this
                // handler does not call finish(), so this screen stays under SpecialTweetPage.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE Shared_Flag !=1 AND  Search_date <='" +
                        Time + "'");
                Intent intent = new Intent(AdvancedDelete.this, SpecialTweetPage.class);
                startActivity(intent);
            }
        });

        frm_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a from bound neither clears nor checks the to field; dates are only
                // compared when the to bound is picked.
                showDateTimePicker();
            }
        });
        to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range delete button appears as soon as the to field is tapped, whether or
                // not any bound has been picked.
                delete.setVisibility(View.VISIBLE);
                String dateTime = frm_time.getText().toString();
                // Only the text before the first space is parsed, so from__time becomes that day's
                // midnight in the default zone. An empty from field gives an unparseable part: the
                // exception is printed and from__time keeps its old value.
                String[] words = dateTime.split(" ");   //spliting date and Time
                String date_only = words[0];        //date

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    Date dateObj = sdf.parse(date_only);
                    from__time = dateObj.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The to picker opens only when the from field has text, so a to bound is never
                // chosen before a from bound.
                if (!frm_time.getText().toString().trim().equals("")) {
                    showDateTimePicker1();
                }

            }
        });

    }

    /**
     * Opens a date dialog capped at today, then a 24-hour time dialog seeded with the current hour
     * and minute, and writes the result into frm_time.
     */
    public void showDateTimePicker() {
        final Calendar c = Calendar.getInstance();
        date = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                yr = year;
                mnt = monthOfYear;
                day = dayOfMonth;
                // Compares the picked date with today's. A later day in the current month, a later
                // month in the current year, or a later year clears the from field, and the time
                // dialog still opens afterwards in every case.
                if (mDay < dayOfMonth && mYear == year && mMonth == monthOfYear) {
                    frm_time.setText("");
                } else if (mMonth < monthOfYear && mYear == year) {
                    frm_time.setText("");
                } else if (mYear < year) {
                    frm_time.setText("");
                }
                TimePickerDialog mTimePicker = new TimePickerDialog(AdvancedDelete.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The shared Calendar gets the chosen hour and minute, while the text
                        // itself is built from the int fields below.
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        min = minute;
                        hr = hourOfDay;
                        String dateTime = null;
                        // The nested checks decide a leading zero for day, month, hour and minute
                        // separately. Example: month index 2, day 5, hour 9 and minute 7 give
                        // "-03-05 09:07" after the year, matching the "yyyy-MM-dd HH:mm" layout
                        // both delete queries use.
                        if (day <= 9) {
                            if (mnt + 1 <= 9) {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        dateTime = yr + "-0" + (mnt + 1) + "-0" + day + " 0" + hr + ":0" + min;
                                        frm_time.setText(dateTime);
                                    } else {
                                        dateTime = yr + "-0" + (mnt + 1) + "-0" + day + " 0" + hr + ":" + min;
                                        frm_time.setText(dateTime);
                                    }
                                } else {
                                    if (min <= 9) {
                                        dateTime = yr + "-0" + (mnt + 1) + "-0" + day + " " + hr + ":0" + min;
                                        frm_time.setText(dateTime);
                                    } else {
                                        dateTime = yr + "-0" + (mnt + 1) + "-0" + day + " " + hr + ":" + min;
                                        frm_time.setText(dateTime);
                                    }
                                }
                            } else {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        dateTime = yr + "-" + (mnt + 1) + "-0" + day + " 0" + hr + ":0" + min;
                                        frm_time.setText(dateTime);
                                    } else {
                                        dateTime = yr + "-" + (mnt + 1) + "-0" + day + " 0" + hr + ":" + min;
                                        frm_time.setText(dateTime);
                                    }
                                } else {
                                    if (min <= 9) {
                                        dateTime = yr + "-" + (mnt + 1) + "-0" + day + " " + hr + ":0" + min;
                                        frm_time.setText(dateTime);
                                    } else {
                                        dateTime = yr + "-" + (mnt + 1) + "-0" + day + " " + hr + ":" + min;
                                        frm_time.setText(dateTime);
                                    }
                                }
                            }
                        } else {
                            if (mnt + 1 <= 9) {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        dateTime = yr + "-0" + (mnt + 1) + "-" + day + " 0" + hr + ":0" + min;
                                        frm_time.setText(dateTime);
                                    } else {
                                        dateTime = yr + "-0" + (mnt + 1) + "-" + day + " 0" + hr + ":" + min;
                                        frm_time.setText(dateTime);
                                    }

                                } else {
                                    if (min <= 9) {
                                        dateTime = yr + "-0" + (mnt + 1) + "-" + day + " " + hr + ":0" + min;
                                        frm_time.setText(dateTime);
                                    } else {
                                        dateTime = yr + "-0" + (mnt + 1) + "-" + day + " " + hr + ":" + min;
                                        frm_time.setText(dateTime);
                                    }

                                }

                            } else {
                                if (hr <= 9) {
                                    if (min <= 9) {
                                        dateTime = yr + "-" + (mnt + 1) + "-" + day + " 0" + hr + ":0" + min;
                                        frm_time.setText(dateTime);

                                    } else {
                                        dateTime = yr + "-" + (mnt + 1) + "-" + day + " 0" + hr + ":" + min;
                                        frm_time.setText(dateTime);

                                    }


                                } else {
                                    if (min <= 9) {
                                        if (c.get(Calendar.AM_PM) == Calendar.AM) {
                                            dateTime = yr + "-" + (mnt + 1) + "-" + day + " " + hr + ":0" + min;
                                            frm_time.setText(dateTime);
                                        } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                                            dateTime = yr + "-" + (mnt + 1) + "-" + day + " " + hr + ":0" + min;
                                            frm_time.setText(dateTime);
                                        }
                                    } else {
                                        if (c.get(Calendar.AM_PM) == Calendar.AM) {
                                            dateTime = yr + "-" + (mnt + 1) + "-" + day + " " + hr + ":" + min;
                                            frm_time.setText(dateTime);
                                        } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                                            dateTime = yr + "-" + (mnt + 1) + "-" + day + " " + hr + ":" + min;
                                            frm_time.setText(dateTime);
                                        }

                                    }

                                }

                            }


                        }

                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);//Yes 24 hour time
                // The time dialog is shown from inside the date callback, so the from field is
                // only filled after both dialogs are confirmed.
                mTimePicker.show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) {
            {
                // This instance initializer of an anonymous DatePickerDialog subclass runs right
                // after the dialog is built. It shows the dialog, then caps the selectable dates
                // at the current moment.
                show();
                getDatePicker().setMaxDate(System.currentTimeMillis());              //To prevent future date selection

            }
        };


    }

    /**
     * Runs the same two-step picker for the upper bound, writing into to_time. Its calendar spans
     * from__time to today, and a date later than today ends the flow before the time dialog opens.
     */
    public void showDateTimePicker1() {
        final Calendar c = Calendar.getInstance();
        date = Calendar.getInstance();
        mYear1 = c.get(Calendar.YEAR);
        mMonth1 = c.get(Calendar.MONTH);
        mDay1 = c.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog mDatePicker1 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                // Stores the picked date before the checks below, so yr1, mnt1 and day1 hold it
                // even when the flow returns early.
                date.set(year, monthOfYear, dayOfMonth);
                yr1 = year;
                mnt1 = monthOfYear;
                day1 = dayOfMonth;

                // A later day, month or year than today's clears the to field and returns, so no
                // time dialog appears.
                if (mDay1 < dayOfMonth && mYear1 == year && mMonth1 == monthOfYear) {
                    to_time.setText("");
                    return;
                } else if (mMonth1 < monthOfYear && mYear1 == year) {
                    to_time.setText("");
                    return;
                } else if (mYear1 < year) {
                    to_time.setText("");
                    return;
                }
                TimePickerDialog mTimePicker = new TimePickerDialog(AdvancedDelete.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        min1 = minute;
                        hr1 = hourOfDay;
                        String dateTime = null;

                        // Applies the same zero-padding as the from picker to the to bound's
                        // fields.
                        if (day1 <= 9) {
                            if (mnt1 + 1 <= 9) {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-0" + day1 + " 0" + hr1 + ":0" + min1;
                                        to_time.setText(dateTime);
                                    } else {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-0" + day1 + " 0" + hr1 + ":" + min1;
                                        to_time.setText(dateTime);
                                    }
                                } else {
                                    if (min1 <= 9) {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-0" + day1 + " " + hr1 + ":0" + min1;
                                        to_time.setText(dateTime);
                                    } else {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-0" + day1 + " " + hr1 + ":" + min1;
                                        to_time.setText(dateTime);
                                    }
                                }
                            } else {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        dateTime = yr1 + "-" + (mnt1 + 1) + "-0" + day1 + " 0" + hr1 + ":0" + min1;
                                        to_time.setText(dateTime);
                                    } else {
                                        dateTime = yr1 + "-" + (mnt1 + 1) + "-0" + day1 + " 0" + hr1 + ":" + min1;
                                        to_time.setText(dateTime);
                                    }
                                } else {
                                    if (min1 <= 9) {
                                        dateTime = yr1 + "-" + (mnt1 + 1) + "-0" + day1 + " " + hr1 + ":0" + min1;
                                        to_time.setText(dateTime);
                                    } else {
                                        dateTime = yr1 + "-" + (mnt1 + 1) + "-0" + day1 + " " + hr1 + ":" + min1;
                                        to_time.setText(dateTime);
                                    }
                                }
                            }
                        } else {
                            if (mnt1 + 1 <= 9) {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-" + day1 + " 0" + hr1 + ":0" + min1;
                                        to_time.setText(dateTime);
                                    } else {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-" + day1 + " 0" + hr1 + ":" + min1;
                                        to_time.setText(dateTime);
                                    }

                                } else {
                                    if (min1 <= 9) {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":0" + min1;
                                        to_time.setText(dateTime);
                                    } else {
                                        dateTime = yr1 + "-0" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":" + min1;
                                        to_time.setText(dateTime);
                                    }


                                }

                            } else {
                                if (hr1 <= 9) {
                                    if (min1 <= 9) {
                                        dateTime = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " 0" + hr1 + ":0" + min1;
                                        to_time.setText(dateTime);

                                    } else {
                                        dateTime = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " 0" + hr1 + ":" + min1;
                                        to_time.setText(dateTime);
                                    }


                                } else {
                                    if (min1 <= 9) {
                                        if (c.get(Calendar.AM_PM) == Calendar.AM) {
                                            dateTime = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":0" + min1;
                                            to_time.setText(dateTime);
                                        } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                                            dateTime = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":0" + min1;
                                            to_time.setText(dateTime);
                                        }
                                    } else {
                                        if (c.get(Calendar.AM_PM) == Calendar.AM) {
                                            dateTime = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":" + min1;
                                            to_time.setText(dateTime);
                                        } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
                                            dateTime = yr1 + "-" + (mnt1 + 1) + "-" + day1 + " " + hr1 + ":" + min1;
                                            to_time.setText(dateTime);
                                        }

                                    }

                                }

                            }


                        }
                        // Runs after the to text is written. It clears that text when its day is
                        // earlier than the from day in the same year and month, or when its year
                        // is earlier than the from year. Only dates are compared here; hours and
                        // minutes play no part.
                        if (day1 < day && yr1 == yr && mnt1 == mnt) {
                            to_time.setText("");
                        } else if (mnt1 < mnt1 && yr1 == yr) {
                            to_time.setText("");

                        } else if (yr1 < yr) {
                            to_time.setText("");

                        }

                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);//Yes 24 hour time
                // As with the from picker, the to field is only filled after both dialogs are
                // confirmed.
                mTimePicker.show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) {
            {
                show();
                getDatePicker().setMaxDate(System.currentTimeMillis());              //To prevent future date selection
                // Applied after show(). Since from__time is midnight of the from date, the from
                // day itself stays selectable.
                getDatePicker().setMinDate(from__time);

            }
        };


    }

    /**
     * Subtracts the given number of minutes from a "yyyy-MM-dd HH:mm" string and returns the
     * result in the same layout, both in the device's zone: "10:05" minus 10 gives
     * "09:55". Midnight and month boundaries roll over through Calendar.add.
     */
    public static String getTimeBefore10minutes(String dateTime, int minutes) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String originalDateString = dateTime;
        try {
            // The calendar carries a fixed zone, while both SimpleDateFormat instances parse and
            // format in the device's default zone.
            GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("Asia/Calcutta"));
            cal.setTime(s.parse(originalDateString));
            // Passing a negative amount to add subtracts, and add carries the change into hours,
            // days and months; minutes of 0 returns the input unchanged.
            cal.add(Calendar.MINUTE, -minutes);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateTime = formatter.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not match the layout makes the method return null instead of
            // throwing. The caller in this class always passes text made with the same pattern.
            dateTime = null;
        }
        return dateTime;
    }

    @Override
    public void onBackPressed() {
        // Back always starts a new SpecialTweetPage and closes this screen, rather than simply
        // returning to whatever screen came before.
        Intent intent = new Intent(AdvancedDelete.this, SpecialTweetPage.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves the same as back.
        if (id == android.R.id.home) {
            Intent intent = new Intent(AdvancedDelete.this, SpecialTweetPage.class);
            startActivity(intent);
            finish();
            return true;
        }

        // Every other item is also reported as handled, so none of them reach the base class.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
