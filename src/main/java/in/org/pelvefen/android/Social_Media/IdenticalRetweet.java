package in.org.pelvefen.android.Social_Media;

import android.content.Intent;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

/**
 * Stored retweets not yet handled by a monitor (Monitor_flag != '1'), one row per content with
 * the number of identical copies. The menu opens Search_Page over the same rows ("identical").
 */
public class IdenticalRetweet extends SpecialTweetPage {

    @Override
    protected String title() {
        return "Identical Retweets";
    }

    @Override
    protected Cursor query() {
        return DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Owner_handle,retweet_content,retweet_time_text,retweet_id,COUNT(*) FROM "
                + DatabaseHandler.RETWEET_TABLE + " WHERE Monitor_flag != ? GROUP BY retweet_content ORDER BY limit_count DESC", new String[]{"1"});
    }

    @Override
    protected String time(Cursor cursor) {
        return cursor.getString(2) + "  (" + cursor.getInt(4) + ")";
    }

    /** Opens the tweet on Twitter: Retweet_Text and Twitter_text come back to SpecialTweetPage. */
    @Override
    protected void open(int position) {
        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(urls.get(position))));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.Advanced_Search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Search_Page and Search_Result switch to the Monitor_flag query when "identical" is set.
            Intent intent = new Intent(IdenticalRetweet.this, Search_Page.class);
            intent.putExtra("identical", "identical");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
