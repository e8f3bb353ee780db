package in.org.pelvefen.android.Social_Media;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stored retweets not yet handled by a monitor (Monitor_flag != '1'), one row per content with
 * the number of identical copies. The menu opens Search_Page over the same rows ("identical").
 */
public class IdenticalRetweet extends AppCompatActivity {
    ListView listView;
    TextView no_data;
    ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tweet_list_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tweet_list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Identical Retweets");

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        listView = (ListView) findViewById(R.id.tweet_list);
        no_data = (TextView) findViewById(R.id.tweet_list_empty);

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Owner_handle,retweet_content,retweet_time_text,retweet_id,COUNT(*) FROM "
                + DatabaseHandler.RETWEET_TABLE + " WHERE Monitor_flag != ? GROUP BY retweet_content ORDER BY limit_count DESC", new String[]{"1"});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                HashMap<String, String> row = new HashMap<>();
                row.put("handle", cursor.getString(0));
                row.put("content", cursor.getString(1));
                row.put("time", cursor.getString(2) + "  (" + cursor.getInt(4) + ")");
                rows.add(row);
                urls.add("https://twitter.com/" + cursor.getString(0) + "/status/" + cursor.getString(3));
            } while (cursor.moveToNext());
        } else {
            no_data.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        cursor.close();

        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.tweet_list_row,
                new String[]{"handle", "content", "time"},
                new int[]{R.id.tweet_row_handle, R.id.tweet_row_content, R.id.tweet_row_time}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.Advanced_Search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // SocialMediaFeature stays open beneath this screen.
            finish();
        } else if (item.getItemId() == 1) {
            // Search_Page and Search_Result switch to the Monitor_flag query when "identical" is set.
            Intent intent = new Intent(IdenticalRetweet.this, Search_Page.class);
            intent.putExtra("identical", "identical");
            startActivity(intent);
            finish();
        }
        return true;
    }
}
