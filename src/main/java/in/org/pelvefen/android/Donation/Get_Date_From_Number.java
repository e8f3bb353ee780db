/*
 * Collects a ten-digit phone number and opens Registration1 in edit-profile mode for that number.
 * onCreate opens the shared database, sets up the toolbar and shows an optional confirmation
 * alert. It then wires the submit button and a text watcher, both of which start the same
 * Registration1 intent with the same extras. Both Back and the toolbar Home button go to Dashboard
 * and finish this screen. send_data sends the typed number to the edit-data endpoint through the
 * app's shared Volley queue.
 */
package in.org.pelvefen.android.Donation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Get_Date_From_Number extends AppCompatActivity {
    ActionBar actionBar;

    EditText number_text;
    Button submit;

    CommonUtilities commonUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get__data__from__number);

        DatabaseHandler db =  new DatabaseHandler(this);
        db.getWritableDatabase();
        db.close();
        // Opens the database by name and stores it in the static field that DatabaseHandler
        // shares, unless that field already holds an open handle.
        DatabaseHandler.open(this);

        commonUtilities = new CommonUtilities();

        //setting action bar

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.Member_Addition_2);

        // The alert appears only when the launching intent carries a show_popup extra, whose value
        // is shown as the membership ID alongside the name extra.
        if (getIntent().getStringExtra("show_popup")!= null){
            CommonUtilities.showAlert(this, "You have successfully added " + getIntent().getStringExtra("name") +
                    " as a member.\n Please Note Membership ID:"+getIntent().getStringExtra("show_popup"));
        }

        number_text = (EditText) findViewById(R.id.edt_phone);
        submit = (Button) findViewById(R.id.submit);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check counts characters, so any ten-character entry passes. Nine or
                // eleven characters gets the phn_digit toast.
                if (number_text.getText().toString().equals("")) {
                    Toast.makeText(Get_Date_From_Number.this, getResources().getString(R.string.Please_Provide_Phone_no_to_Proceed), Toast.LENGTH_SHORT).show();
                } else if (number_text.getText().toString().length() == 10) {
                    Intent intent = new Intent(Get_Date_From_Number.this,Registration1.class);
                    intent.putExtra("Edit_profile", "Edit_profile");
                    intent.putExtra("number", number_text.getText().toString());
                    intent.putExtra("flag", "1");
                    intent.putExtra("from","from_num");
                    startActivity(intent);
                }  else {
                    Toast.makeText(Get_Date_From_Number.this, getResources().getString(R.string.phn_digit), Toast.LENGTH_SHORT).show();
                }
            }
        });

        number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With exactly one character, a lone "0" is cleared, so the field cannot begin
                // with zero as the user types.
                if (s.length() == 1) {
                    if (number_text.getText().toString().trim().equals("0"))
                        number_text.setText("");

                } else if (number_text.getText().toString().startsWith("0")) {
                    number_text.setText(number_text.getText().toString().substring(1));
                }else if (s.length() == 10) {
                    Intent intent = new Intent(Get_Date_From_Number.this,Registration1.class);
                    intent.putExtra("Edit_profile", "Edit_profile");
                    intent.putExtra("number", number_text.getText().toString());
                    intent.putExtra("flag", "1");
                    intent.putExtra("from","from_num");
                    startActivity(intent);
                } else if (s.length() != 10) {


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void send_data() throws JSONException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("number", number_text.getText().toString());

        // The map becomes the body {"number": "..."} attached to the GET request.
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.GET_EDIT_DATA,
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing or non-boolean status field throws, and the catch below only
                    // prints the stack trace, so the user sees nothing.
                    if (response.getBoolean("status")){

                        response.getJSONArray("data");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server failures are turned into a message by CommonUtilities, with
                // network_unavailable as the fallback text.
                commonUtilities.showVolleyErrorMessage(Get_Date_From_Number.this, error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The raw response is handed to commonUtilities first, then parsed into a
                // JSONObject by the default implementation.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };

        // Sets a 50-second timeout with one retry. A backoff multiplier of 1.0 keeps the retry at
        // the same 50 seconds.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(((int) TimeUnit.SECONDS.toMillis(50)), 1, 1.0f));
        // The "TEST" tag lets requests queued here be cancelled together by tag.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsObjRequest, "TEST");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home starts Dashboard explicitly rather than returning to whatever screen
                // launched this one. finish() then removes this screen from the back stack.
                startActivity(new Intent(Get_Date_From_Number.this, Dashboard.class));
                finish();
                break;
        }

        // Returns true for every item, so no menu selection falls through to the default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Home and always lands on Dashboard instead of the previous activity.
        startActivity(new Intent(Get_Date_From_Number.this,Dashboard.class));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
