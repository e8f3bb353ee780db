package in.org.pelvefen.android.Donation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Member add/edit with an optional donation amount. "from" tells who opened it: "don_list" and
 * "mem_list" pass the row's server id (ID1) and list position and get both back; "from_num" passes
 * the typed number and gets the new membership id (show_popup) and name back.
 */
public class Registration1 extends AppCompatActivity {
    EditText name, mobile, email, amount;
    Button submit;
    ProgressDialog progressDialog;
    CommonUtilities commonUtilities;
    String token_id = "", from = "", id = "", flag = "";
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.registration1_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Member Registration");

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);
        commonUtilities = new CommonUtilities();

        name = (EditText) findViewById(R.id.registration1_name);
        mobile = (EditText) findViewById(R.id.registration1_mobile);
        email = (EditText) findViewById(R.id.registration1_email);
        amount = (EditText) findViewById(R.id.registration1_amount);
        submit = (Button) findViewById(R.id.registration1_submit);

        from = getIntent().getStringExtra("from");
        flag = getIntent().getStringExtra("flag");
        position = getIntent().getIntExtra("position", 0);
        if (getIntent().getStringExtra("ID1") != null) {
            id = getIntent().getStringExtra("ID1");
        }

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            token_id = cursor.getString(12);
        }
        cursor.close();

        // The lists' rows prefill name and mobile from their cached tables; both paths then look the
        // member up by number for the rest (email).
        if (from.equals("from_num")) {
            mobile.setText(getIntent().getStringExtra("number"));
            find_member();
        } else {
            String table = from.equals("don_list") ? DatabaseHandler.DONATION_LIST : DatabaseHandler.MEMBER_LIST;
            Cursor row = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Name,Number FROM " + table + " WHERE Server_Id = ?", new String[]{id});
            if (row.getCount() > 0) {
                row.moveToFirst();
                name.setText(row.getString(0));
                mobile.setText(row.getString(1));
                find_member();
            }
            row.close();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().trim().equals("") || mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(Registration1.this, getResources().getString(R.string.fill_the_req_field), Toast.LENGTH_SHORT).show();
                } else if (mobile.getText().toString().trim().length() != 10) {
                    Toast.makeText(Registration1.this, getResources().getString(R.string.phn_digit), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        send_data();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // A member or donor who already has the typed number is edited rather than added again.
    private void find_member() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, CommonUtilities.GET_EDIT_DATA + "?number=" + mobile.getText().toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("status")) {
                        JSONObject data = response.getJSONArray("data").getJSONObject(0);
                        id = data.getString("id");
                        name.setText(data.getString("name"));
                        email.setText(data.getString("email"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                commonUtilities.showVolleyErrorMessage(Registration1.this, error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request, "TEST");
    }

    private void send_data() throws JSONException {
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
        submit.setEnabled(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("name", name.getText().toString().trim());
        params.put("mobile", mobile.getText().toString().trim());
        params.put("email", email.getText().toString().trim());
        params.put("amount", amount.getText().toString().trim());
        params.put("flag", flag);
        params.put("from", from);
        JSONObject jsonObject = new JSONObject(params);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.ADD_MEMBER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                submit.setEnabled(true);
                try {
                    if (response.getBoolean("status")) {
                        Intent intent;
                        if (from.equals("from_num")) {
                            intent = new Intent(Registration1.this, Get_Date_From_Number.class);
                            intent.putExtra("show_popup", response.getString("membership_id"));
                            intent.putExtra("name", name.getText().toString().trim());
                        } else {
                            // The lists show the cached name and number; the sync brings only counts and amounts.
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + (from.equals("don_list") ? DatabaseHandler.DONATION_LIST : DatabaseHandler.MEMBER_LIST)
                                    + " SET Name = ?, Number = ? WHERE Server_Id = ?", new Object[]{name.getText().toString().trim(), mobile.getText().toString().trim(), id});
                            intent = new Intent(Registration1.this, from.equals("don_list") ? Donation_userList.class : MemberList.class);
                            intent.putExtra("ID1", id);
                            intent.putExtra("position", position);
                        }
                        // The caller is still below this screen; it is replaced by the new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (response.has("logout_flag")) {
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                        DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        Toast.makeText(Registration1.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        startActivity(new Intent(Registration1.this, Login.class));
                        finish();
                    } else {
                        Toast.makeText(Registration1.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                submit.setEnabled(true);
                commonUtilities.showVolleyErrorMessage(Registration1.this, error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest, "TEST");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
