/*
 * Lets a user ask for a password reset by email. The send button checks the trimmed address
 * against an email pattern, then posts it as JSON to the forgot-password endpoint through the
 * shared Volley queue. A progress dialog stays up until the response or an error arrives, and the
 * server's message is then shown in an alert. Back returns to the login screen.
 */
package in.org.pelvefen.android.Common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
    ProgressDialog pd;
    EditText email;
    Button button;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);

        email=findViewById(R.id.email);
        button=findViewById(R.id.send_link);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation checks the trimmed text, and the request sends the same trimmed text.
                if(!validation(email.getText().toString().trim()))
                {
                    sendRequestToServer(email.getText().toString().trim());
                }else
                {
                    email.setError(getResources().getString(R.string.valid_email));
                }
            }
        });
    }

    public boolean validation(String str) {
        final String REGULAR_EXPRESSION = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Boolean mEmailFlag=false;

        if( !str.equals("")) {
            if( !(str.matches(REGULAR_EXPRESSION))) {   // false==>invalid Email-ID
                return mEmailFlag=true;

            } else  {   // true==> valid Email-ID
                return mEmailFlag=false;
            }
        }
        return mEmailFlag=true;
    }

    public void sendRequestToServer(String input) {
        // The dialog is shown before the request is queued, and each listener dismisses it.
        pd = new ProgressDialog(this, R.style.MyProgressDialogStyle);
        pd.setMessage(getResources().getString(R.string.please_wait));
        pd.show();

        Map<String, String> values = new HashMap<String, String>();
        values.put("forgotEmail", input);
        JSONObject MainObject = new JSONObject(values);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CommonUtilities.FORGOT_PASSWORD, MainObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                try {
                    // The dialog is dismissed before any key is read, so a reply missing "status"
                    // or "message" still closes it; the JSONException is then only printed.
                    pd.dismiss();
                    String res = response.toString();
                    Log.v(CommonUtilities.TAG, "res=" + res);
                    // Both outcomes show the server's "message"; status only decides which branch
                    // runs.
                    if (response.getBoolean("status")) {
                        CommonUtilities.showAlert(ForgotPassword.this,response.getString("message"));
                    } else {
                        CommonUtilities.showAlert(ForgotPassword.this,response.getString("message"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog closes and the user is shown an alert.
                Log.v(CommonUtilities.TAG, "error : " + error.toString());
                pd.dismiss();
                CommonUtilities.showAlert(ForgotPassword.this, "Could not send the request. Please try again.");
            }
        }

        ) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Log.v(CommonUtilities.TAG, "response : " + response.toString());

                return super.parseNetworkResponse(response);
            }
        };
        // The first attempt waits 50 seconds. With Volley's default retry count and a backoff
        // multiplier of 1, each retry doubles the timeout, so the second attempt waits 100
        // seconds.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f);
        request.setRetryPolicy(retryPolicy);
        // Adding request to request queue

        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request, "ELITABI");
    }

    /**
     * Back opens Login explicitly and finishes this screen, rather than returning to whatever lay
     * below it.
     */
    public void onBackPressed()
    {
        startActivity(new Intent(ForgotPassword.this, Login.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
