/*
 * Shows handle names stored in the local HANDLER_NAME table, lets the user filter them through a
 * MaterialSearchView, and sends a tapped handle's id to the server. The adapter holds the same
 * arrayList1 and arrayList2 objects that the search callbacks clear and refill, so changing them
 * and calling notifyDataSetChanged redraws the list. get_data_from_database stages the whole table
 * in arrayList_name and arrayList_id, then appends it to those lists. The bearer token for the
 * request is read once from the login table in onCreate.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlerList extends AppCompatActivity {

    ActionBar actionBar;
    ListView handlerList;
    MaterialSearchView searchView;
    CustomAdapter_handler customAdapter_handler;
    /**
     * Names for the rows on screen, index-aligned with the ids in arrayList2. The adapter reads
     * these exact lists, so both must change together and be followed by notifyDataSetChanged.
     */
    ArrayList arrayList1 = new ArrayList();
    ArrayList arrayList2 = new ArrayList();
    /**
     * Staging lists for the full table, cleared and refilled by each get_data_from_database call
     * before being appended to the display lists.
     */
    ArrayList<String> arrayList_name ;
    ArrayList<String> arrayList_id ;
    /**
     * Taken from column 12 of the first login row. It stays null when there is no row and is then
     * sent as the text "Bearer null".
     */
    String token_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handler_list);

        handlerList=(ListView)findViewById(R.id.listView_hanler_List);

        searchView=(MaterialSearchView)findViewById(R.id.searchView);
        searchView.setBackgroundColor(Color.parseColor("#FFFFFF"));

        Toolbar my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        actionBar = getSupportActionBar();

        // The toolbar must be set before the getSupportActionBar calls below, which then configure
        // it.
        setSupportActionBar(my_toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setTitle(R.string.internal_User);

        arrayList_name = new ArrayList<String>();
        arrayList_id = new ArrayList<String>();

        arrayList_name.clear();
        arrayList_id.clear();

        // getWritableDatabase is called once through a fresh helper, which is then closed, before
        // DatabaseHandler.open prepares the static handle used by the queries in this screen.
        DatabaseHandler databaseHandler = new DatabaseHandler(HandlerList.this);
        databaseHandler.getWritableDatabase();
        databaseHandler.close();

        DatabaseHandler.open(this);
        //*************Getting data from Database***********
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            token_id=cursor.getString(12);
        }
        cursor.close();

        // Runs before the adapter exists and fills arrayList1 and arrayList2, so the adapter
        // created later in onCreate starts with the whole table.
        get_data_from_database();

        // Registered before customAdapter_handler is assigned. Its callbacks use that field, which
        // is set later in onCreate, before any typed query can reach them.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting filters the list, then toggles the soft keyboard; returning true
                // marks the submit as handled.
                getdata1(query);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                return true;
            }

            public void getdata1(String empsearch) {

                // The query is upper-cased and wrapped as %QUERY%, so "ab" becomes %AB%. SQLite's
                // LIKE ignores ASCII case, so lower-case names still match. The value is bound as
                // an argument, not placed inside the SQL text.
                String searchString = empsearch.toUpperCase(Locale.ROOT);


                arrayList1.clear();
                arrayList2.clear();

                Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.HANDLER_NAME + " WHERE Name LIKE ?", new String[]{"%" + searchString + "%"});
                // Each matching row adds its column 0 (name) and column 1 (id) at the same index
                // of the two display lists.
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    do {

                        String arraylist1 = cursor.getString(0);
                        String arraylist2 = cursor.getString(1);


                        arrayList1.add(arraylist1);

                        arrayList2.add(arraylist2);


                    }
                    while (cursor.moveToNext());

                } else {

                    arrayList1.clear();
                    arrayList2.clear();

                    // Only an empty search string reloads the full table; any other search with no
                    // hits leaves the list empty.
                    if (searchString.length() == 0) {
                        get_data_from_database();

                    }
                }
                cursor.close();

                // Redraws from the lists just refilled.
                customAdapter_handler.notifyDataSetChanged();

            }

            // Runs the same filter as getdata1, and is called on every change to the typed text.
            public void getdata2(String empsearch) {


                String searchString = empsearch.toUpperCase(Locale.ROOT);

                arrayList1.clear();
                arrayList2.clear();

                Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.HANDLER_NAME + " WHERE Name LIKE ?", new String[]{"%" + searchString + "%"});
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    do {

                        String arraylist3 = cursor.getString(0);
                        String arraylist4 = cursor.getString(1);

                        arrayList1.add(arraylist3);

                        arrayList2.add(arraylist4);

                    }
                    while (cursor.moveToNext());

                } else {

                        arrayList1.clear();
                        arrayList2.clear();
                    if (searchString.length() == 0) {
                        get_data_from_database();
                    }
                }
                cursor.close();

                customAdapter_handler.notifyDataSetChanged();
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query skips the LIKE search and restores the full table, sorted by
                // name; any other text filters the list as the user types.
                if (query.equals("")) {

                    arrayList1.clear();
                    arrayList2.clear();

                    get_data_from_database();

                    customAdapter_handler.notifyDataSetChanged();

                } else {

                    getdata2(query);
                }

                return false;
            }
        });
        // The adapter keeps references to arrayList1 and arrayList2, not copies, which lets the
        // search code update the list in place.
        customAdapter_handler = new CustomAdapter_handler(HandlerList.this, arrayList1,arrayList2);
        handlerList.setAdapter(customAdapter_handler);
    }


    /**
     * Loads every row, sorted by Name without regard to case, into the staging lists, then appends
     * them to the display lists. It never clears arrayList1 or arrayList2, so each caller clears
     * them first, or rows would be listed twice.
     */
    public void get_data_from_database() {


        arrayList_name.clear();
        arrayList_id.clear();

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.HANDLER_NAME + " ORDER BY Name COLLATE NOCASE ASC ", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do{
                String arraylist1 = cursor.getString(0);
                String arraylist2 = cursor.getString(1);

                arrayList_name.add(arraylist1);
                arrayList_id.add(arraylist2);

            }while(cursor.moveToNext());
        }
        cursor.close();
        arrayList1.addAll(arrayList_name);
        arrayList2.addAll(arrayList_id);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the search view to the toolbar's search item, so tapping that item opens the
        // search field.
        searchView.setMenuItem(item);
        return true;
    }

    /**
     * Row adapter over a name list and an id list of equal length; the same position in both
     * refers to the same handle.
     */
    class CustomAdapter_handler extends BaseAdapter {

        Context context;
        ArrayList arrayList1 = new ArrayList();
        ArrayList arrayList2 = new ArrayList();

        public CustomAdapter_handler(Context context, ArrayList arrayList1, ArrayList arrayList2) {

            this.context = context;
            this.arrayList1 = arrayList1;
            this.arrayList2 = arrayList2;

        }

        @Override
        public int getCount() {
            return arrayList1.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row is inflated on every call, so a recycled convertView is not reused.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.handler_name_layout, parent, false);

            TextView name = (TextView) convertView.findViewById(R.id.handler);

            name.setText(arrayList1.get(position).toString());
            // Name and id are joined into the tag with the separator &##&. For example, name "abc"
            // and id "12" give "abc&##&12", which the click handler splits back into arr[0] "abc"
            // and arr[1] "12". A name that contains &##& would split into more parts and move the
            // id out of arr[1].
            convertView.setTag(arrayList1.get(position).toString() + "&##&" + arrayList2.get(position).toString());


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View convertView) {

                    String id = convertView.getTag().toString();


                    String[] arr = id.split("&##&");
                    try {


                        send_Handler_Name_To_Setver(arr[0], arr[1]);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            return convertView;
        }

        //to send data to server while click on the item
        public void send_Handler_Name_To_Setver(String name, String id) throws JSONException {
            HashMap<String, Object> hashMap = new HashMap<>();


            // The body carries only the id, under the key "handle".
            hashMap.put("handle", id);

            //To show progressDialog
            final ProgressDialog progressDialog1 = ProgressDialog.show(context, "", getResources().getString(R.string.please_wait));

            JSONObject jo = new JSONObject(hashMap);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_HANDLER_TO_SERVER, jo, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog1.dismiss();

                    try {

                        // The message is shown whatever the status. A missing status or message
                        // key throws a JSONException, which is only printed; the dialog has
                        // already closed by then.
                        if(response.getBoolean("status")){



                            Toast.makeText(context,response.getString("message"),Toast.LENGTH_SHORT).show();


                        }
                        else {
                            Toast.makeText(context,response.getString("message"),Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors close the dialog without a toast.
                    progressDialog1.dismiss();
                }
            }) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> params = new HashMap<>();
                    // Each request sends the header Authorization: Bearer followed by token_id.
                    params.put("Authorization", "Bearer " + token_id);
                    return params;
                }
            };
            // A 50,000 ms timeout with one retry, the same as the other requests in these screens.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(((int) TimeUnit.SECONDS.toMillis(50)), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppSingleton.getInstance(context).addToRequestQueue(jsonObjectRequest, "ELITABI");
        }
    }


    /**
     * Back opens SpecialTweetPage in place of this screen, so that its own Back leads on to the
     * social media screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(HandlerList.this, SpecialTweetPage.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(HandlerList.this, SpecialTweetPage.class));
            finish();
        }

        // Returns true for every menu item, home or not.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
