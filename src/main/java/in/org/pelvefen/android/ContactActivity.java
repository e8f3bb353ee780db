package in.org.pelvefen.android;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;

/**
 * Shows the stored inclusion-list contact whose Phone_No is the "Number" extra (an incoming
 * caller found by TelephonyReceiver).
 */
public class ContactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        String number = getIntent().getStringExtra("Number");
        TextView name = (TextView) findViewById(R.id.contact_name);
        TextView phone = (TextView) findViewById(R.id.contact_number);
        TextView email = (TextView) findViewById(R.id.contact_email);
        TextView note = (TextView) findViewById(R.id.contact_note);
        phone.setText(number);

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Name,Email,Note FROM " + DatabaseHandler.INCLUSION_LIST + " WHERE Phone_No = ?", new String[]{number});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            name.setText(cursor.getString(0));
            email.setText(cursor.getString(1));
            note.setText(cursor.getString(2));
        }
        cursor.close();
    }
}
