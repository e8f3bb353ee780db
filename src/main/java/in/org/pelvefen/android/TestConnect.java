/*
 * Activity that sets the test_connect layout as its content when created.
 */
package in.org.pelvefen.android;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;

public class TestConnect extends AppCompatActivity {

    private static final String APP_ID = "*****app id ******";

    private CheckBox mFacebookBtn;
    private ProgressDialog mProgress;
    private static final String[] PERMISSIONS = new String[] {"publish_stream", "read_stream", "offline_access"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set after super.onCreate so that the activity's window and theme exist
        // first.
        setContentView(R.layout.test_connect);
    }

}
