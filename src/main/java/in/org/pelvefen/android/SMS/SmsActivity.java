/*
 * Collects two values from text fields and posts them as JSON to the reserve-SMS endpoint, using a
 * bearer token read from the local login table. onCreate sets the toolbar up as the action bar,
 * loads the token and wires the submit button. The click listener checks both fields and calls
 * send_sms_data_to_server only when both are filled. That method shows a progress dialog, builds
 * an authorized POST with a 50-second timeout and queues it through AppSingleton. Both callbacks
 * dismiss the dialog, and a true "status" opens Dashboard. Back and the home button both open
 * SettingPage.
 */
package in.org.pelvefen.android.SMS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Common.SettingPage;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsActivity extends AppCompatActivity  {
    EditText sms_reserve,sms_server;
    Button button;
    CommonUtilities commonUtilities;
    /**
     * Stays null when the login table is empty, and the header then becomes "Bearer null".
     */
    String jwt_token;
    ProgressDialog progressDialog;
    /**
     * True means at least one field was empty on the latest click; it is recomputed from scratch
     * on each click.
     */
    boolean validation;
    ActionBar actionBar;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms);
        toolbar = (Toolbar) findViewById(R.id.my_toolbar_sms);
        // Read before setSupportActionBar, so this field does not refer to the toolbar installed
        // on the next line; the following calls use getSupportActionBar() to reach the toolbar.
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Sms);

        sms_reserve = findViewById(R.id.editText6);
        sms_server = findViewById(R.id.editText14);
        button = findViewById(R.id.submit);
        commonUtilities = new CommonUtilities();

        DatabaseHandler dh = new DatabaseHandler(this);
        dh.getWritableDatabase();
        DatabaseHandler.open(this);
        // SELECT * is read by position, so index 12 depends on the column order of the login
        // table; only the first row is used.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if(DatabaseHandler.cursor.getCount()>0){
            DatabaseHandler.cursor.moveToFirst();
            jwt_token = DatabaseHandler.cursor.getString(12);
        }
        DatabaseHandler.cursor.close();
        dh.close();


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This check sets the flag both ways, which clears any result left from the
                // previous click. For example, if the first field is empty and the second is
                // filled, the flag ends true; if only the second is empty, it goes false here and
                // then true below.
                if (sms_reserve.getText().toString().equals("")) {
                    sms_reserve.setError("Field required");
                    validation = true;
                } else {
                    validation = false;
                }
                // keep a failure from the first field; only mark failure here
                if (sms_server.getText().toString().equals("")) {
                    sms_server.setError("Field required");
                    validation = true;
                }

                if (!validation) {

                    try {
                        send_sms_data_to_server();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (validation) {
                    Toast.makeText(SmsActivity.this, "Fill all the field", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void send_sms_data_to_server() throws JSONException {

        // Shown before the request is built; each network callback dismisses it, but a
        // JSONException thrown before queuing would leave it open.
        progressDialog = ProgressDialog.show(SmsActivity.this,"","Please wait");
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("sms_reserve",sms_reserve.getText().toString());
        data.put("from_server",sms_server.getText().toString());

        JSONObject parameter = new JSONObject(data);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.RESERVE_SMS, parameter,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        try {

                            // Dashboard is started without finish(), so this screen stays on the
                            // back stack; a false status only dismisses the dialog and stays on
                            // this screen.
                            if (response.getBoolean("status")) {
                                Intent intent = new Intent(SmsActivity.this, Dashboard.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Hands the raw response to CommonUtilities before the default JSON parsing, which
                // still decides what reaches onResponse.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Attached to every attempt of this request, including retries.
                headers.put("Authorization", "Bearer " + jwt_token);
                return headers;
            }
        };
        // TimeUnit converts 50 seconds to 50000 ms, which becomes the per-attempt timeout; the
        // retry count and backoff use Volley's default values.
        int time_out = (int) TimeUnit.SECONDS.toMillis(50);
        RetryPolicy policy = new DefaultRetryPolicy(time_out,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        // Queued through the shared AppSingleton under the tag "TEST", not through a queue owned
        // by this activity.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "TEST");

    }
    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour does not run; SettingPage opens on
        // top and this activity is not finished.
        startActivity(new Intent(SmsActivity.this, SettingPage.class));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens SettingPage and finishes this screen. The method returns true for
        // every item, so no menu selection passes on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(SmsActivity.this, SettingPage.class));
            finish();
        }
        return true;
    }
}
