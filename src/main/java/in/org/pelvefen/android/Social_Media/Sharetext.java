/*
 * Accepts plain text shared from another app and lets the user edit it before sending. Submit
 * posts the field's contents as "txt" to SAVE_TEXT. A reply whose "status" contains "true" shows a
 * toast, opens the Dashboard and finishes this screen. Errors go through the shared
 * CommonUtilities helper. Back and the toolbar up button also lead to the Dashboard rather than to
 * the sharing app.
 */
package in.org.pelvefen.android.Social_Media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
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
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Sharetext extends AppCompatActivity {

    ActionBar actionBar;
    TextView shareText;
    Button submit;
    String sharedText = "";
    CommonUtilities commonUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharetext);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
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


        // Only an ACTION_SEND intent with a text/plain type fills the field; any other launch
        // leaves the layout's default text.
        if (Intent.ACTION_SEND.equals(intent.getAction())
                && intent.getType() != null) {
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    // A null extra leaves sharedText null.
                    sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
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
                    // A JSONException while building the body is only printed, and no request is
                    // queued.
                    sendRequestToServer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }});
    }

    private void sendRequestToServer() throws JSONException {

        JSONObject params = new JSONObject();
        // The current text of the edit field is sent.
        params.put("txt",shareText.getText().toString() );

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SAVE_TEXT, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                try {
                    // getString turns a JSON boolean into text, so true and "true" both pass. A
                    // reply without "status" throws and is only printed, so the screen stays open.
                    if(response.getString("status").contains("true"))
                    {
                        Toast.makeText(Sharetext.this, getResources().getString(R.string.Successfully_Submitted), Toast.LENGTH_SHORT).show();
                        // On success the Dashboard opens and this screen finishes, so going back
                        // does not return to the submitted text.
                        Intent intent = new Intent(Sharetext.this, Dashboard.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The helper gets the application context and the network_unavailable text to use
                // when reporting the failure.
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                // Runs on Volley's background thread for every raw response, before the default
                // parsing.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may wait 50 × 1000 = 50000 ms, with Volley's default retry count and
        // backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Access the RequestQueue through your singleton class.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "TEST");
    }


    @Override
    public void onBackPressed() {
        // Back always leads to the Dashboard, even when the screen was opened from another app's
        // share action.
        startActivity(new Intent(Sharetext.this, Dashboard.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            startActivity(new Intent(Sharetext.this, Dashboard.class));
            finish();
        }
        // Returns true for every menu item, whether or not it is the home button.
        return  true;
    }
}
