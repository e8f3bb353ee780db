package in.org.pelvefen.android.Social_Media;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
 * Lists the pending tweets of TWITTER_POST. A tap opens Tweet with the "Tag" it splits:
 * handle@@@image1@@@image2@@@message@@@token@@@token secret@@@content id@@@email.
 */
public class TwitterPage extends AppCompatActivity {
    ListView listView;
    TextView no_data;
    ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    ArrayList<String> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tweet_list_page);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tweet_list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Twitter_Post);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        listView = (ListView) findViewById(R.id.tweet_list);
        no_data = (TextView) findViewById(R.id.tweet_list_empty);

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.TWITTER_POST, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                HashMap<String, String> row = new HashMap<>();
                row.put("handle", cursor.getString(2));
                row.put("content", cursor.getString(3));
                row.put("time", cursor.getString(4));
                rows.add(row);
                // The two image fields are left empty.
                tags.add(cursor.getString(2) + "@@@@@@@@@" + cursor.getString(3) + "@@@" + cursor.getString(0) + "@@@"
                        + cursor.getString(1) + "@@@" + cursor.getString(6) + "@@@" + cursor.getString(7));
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
                Intent intent = new Intent(TwitterPage.this, Tweet.class);
                intent.putExtra("Tag", tags.get(position));
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(TwitterPage.this, SocialMediaFeature.class));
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
