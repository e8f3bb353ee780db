package in.org.pelvefen.android.Common;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile form. Sign-up (after a phone code, or for an unknown social/phone id) ends as a pending
 * user on Dasboard_pending; with "user_profile" it loads and saves user "id": a pending user's own
 * profile, or (with "UserManagement") an admin's edit, answered with data "1" and the id.
 */
public class Registration extends AppCompatActivity {
    static final String[] KEYS = {"first_name", "last_name", "mobile", "email_address", "gender", "age", "district",
            "constituency", "block", "gram", "wing", "fb_id", "twitter", "ref_no", "admin_role"};
    static final int[] FIELDS = {R.id.reg_first_name, R.id.reg_last_name, R.id.reg_mobile, R.id.reg_email, R.id.reg_gender,
            R.id.reg_age, R.id.reg_district, R.id.reg_constituency, R.id.reg_block, R.id.reg_gram, R.id.reg_wing,
            R.id.reg_fb, R.id.reg_twitter, R.id.reg_ref_no, R.id.reg_admin_role};
    boolean admin, profile;
    int id;
    String token;
    ProgressDialog progressDialog;
    CommonUtilities commonUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_form);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setTitle("Registration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commonUtilities = new CommonUtilities();
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        Intent intent = getIntent();
        admin = intent.getStringExtra("UserManagement") != null;
        profile = intent.getStringExtra("user_profile") != null;
        id = intent.getIntExtra("id", 0);
        // Only an admin has a jwt; a pending row keeps the server message in that column.
        token = admin ? Dashboard.token() : null;
        findViewById(R.id.reg_admin_role).setVisibility(admin ? View.VISIBLE : View.GONE);

        if (profile) {
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
            Dashboard.send(this, Request.Method.GET, CommonUtilities.GET_PROFILE + "?id=" + id, null, token, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    try {
                        if (response.getBoolean("status")) {
                            JSONObject data = response.getJSONObject("data");
                            for (int i = 0; i < KEYS.length; i++) {
                                field(i).setText(data.optString(KEYS[i]));
                            }
                        } else if (!Dashboard.refused(Registration.this, response)) {
                            Toast.makeText(Registration.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, errorListener());
        } else {
            field(2).setText(intent.getStringExtra("Phone_number"));
            field(3).setText(intent.getStringExtra("email"));
            String name = intent.getStringExtra("displayName");
            if (name != null) {
                field(0).setText(name.split(" ", 2)[0]);
                field(1).setText(name.contains(" ") ? name.split(" ", 2)[1] : "");
            }
        }

        findViewById(R.id.reg_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    EditText field(int i) {
        return (EditText) findViewById(FIELDS[i]);
    }

    private void submit() {
        if (field(0).getText().toString().trim().equals("")) {
            Toast.makeText(this, getResources().getString(R.string.val_all_field_required), Toast.LENGTH_SHORT).show();
            return;
        }
        if (field(2).getText().toString().trim().length() != 10) {
            Toast.makeText(this, getResources().getString(R.string.enter_10_digit), Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < KEYS.length - 1; i++) {
                body.put(KEYS[i], field(i).getText().toString().trim());
            }
            if (admin) {
                body.put("admin_role", field(KEYS.length - 1).getText().toString().trim());
            }
            body.put("id", id);
            if (!profile) {
                // The id the user signs in with: phone (p_id), Google (g_id) or Facebook (fb_id).
                body.put("loginid", getIntent().getBooleanExtra("loginValue", false)
                        ? getIntent().getStringExtra("Phone_number") : getIntent().getStringExtra("loginid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
        Dashboard.send(this, Request.Method.POST, CommonUtilities.REGISTRATION, body, token, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    if (!response.getBoolean("status")) {
                        if (!Dashboard.refused(Registration.this, response)) {
                            Toast.makeText(Registration.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else if (admin) {
                        setResult(RESULT_OK, new Intent().putExtra("data", "1").putExtra("id", id));
                        finish();
                    } else if (profile) {
                        Toast.makeText(Registration.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        pending(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener());
    }

    /** The new user's pending row, as SocialLogin writes it for a pending login, then its home. */
    private void pending(JSONObject response) throws JSONException {
        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.USER_LOGIN_DATA);
        ContentValues values = new ContentValues();
        for (String column : new String[]{"lName", "Email", "Profile_Image", "Color_Flag", "User_Role", "ref_url", "setType",
                "Monitor", "Notification", "User_type", "Constituency", "District", "Block", "CheckAbraham", "NumberProvider", "Notif_Screen"}) {
            values.put(column, "");
        }
        values.put("LoginId", 0);
        values.put("fName", response.getString("name"));
        values.put("Islogin", "P");
        values.put("Phone1", response.getString("number"));
        values.put("Id", response.getInt("id"));
        values.put("Flag", "0");
        values.put("jwt_token", response.getString("message"));
        values.put("Dtoken", getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("token_id", ""));
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.USER_LOGIN_DATA, null, values);

        Intent intent = new Intent(this, Dasboard_pending.class);
        intent.putExtra("user_profile", "user_profile");
        intent.putExtra("id", response.getInt("id"));
        intent.putExtra("message", response.getString("message"));
        intent.putExtra("flag", response.getInt("redirect_flag"));
        intent.putExtra("name", response.getString("name"));
        intent.putExtra("number", response.getString("number"));
        startActivity(intent);
        finish();
    }

    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        };
    }

    @Override
    public void onBackPressed() {
        // A sign-up came from SocialLogin, which finished; its parent is Login.
        if (!profile) {
            startActivity(new Intent(this, Login.class));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
