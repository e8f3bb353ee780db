/*
 * Shows the main_special_tweet layout and has no other behaviour.
 */
package in.org.pelvefen.android.Social_Media;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.org.pelvefen.android.R;

public class SpecialTweetPageCheck extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_special_tweet);
    }

}
