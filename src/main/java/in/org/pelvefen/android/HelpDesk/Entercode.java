/*
 * Reads the stored user id and phone number from the local login table, then posts a code typed by
 * the user, together with that id and number, as JSON to the help-desk endpoint through Volley.
 * onCreate loads the first login row and wires the submit button. The click listener checks that
 * the field is not empty and that the device is connected before it calls sendCode. sendCode
 * builds the POST request and creates the request queue on first use; onDestroy stops that queue,
 * if it exists, and closes the database handler.
 */
package in.org.pelvefen.android.HelpDesk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.ConnectionDetector;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Entercode extends AppCompatActivity {

    EditText enterCode;
    Button submit;
    /**
     * Keeps this default when the login table has no rows, so sendCode then posts an empty "no".
     */
    String number = "";
    /**
     * Keeps 0 when the login table is empty, and 0 is then sent as "id".
     */
    int id = 0;
    RequestQueue requestQueue;
    DatabaseHandler databaseHandler;
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entercode);

        enterCode = findViewById(R.id.textView147);
        submit = findViewById(R.id.button42);

        connectionDetector = new ConnectionDetector(this);
        databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.open(this);
        // Columns are read by position in this query, so index 0 is Id and index 1 is Phone1; only
        // the first row is used. The cursor is kept in a static field shared through
        // DatabaseHandler.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Id,Phone1 FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            id = DatabaseHandler.cursor.getInt(0);
            number = DatabaseHandler.cursor.getString(1);
        }
        // The cursor is closed as soon as the two values are copied into fields, so later code
        // uses only id and number.
        DatabaseHandler.cursor.close();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected, so text made only of spaces is still
                // sent as the code.
                if (!enterCode.getText().toString().equals("")) {
                    if (connectionDetector.isConnectingToInternet()) {
                        try {
                            sendCode();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Entercode.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Entercode.this, "Please Enter Code Here", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the JSON body {"code", "id", "no"} from the current field text and the values loaded
     * in onCreate, then queues a POST to CommonUtilities.HELP_DESK.
     */
    private void sendCode() throws JSONException {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("code", enterCode.getText().toString());
        data.put("id", id);
        data.put("no", number);

        JSONObject parameter = new JSONObject(data);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.HELP_DESK, parameter,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a true "status" shows a toast; false shows nothing, and a
                            // missing or non-boolean "status" throws JSONException, which is only
                            // printed.
                            if (response.getBoolean("status")) {
                                Toast.makeText(Entercode.this, "Code sent Successfully", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Entercode.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

        };
        // The request queue is built on the first submit and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        // The queue is created only by sendCode, so it is still null if the user never submitted.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // Closes the handler created in onCreate; the cursor was already closed there.
        databaseHandler.close();
        super.onDestroy();
    }
}
