/*
 * A screen that lists stored request errors and can fire a test request. onCreate binds the views,
 * points DatabaseHandler.sqLiteDatabase at the app database, hides both buttons, and fills the
 * list once with getData. getData reads the first column of every VOLLEY_ERROR_TABLE row and hands
 * the strings to getlist_data, which inflates one TextView row per entry. send_to_server issues a
 * GET to TESTING_URL behind a progress dialog. A failure is shown and inserted into
 * VOLLEY_ERROR_TABLE, so the next getData call lists it.
 */
package in.org.pelvefen.android.Calling;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TestingActivity extends AppCompatActivity {
    LinearLayout mainlinear;
    ArrayList<String> arrayList = new ArrayList<>();
    ProgressDialog pd;
    Button submit, show;
    CommonUtilities commonUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        submit = (Button) findViewById(R.id.submit);
        show = (Button) findViewById(R.id.button26);
        mainlinear = (LinearLayout)findViewById(R.id.main_linear);
        DatabaseHandler db = new DatabaseHandler(this);
        commonUtilities = new CommonUtilities();
        db.getWritableDatabase();
        // The static handle must be set before getData, which queries through it.
        DatabaseHandler.sqLiteDatabase = this.openOrCreateDatabase(
                DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);
        submit.setVisibility(View.GONE);
            show.setVisibility(View.GONE);

        getData();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed by whichever Volley listener fires.
                pd = ProgressDialog.show(TestingActivity.this,"","please wait");
                try {
                    send_to_server();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }
    public void getData(){
        // Both the views and the list are cleared first, so repeated calls replace the rows
        // instead of appending duplicates.
        mainlinear.removeAllViews();
        arrayList.clear();
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE ,
                null);
        // On an empty table the layout stays empty and getlist_data is not called.
        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do {
                // Only column 0 of each row is shown.
                arrayList.add(cursor.getString(0));
            } while (cursor.moveToNext());
            getlist_data(arrayList);
        }
        cursor.close();
    }

    public void send_to_server() throws JSONException {
        HashMap<String, String> params = new HashMap<String, String>();
        // The map is empty, so the request carries an empty JSON object.
        JSONObject jsonObject = new JSONObject(params);
        final JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET,
                CommonUtilities.TESTING_URL, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    pd.dismiss();

                    // A false status gives no feedback beyond the dismissed dialog; a missing key
                    // is printed.
                    boolean status = response.getBoolean("status");

                    if (status) {
                        Toast.makeText(TestingActivity.this,"success",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(TestingActivity.this, error.toString(),Toast.LENGTH_SHORT).show();
                // Each failure becomes a new row whose Error column holds the error's string form.
                ContentValues values = new ContentValues();
                values.put("Error",error.toString());
                DatabaseHandler.sqLiteDatabase.insert(
                        DatabaseHandler.VOLLEY_ERROR_TABLE, null, values);

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The status code and the body are logged before Volley's normal parsing. If the
                // charset is unsupported, jsonString stays null and "null" is printed; the
                // response is still parsed.
                int status = response.statusCode;
                System.out.println("Response Status Code : " + status);
                String jsonString = null;
                try {
                    jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                System.out.println("Response Result ===>" + jsonString);

                return super.parseNetworkResponse(response);

            }

        };

        // 50 seconds becomes 50000 ms as the initial timeout for this request.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjRequest.setRetryPolicy(policy);

        // Adding request to request queue
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjRequest,
                "ELITABI");
    }
    /**
     * Inflating with a null parent means the layout_ attributes on the row's root view are not
     * applied; each row is appended to mainlinear in list order.
     */
    public void getlist_data(ArrayList arrayList){


        for (int i = 0;i<arrayList.size();i++){
            LayoutInflater mInflater = LayoutInflater.from(TestingActivity.this);
            View searchItems = mInflater.inflate(R.layout.testing_textview, null);
            TextView textView = (TextView)searchItems.findViewById(R.id.textView93);
            textView.setText(arrayList.get(i).toString());
            mainlinear.addView(searchItems);
        }
    }


}
