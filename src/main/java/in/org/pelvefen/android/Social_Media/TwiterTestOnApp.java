/*
 * Shows the Twitter login screen for one account handle. onCreate prepares the shared database
 * handle, installs a toolbar with an up button, and writes the consumer key and secret into this
 * activity's private preferences. It then shows LoginFragment in content_frame, passing "msg" and
 * the "Name" extra from the launching intent. Back and the toolbar up button leave the screen the
 * same way: GettingEmail if the launching intent carried a "GettingEmail_page" extra, otherwise
 * TwitterAccountListing, finishing this activity each time.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import twitter4j.auth.RequestToken;

public class TwiterTestOnApp extends AppCompatActivity {
    /**
     * Both credentials are copied from CommonUtilities when the class loads and are stored in
     * preferences on every onCreate.
     */
    private static final String CONSUMER_KEY= CommonUtilities.OUATH_TOKEN_LIVE;
    private static final String CONSUMER_SECRET= CommonUtilities.OUATH_TOKEN_SECRET_LIVE;

    String msg = "";
    String tweet_id = "";
    RequestToken requestToken = null;
    String oauth_url = "";
    /**
     * Static, so it outlives a single instance; onDestroy clears it only while it still refers to
     * this activity's manager.
     */
    static FragmentManager fragmentManager;
    ActionBar actionBar;

    SharedPreferences pref;
    Intent intent;
    ProgressDialog progressDialog;
    String name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twiter_test_on_app);
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        // The handler opens its database before the static DatabaseHandler.sqLiteDatabase is
        // reassigned by name; the rest of the code queries through that static handle.
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, SQLiteDatabase.OPEN_READWRITE, null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        // These calls go through getSupportActionBar() again after the toolbar is installed, so
        // they act on the toolbar-backed bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.twitter_authenticate);


        intent = getIntent();
        msg = "alex";
        intent.getStringExtra("OAuthToken");

        // May be null when the extra is absent; the value goes unchanged into the fragment's
        // "name" argument.
        name = intent.getStringExtra("Name");


            /*Setting the fragment*/
        fragmentManager = getSupportFragmentManager();

        // getPreferences uses a file private to this activity class, so other activities do not
        // see these keys under their own getPreferences.
        pref = getPreferences(MODE_PRIVATE);

        SharedPreferences.Editor e = pref.edit();

        e.putString("CONSUMER_KEY", CONSUMER_KEY);
        e.putString("CONSUMER_SECRET", CONSUMER_SECRET);

        // commit() writes synchronously, so both values are stored before the fragment transaction
        // below is scheduled.
        e.commit();
        goToLoginFragment(msg, fragmentManager,name);
    }
    @Override
    protected void onDestroy() {
        // The comparison keeps a manager that a newer instance has already stored from being
        // cleared.
        if (fragmentManager == getSupportFragmentManager()) {
            fragmentManager = null;
        }
        super.onDestroy();
    }

    /*Function to go to login fragment*/
    static public void goToLoginFragment(String msg, FragmentManager fragmentManager, String name) {
        LoginFragment newFragment = new LoginFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        bundle.putString("name", name);
        newFragment.setArguments(bundle);

        ft.replace(R.id.content_frame, newFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * super is not called, so the back-stack entry added by goToLoginFragment is never popped;
     * every press starts another activity and finishes this one.
     */
    public void onBackPressed() {

        // Only whether the extra is present matters; its value is never compared.
        String value = getIntent().getStringExtra("GettingEmail_page");

        if (value!=null){
            Intent intent = new Intent(TwiterTestOnApp.this, GettingEmail.class);
            startActivity(intent);
            finish();

        }else{
            Intent intent = new Intent(TwiterTestOnApp.this, TwitterAccountListing.class);
            startActivity(intent);
            finish();

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:

                String value = getIntent().getStringExtra("GettingEmail_page");

                if (value!=null){
                    Intent intent = new Intent(TwiterTestOnApp.this, GettingEmail.class);
                    startActivity(intent);
                    finish();

                }else{
                    Intent intent = new Intent(TwiterTestOnApp.this, TwitterAccountListing.class);
                    startActivity(intent);
                    finish();

                }

                break;
        }
        // Returns true for every item, including ids the switch does not handle.
        return true;
    }
}
