/*
 * Lets a tagger choose between two modes and then hands off to SelectionPage. onCreate opens the
 * shared local database, reads the logged-in user's type from the first USER_LOGIN_DATA row, sets
 * up the toolbar and optionally asks for calling permission. The edit and listing buttons write
 * the mode ("2" or "1") into the Tagger_User column before navigating, so SelectionPage can read
 * it from that table. Both Up and Back send the user to SelectionDashboard or Dashboard, depending
 * on the stored user type.
 */
package in.org.pelvefen.android.Calling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

public class TaggerUser extends AppCompatActivity {

    Button edit, listing;
    CommonUtilities commonUtilities;
    /**
     * Stays "" when no login row exists, which routes Up and Back to Dashboard.
     */
    String user_type = "";
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tagger_user);

        edit = (Button) findViewById(R.id.button47);
        listing = (Button) findViewById(R.id.listing);

        commonUtilities = new CommonUtilities();

        // Later queries and both button handlers rely on the static DatabaseHandler.sqLiteDatabase
        // handle, assigned here when it is not already open.
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        databaseHandler.close();
        DatabaseHandler.open(this);

        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + databaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();

            // The user type is read by column position, so it depends on the USER_LOGIN_DATA
            // column order.
            user_type = DatabaseHandler.cursor.getString(20);
        }
        DatabaseHandler.cursor.close();
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Tagger User");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the value 2 triggers the permission request; a missing extra defaults to 0 and
        // skips it.
        int intent_value = getIntent().getIntExtra("sms_call_permission", 0);
        if (intent_value == 2) {
            CommonUtilities.CallingPermission(this, 0);
        }

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UPDATE has no WHERE clause, so it sets the mode on every login row.
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Tagger_User = " + "'2'");

                Intent intent = new Intent(TaggerUser.this, SelectionPage.class);
                // Tells SelectionPage which screen launched it.
                intent.putExtra("from", "TaggerUser");
                startActivity(intent);
            }
        });

        listing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Tagger_User = " + "'1'");

                Intent intent = new Intent(TaggerUser.this, SelectionPage.class);
                intent.putExtra("from", "TaggerUser");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // User types "13" and "17" are sent to SelectionDashboard and every other value to
                // Dashboard; the same rule is repeated in onBackPressed.
                if (user_type.equals("13") || user_type.equals("17")) {
                    startActivity(new Intent(this, SelectionDashboard.class));
                } else
                    startActivity(new Intent(this, Dashboard.class));
                break;
        }

        // Returns true for every menu item, marking the event as handled even when it isn't Home.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back starts a dashboard on top of the stack instead of finishing
        // this activity.
        if (user_type.equals("13") || user_type.equals("17")) {
            startActivity(new Intent(this, SelectionDashboard.class));
        } else
            startActivity(new Intent(this, Dashboard.class));
    }
}
