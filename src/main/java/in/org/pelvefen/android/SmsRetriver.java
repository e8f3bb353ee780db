/*
 * Activity that sets activity_sms_retriver as its content when created and does nothing else.
 */
package in.org.pelvefen.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SmsRetriver extends AppCompatActivity   {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_retriver);
    }

}
