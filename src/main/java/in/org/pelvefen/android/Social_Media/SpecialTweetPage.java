package in.org.pelvefen.android.Social_Media;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
 * The monitor's special tweets: RETWEET_TABLE rows with specific_type '1', one per content. A tap
 * on a row handled in the app (type "M") offers Retweet_Text and Twitter_text, else opens the
 * tweet on Twitter; the menu leads to the search, the advanced delete and the internal handle list.
 */
public class SpecialTweetPage extends AppCompatActivity {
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
        getSupportActionBar().setTitle(title());

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        listView = (ListView) findViewById(R.id.tweet_list);
        no_data = (TextView) findViewById(R.id.tweet_list_empty);

        Cursor cursor = query();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                HashMap<String, String> row = new HashMap<>();
                row.put("handle", cursor.getString(0));
                row.put("content", cursor.getString(1));
                row.put("time", time(cursor));
                row.put("id", cursor.getString(3));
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
                open(position);
            }
        });
    }

    /** Search_Result's row actions on one account's row of this tweet, the tag joined as it joins it. */
    protected void open(int position) {
        Cursor row = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_TABLE + " WHERE retweet_id = ?", new String[]{rows.get(position).get("id")});
        if (!row.moveToFirst() || !row.getString(12).equals("M")) {
            row.close();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
            return;
        }
        final String tag = row.getString(4) + "@@@" + row.getString(0) + "@@@" + row.getString(3) + "@@@" + row.getString(2) + "@@@" + row.getString(5) + "@@@" + row.getString(6)
                + "@@@" + row.getString(8) + "@@@" + row.getString(7) + "@@@" + row.getString(14) + "@@@" + row.getString(16) + "@@@" + row.getString(20) + "@@@" + row.getString(12);
        row.close();
        DialogInterface.OnClickListener start = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean reply = which == DialogInterface.BUTTON_NEUTRAL;
                Intent intent = which == DialogInterface.BUTTON_NEGATIVE ? new Intent(SpecialTweetPage.this, Twitter_text.class).putExtra("special_tweet_page", "1")
                        : new Intent(SpecialTweetPage.this, Retweet_Text.class).putExtra("comment", reply ? "tweet_comment" : "text").putExtra("start_value", reply ? "special_retweet" : "special");
                // Both screens come back here through a new SpecialTweetPage.
                startActivity(intent.putExtra("tag_value", tag));
                finish();
            }
        };
        new AlertDialog.Builder(this).setMessage(rows.get(position).get("content")).setPositiveButton("Retweet", start)
                .setNeutralButton("Reply", start).setNegativeButton("Tweet", start).show();
    }

    protected String title() {
        return "Special Tweets";
    }

    /** Owner_handle, retweet_content, retweet_time_text, retweet_id of each content shown. */
    protected Cursor query() {
        return DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Owner_handle,retweet_content,retweet_time_text,retweet_id FROM "
                + DatabaseHandler.RETWEET_TABLE + " WHERE specific_type = ? GROUP BY retweet_content ORDER BY limit_count DESC", new String[]{"1"});
    }

    protected String time(Cursor cursor) {
        return cursor.getString(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.Advanced_Search);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.Advanced_Delete);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.internal_User);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // SocialMediaFeature stays open beneath this screen.
                finish();
                break;
            case 1:
                startActivity(new Intent(SpecialTweetPage.this, Search_Page.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(SpecialTweetPage.this, AdvancedDelete.class));
                finish();
                break;
            case 3:
                startActivity(new Intent(SpecialTweetPage.this, HandlerList.class));
                finish();
                break;
        }
        return true;
    }
}
