/*
 * Receives text shared from another app and shows it in an editable field. Submit posts the
 * field's current contents as "text" to SAVE_TEXT. A reply whose "status" contains "true" shows a
 * success toast and leaves the screen open; a failure shows a toast with the error.
 */
package in.org.pelvefen.android.Social_Media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareData extends AppCompatActivity {

    ActionBar actionBar;
    TextView shareText;
    Button submit;
    /**
     * Starts as "", but becomes null if a shared text/plain intent carries no EXTRA_TEXT.
     */
    String sharedText = "";
    CommonUtilities commonUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_data);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Share_Text);
        shareText = (TextView) findViewById(R.id.editText12);
        submit = (Button) findViewById(R.id.button11);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        commonUtilities = new CommonUtilities();


        // Only ACTION_SEND intents of type text/plain fill the field; launching this screen any
        // other way leaves the field as the layout defines it.
        if (Intent.ACTION_SEND.equals(intent.getAction())
                && intent.getType() != null) {
            String action1 = intent.getAction();
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    // A missing extra leaves the field untouched instead of setting null text.
                    if (sharedText != null) {
                        shareText.setText(sharedText);
                    }
                }
            }
        }


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // A JSONException while building the body is only printed, so the tap sends
                    // nothing.
                    sendRequestToServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }});
    }

    private void sendRequestToServer() throws JSONException {

        JSONObject params = new JSONObject();
        // The body carries the field's current contents.
        params.put("text", shareText.getText().toString());

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SAVE_TEXT, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    // getString returns a JSON boolean as text, so both true and "true" pass this
                    // check. A missing "status" throws and is only printed.
                    if(response.getString("status").contains("true"))
                    {
                        Toast.makeText(ShareData.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The toast includes the VolleyError's string form, whatever the cause of the
                // failure.
                Toast.makeText(ShareData.this, "Unable to save text: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // This runs on Volley's background thread for every raw response, before the
                // default JSON parsing that feeds onResponse.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        // The timeout is 50 seconds, which is 50000 ms, with Volley's default retry count and
        // backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Access the RequestQueue through your singleton class.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "TEST");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
