/*
 * Shows the caller's stored first name, last name and email in editable fields, lets the user
 * correct them, and posts the edited values to the profile-update endpoint. onCreate loads the
 * first row of the local USER_DATA table into the fields. The submit click runs validation and
 * then send_data. The success callback writes the same values back into USER_DATA and then opens
 * UserActive. The static DatabaseHandler.sqLiteDatabase handle opened in onCreate is the one that
 * callback later writes through.
 */
package in.org.pelvefen.android.Calling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovedPage extends AppCompatActivity {

    Button submit;
    EditText firstName,lastName,Email;
    String first_name = "",last_name = "",email_add = "",is_active ="";
    /**
     * Primary key read from column 0 of the stored user row and sent as caller_id; it stays 0 when
     * USER_DATA has no rows.
     */
    int caller_id;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approved_page);

        // getWritableDatabase lets the helper create or upgrade the schema first; the static
        // handle is then opened directly by database name, so later code can keep using it after
        // the helper is closed.
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase( DatabaseHandler.DATABASE_NAME, 0, null);
        // Columns are read by position, so this depends on the USER_DATA column order: 0 id, 2
        // first name, 3 last name, 4 email, 5 active flag. With an empty table every string stays
        // "" and the fields start blank.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_DATA, null);
        if(DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            first_name = DatabaseHandler.cursor.getString(2);
            last_name = DatabaseHandler.cursor.getString(3);
            email_add = DatabaseHandler.cursor.getString(4);
            caller_id = DatabaseHandler.cursor.getInt(0);
            is_active = DatabaseHandler.cursor.getString(5);
        }
        DatabaseHandler.cursor.close();
        // Closing the helper leaves the handle from openOrCreateDatabase open, and the update in
        // send_data's response goes through that handle.
        databaseHandler.close();
        firstName = (EditText) findViewById(R.id.editText);
        lastName = (EditText) findViewById(R.id.editText2);
        Email = (EditText) findViewById(R.id.editText3);
        submit = (Button) findViewById(R.id.button2);

        intent = getIntent();
        firstName.setText(first_name);
        lastName.setText(last_name);
        Email.setText(email_add);


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validation returns true when a field is empty, so the request is only sent when
                // all three fields hold text.
                if(!validation()) {
                    try {
                        send_data();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Checks every field rather than stopping at the first empty one, so all missing fields show
     * their error at once; returns true if any is empty. Text made only of spaces counts as
     * filled.
     */
    public boolean validation() {
        boolean isError = false;
        if(firstName.getText().toString().equals("")) {
            isError = true;
            firstName.setError("field required");
        }
        if(lastName.getText().toString().equals("")) {
            isError = true;
            lastName.setError("field required");
        }
        if(Email.getText().toString().equals("")) {
            isError = true;
            Email.setError("field required");
        }
        return isError;
    }

    private void send_data() throws JSONException {
        HashMap<String,Object>hashMap = new HashMap<>();
        // Captured as final locals so the response callback stores exactly what was sent, even if
        // the user edits the fields while the request is pending.
        final String sentFirstName = firstName.getText().toString();
        final String sentLastName = lastName.getText().toString();
        final String sentEmail = Email.getText().toString();
        hashMap.put("first_name",sentFirstName);
        hashMap.put("last_name",sentLastName);
        hashMap.put("email_address",sentEmail);
        // caller_id goes in as an int, so the JSON body carries a number, not a string.
        hashMap.put("caller_id",caller_id);

        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.UPDATE_PROFILE,jsonObject,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // There is no WHERE clause, so every row of USER_DATA gets the new values. The
                    // stored values are the ones that were sent, taken when the request was built.
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE "+ DatabaseHandler.USER_DATA + " SET fName = ?,lName = ?,Email = ?", new Object[]{sentFirstName, sentLastName, sentEmail});
                    Intent intent = new Intent(ApprovedPage.this,UserActive.class);
                    // The same id is handed on to the next screen as the "callerid" int extra.
                    intent.putExtra("callerid",caller_id);
                    startActivity(intent);

                } catch (Exception e) {
                    // A failed local update or screen launch is only logged; by this point the
                    // server has already accepted the change.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout after the retry, ends here with a toast
                // and nothing is written locally.
                Toast.makeText(ApprovedPage.this, "Could not update profile, please try again", Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        // 50 s first timeout and one retry; DefaultRetryPolicy grows the timeout by itself times
        // the multiplier on each retry, so the retry waits up to 100 s, about 150 s in all before
        // the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest,"ELITABI");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ApprovedPage.this, Dashboard.class);
        startActivity(intent);
    }
}
