package in.org.pelvefen.android.Common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users one active user referred (the count cn of ActiveUser's row). A tap answers data "1"
 * and that user's id, so ActiveUser reloads and opens the user's details.
 */
public class TreeStructure extends AppCompatActivity {
    ArrayList<String> rows = new ArrayList<>();
    ArrayList<Integer> ids = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tree_structure);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setTitle("Referred Users");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        final ListView listView = (ListView) findViewById(R.id.tree_list);
        final TextView no_data = (TextView) findViewById(R.id.tree_no_data);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                setResult(RESULT_OK, new Intent().putExtra("data", "1").putExtra("id", (int) ids.get(position)));
                finish();
            }
        });

        String url = CommonUtilities.TREE_STRUCTURE + "?id=" + getIntent().getStringExtra("id");
        if ("yes".equals(getIntent().getStringExtra("admin"))) {
            url = url + "&admin_list=1";
        }
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.please_wait));
        Dashboard.send(this, Request.Method.GET, url, null, Dashboard.token(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    if (response.getBoolean("status")) {
                        JSONArray data = response.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject user = data.getJSONObject(i);
                            ids.add(user.getInt("id"));
                            rows.add(user.getString("nm") + " (" + user.getString("mobile") + ")"
                                    + (user.getInt("cn") > 0 ? "  [" + user.getInt("cn") + "]" : ""));
                        }
                        listView.setAdapter(new ArrayAdapter<>(TreeStructure.this, android.R.layout.simple_list_item_1, rows));
                    } else {
                        Dashboard.refused(TreeStructure.this, response);
                    }
                    no_data.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                new CommonUtilities().showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
