/*
 * Shows the select_role layout; this activity sets up no views or listeners beyond that layout.
 */
package in.org.pelvefen.android.Social_Media;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import in.org.pelvefen.android.R;

public class SelectRole extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_role);
    }

}
