package in.org.pelvefen.android;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that asks the VOTER_ADD_EDIT endpoint for a page URL, authorised with the stored JWT, and
 * loads that URL in a WebView.
 */
public class VoterAdd_Edit extends AppCompatActivity {
    WebView webView;
    ActionBar actionBar;
    ProgressDialog progressDialog;
    String token_id="";

    CommonUtilities commonUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voter_add__edit);
        webView = (WebView) findViewById(R.id.webview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        commonUtilities = new CommonUtilities();
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Vote Count Entry");// set the top title
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        try {
            voteCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void voteCount() throws JSONException {
        progressDialog = ProgressDialog.show(VoterAdd_Edit.this, "", VoterAdd_Edit.this.getResources().getString(R.string.please_wait));

       HashMap<String, String> header = new HashMap<>();

        // Column 1 is jwt_token, taken from the first row only. With no rows, token_id stays ""
        // and the header sent is just "Bearer ".
        @SuppressLint("Recycle") Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken,jwt_token FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(1);
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.VOTER_ADD_EDIT, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            boolean status = response.getBoolean("status");
                            // The dialog is dismissed and the page loaded only when status is
                            // true. Otherwise, including a JSONException, the wait dialog stays
                            // up.
                            if (status == true) {

                                progressDialog.dismiss();
                                String url = response.getString("url");
                                webView.loadUrl(url);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {

                Log.v(CommonUtilities.TAG, "error : " + volleyError.toString());

                commonUtilities.showVolleyErrorMessage(VoterAdd_Edit.this.getApplicationContext(), volleyError, VoterAdd_Edit.this.getResources().getString(R.string.network_unavailable));
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Built when Volley sends the request, so it carries the token_id value held at
                // that time.
                params.put("Authorization", "Bearer " + token_id);

                return params;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }

        };

        // Socket timeout of 50 s (50,000 ms), with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The "EOdisha" tag lets requests queued under it be cancelled together.
        AppSingleton.getInstance(VoterAdd_Edit.this).addToRequestQueue(jsonObjectRequest, "EOdisha");
    }

}
