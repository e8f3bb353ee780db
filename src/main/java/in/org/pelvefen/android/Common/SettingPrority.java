package in.org.pelvefen.android.Common;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

/**
 * Notification tone of each priority (3, 4, 5), kept in set_tone Tone1..Tone3, the columns login
 * fills from app_tone_3..5.
 */
public class SettingPrority extends AppCompatActivity {
    static final int[] TEXTS = {R.id.prority_tone3, R.id.prority_tone4, R.id.prority_tone5};
    static final int[] BUTTONS = {R.id.prority_set3, R.id.prority_set4, R.id.prority_set5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_prority);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setTitle(R.string.setting_Page);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Tone1,Tone2,Tone3 FROM " + DatabaseHandler.SET_TONE, null);
        boolean has_row = cursor.moveToFirst();
        for (int i = 0; i < 3; i++) {
            ((TextView) findViewById(TEXTS[i])).setText(has_row ? cursor.getString(i) : "");
            final int priority = i;
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tone = ((TextView) findViewById(TEXTS[priority])).getText().toString();
                    Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, tone.equals("") ? null : Uri.parse(tone));
                    startActivityForResult(intent, priority);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || requestCode < 0 || requestCode > 2) {
            return;
        }
        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        String tone = uri == null ? "" : uri.toString();
        ContentValues values = new ContentValues();
        values.put("Tone" + (requestCode + 1), tone);
        if (DatabaseHandler.sqLiteDatabase.update(DatabaseHandler.SET_TONE, values, null, null) == 0) {
            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.SET_TONE, null, values);
        }
        ((TextView) findViewById(TEXTS[requestCode])).setText(tone);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SettingPage.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
