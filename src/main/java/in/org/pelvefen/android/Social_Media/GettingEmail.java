/*
 * Lists the e-mail accounts tied to the logged-in user and, when one is tapped, fetches that
 * account's Twitter link data. onCreate reads the user id from the local login table, then
 * gettingemail posts it to the server. The keys and values of the response object fill two
 * parallel lists that back the Custom_email adapter. A tap reads the row's id from the text view's
 * tag, shows the shared progress dialog pd and calls sendEmail, whose response or error dismisses
 * it. On a successful reply the handle is saved to preferences and the user moves on to
 * TwiterTestOnApp or GetContent.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GettingEmail extends AppCompatActivity {

    ListView listView;
    /**
     * Filled in step with arrayList_id: index i of each list belongs to the same response entry,
     * so the two lists must always be added to together.
     */
    ArrayList arrayList_email = new ArrayList<String>();
    ArrayList arrayList_id = new ArrayList<String>();
    /**
     * Stays 0 when the login table has no rows, and that 0 is then sent as user_id.
     */
    int Id;
    /**
     * Shared by every row's click handler; each tap assigns a new dialog here, and sendEmail's
     * callbacks dismiss whichever one is current.
     */
    ProgressDialog pd;
    ActionBar actionBar;
    CommonUtilities commonUtilities;
    /**
     * Cleared and refilled on each successful sendEmail reply, so it holds only the latest handle.
     */
    ArrayList<String> handleList= new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getting_email);

        Toolbar my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        actionBar = getSupportActionBar();
        setSupportActionBar(my_toolbar);

        commonUtilities = new CommonUtilities();
        // Preferences are opened here because sendEmail later writes the handle through
        // commonUtilities.editor.
        commonUtilities.sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        //*************Getting data from Database***********
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        // DatabaseHandler.cursor is a static field, and it is closed below on both branches. Only
        // the first row is read, and its column 7 is taken as the user id.
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            Id = DatabaseHandler.cursor.getInt(7);
        }
        DatabaseHandler.cursor.close();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string. Twitter_Accounts);
        listView=(ListView)findViewById(R.id.listview);
        try {
            // A JSONException here is only printed, and the list stays empty.
            gettingemail();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    //Getting email
    private void gettingemail() throws JSONException {
        // The body is {"user_id": Id}, for example {"user_id":0} when no login row was found.
        HashMap<String, Object> params = new HashMap();
        params.put("user_id",Id);

        JSONObject jsonObject = new JSONObject(params);

        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GETEMAIL, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    //*******Getting all possible keys in a list*********
                    Iterator<String> it = response.keys();
                    while (it.hasNext()) {
                        String key  = it.next().toString();
                        String value=response.get(key).toString();

                        //*****Adding all values in respectives list*****
                        arrayList_email.add(value);
                        arrayList_id.add(key);
                    }
                    // The adapter is built only after all keys are read, so the list shows the
                    // full set at once.
                    Custom_email custom_email= new Custom_email(GettingEmail.this,arrayList_email,arrayList_id);
                    listView.setAdapter(custom_email);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // On a network error the list stays empty and a short message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GettingEmail.this, "Unable to load accounts", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);

            }
        };

        // The timeout is 50 s (50,000 ms), with one retry. With the default backoff multiplier of
        // 1, the timeout doubles, so the retry waits up to 100,000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(((int) TimeUnit.SECONDS.toMillis(50)), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued through AppSingleton with the same tag string used by the other requests in these
        // screens.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request, "ELITABI");

    }

    /**
     * Adapter over the two lists passed in; it stores the activity's own list references, not
     * copies.
     */
    class Custom_email extends BaseAdapter {
        Context context;
        ArrayList arrayList_email=new ArrayList();
        ArrayList arrayList_id= new ArrayList();

        public Custom_email(Context context, ArrayList arrayList_email,ArrayList arrayList_id) {
            this.context=context;
            this.arrayList_email=arrayList_email;
            this.arrayList_id=arrayList_id;
        }

        @Override
        public int getCount() {

            return arrayList_email.size();
        }

        @Override
        public Object getItem(int position) {

            return arrayList_email.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their inflated layout, but the tag, text and listener are all set
            // again below, so values from an earlier row never carry over.
            if (convertView == null) {

                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_show, parent, false);

            }

            TextView textView=(TextView)convertView.findViewById(R.id.textview);
            // The account id is kept on the view's tag so the click handler can read it without
            // the position.
            textView.setTag(arrayList_id.get(position));
            textView.setText(arrayList_email.get(position).toString());

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String emailId=v.getTag().toString();

                    try {
                        // pd is shown before the request is queued, and only sendEmail's response
                        // or error callbacks dismiss it.
                        pd = ProgressDialog.show(GettingEmail.this, "", getResources().getString(R.string.please_wait));
                        sendEmail(emailId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


            return convertView;

        }
        //to get the url from server
        private void sendEmail(final String emailId) throws JSONException {
            // The body is {"user_id": Id, "email_id": the tapped account id}.
            HashMap<String, Object> params = new HashMap();
           params.put("user_id",Id);
            params.put("email_id",emailId);

            JSONObject jsonObject = new JSONObject(params);

            final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, CommonUtilities.GET_URL, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // Dismissed first, so the dialog closes whether the status is true or
                        // false, and even if the parsing below throws.
                        pd.dismiss();
                        // A missing or non-boolean status throws a JSONException, which is caught
                        // below; false ends here with nothing shown.
                        if (response.getBoolean("status")) {

                            handleList.clear();
                            Iterator<String> it = response.keys();

                                // getString throws if any of these five keys is missing, so a
                                // partial reply stops before preferences are written or a screen
                                // opens.
                                String url = response.getString("url");
                                String twitter_handle = response.getString("twitter_handle");
                                String twitter_user_id = response.getString("twitter_user_id");


                                String twitter_oauth_token = response.getString("twitter_oauth_token");
                                String twitter_oauth_token_secret = response.getString("twitter_oauth_token_secret");
                                // Saves the handle under "Name" in MyPrefs; apply writes it in the
                                // background.
                                commonUtilities.editor = commonUtilities.sharedPreferences.edit();
                                commonUtilities.editor.putString("Name",twitter_handle);
                                commonUtilities.editor.apply();


                                handleList.add(twitter_handle);

                                // An empty secret opens TwiterTestOnApp with a marker extra naming
                                // this page; any other value opens GetContent on the returned URL.
                                if (twitter_oauth_token_secret.equals("")) {
                                    Intent intent = new Intent(GettingEmail.this, TwiterTestOnApp.class);
                                    intent.putExtra("GettingEmail_page", "GettingEmail_page");
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(GettingEmail.this, GetContent.class);
                                    intent.putExtra("url", url);
                                    GettingEmail.this.startActivity(intent);
                                }

                    }
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Errors only close the dialog; no message is shown.
                    pd.dismiss();
                }
            }) {

                @Override
                protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                    return super.parseNetworkResponse(response);

                }
            };

            // Same policy as in gettingemail: a 50,000 ms timeout and one retry.
            request.setRetryPolicy(new DefaultRetryPolicy(((int) TimeUnit.SECONDS.toMillis(50)), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(request, "ELITABI");

        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Dashboard and finishes this activity, rather than popping the back
        // stack.
        startActivity(new Intent(GettingEmail.this, Dashboard.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(GettingEmail.this, Dashboard.class));
            finish(); // close this activity and return to preview activity (if there is any)
        }

        // Returns true for every menu item.
        return true;
    }
    /**
     * Builds a dialog that lists the given handles as plain items. Tapping an item does nothing,
     * and OK opens GetContent on url.
     */
    public void listViewDialogbox(final String url, ArrayList<String>handleList) {
        // toArray with a String array of the right size gives the CharSequence items that setItems
        // needs.
        CharSequence[] myItemsList = handleList.toArray(new String[handleList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(GettingEmail.this);

        builder.setTitle(getResources().getString(R.string.Connected_With_This_Account));
        builder.setCancelable(false);
        builder.setItems(myItemsList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(GettingEmail.this, GetContent.class);
                intent.putExtra("url", url);
                GettingEmail.this.startActivity(intent);
            }

        });

        AlertDialog alert = builder.create();
        alert.show();
        alert.setCanceledOnTouchOutside(true);


        }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
