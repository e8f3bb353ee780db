/*
 * Shows three values from the first row of the retweet-count table and refreshes them when a
 * specific broadcast arrives. onCreate opens the shared database handle. onResume loads the data
 * and registers the receiver, and onPause unregisters it, so updates are applied only while the
 * screen is in the foreground.
 */
package in.org.pelvefen.android.Social_Media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

public class Tweet_Count extends AppCompatActivity {

    ActionBar actionBar;

    TextView first_id,last_id,count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tweet__count);

        first_id = (TextView) findViewById(R.id.textView105);
        last_id = (TextView) findViewById(R.id.lastid);
        count = (TextView) findViewById(R.id.textView106);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.Tweet_Count);

        // getData, which onResume runs, reads through this static handle, so it must be assigned first.
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Column 0 goes to first_id, column 2 to last_id and column 1 to count; with an empty table
     * the views keep their layout text.
     */
    public void getData(){
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.CHECK_RETWEET_COUNT,null);
        if (cursor.getCount()>0) {
            cursor.moveToFirst();
            first_id.setText(cursor.getString(0));
            last_id.setText(cursor.getString(2));
            count.setText(cursor.getString(1));
        }
        cursor.close();
    }

    /**
     * Re-reads the table each time the update broadcast arrives; it is registered only between
     * onResume and onPause.
     */
    public final BroadcastReceiver receiveAccount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            startActivity(new Intent(this,Dashboard.class));
            finish();
        }
        // Returns true for every item, home or not.
        return true;
    }
    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiveAccount);
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loads the current values before listening, so the screen is filled even if no broadcast
        // arrives.
        getData();
        registerReceiver(receiveAccount, new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVERUpdate_data"));
    }
}
