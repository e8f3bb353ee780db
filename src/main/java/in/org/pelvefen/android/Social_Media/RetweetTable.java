/*
 * Activity that only shows the retweet_table layout, with no data loading, listeners or state of
 * its own.
 */
package in.org.pelvefen.android.Social_Media;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.org.pelvefen.android.R;

public class RetweetTable extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retweet_table);
    }
}
