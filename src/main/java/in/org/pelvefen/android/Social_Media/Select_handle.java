/*
 * Shows one row for each handle stored in the local HANDLER_LIST table, with a check box for its
 * set flag and a bell image for its beep flag. Ticking the box or tapping the bell writes the new
 * flag straight back to that table, so the database holds the chosen state rather than the views.
 * Submit then re-reads every row and posts each id and both flags as a JSON list; a true "status"
 * reply returns to the Dashboard. Every query goes through the static
 * DatabaseHandler.sqLiteDatabase, which onCreate opens before any listener can run.
 */
package in.org.pelvefen.android.Social_Media;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Select_handle extends AppCompatActivity {
    ActionBar actionBar;
    Button submit;
    /**
     * Holds one map per table row. It is rebuilt on each submit tap and cleared first, so repeated
     * taps do not add the same rows twice.
     */
    ArrayList selected_names;
    LinearLayout linearLayout;
    /**
     * mainhashmap wraps the row list under "handler_list" to form the request body; hashMap is the
     * row map being filled in the submit loop.
     */
    HashMap mainhashmap, hashMap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_handle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        // This is read before setSupportActionBar, so it is not the toolbar-backed bar that the
        // following lines configure.
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        selected_names = new ArrayList();
        getSupportActionBar().setTitle(R.string.setPref);
        linearLayout = (LinearLayout) findViewById(R.id.childlinear);
        submit = (Button) findViewById(R.id.button19);


        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        // The helper is asked for a writable database first. The same file is then opened by name
        // and stored in the static field that every query and update in this class uses.
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);
        // Columns are read by index: 0 is the handle id, 1 the name, 2 the position, 3 the set
        // flag and 4 the beep flag, so this relies on the table's column order.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.HANDLER_LIST, null);
        int count = DatabaseHandler.cursor.getCount();

        // An empty table builds no rows; without this check, reading from the cursor would fail
        // because moveToFirst finds no row.
        if(count > 0)
        {
            DatabaseHandler.cursor.moveToFirst();
            do
            {
                String handleid = DatabaseHandler.cursor.getString(0);
                String handle = DatabaseHandler.cursor.getString(1);
                String postion = DatabaseHandler.cursor.getString(2);
                String setFlag = DatabaseHandler.cursor.getString(3);
                String beepFlag = DatabaseHandler.cursor.getString(4);
                gettinghandler_name(handleid, handle, postion, linearLayout, DatabaseHandler.cursor.getCount(), setFlag, beepFlag);
            }while (DatabaseHandler.cursor.moveToNext());
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                selected_names.clear();
                // Flags come from the table, not from the views, because each toggle has already
                // been stored. For example, a row with id 7 that is ticked with the bell off
                // becomes {"handler_id":"7","setFlag":"1","beepFlag":"0"}.
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " +DatabaseHandler.HANDLER_LIST, null);
                int count = DatabaseHandler.cursor.getCount();
                if(count > 0)
                {
                    DatabaseHandler.cursor.moveToFirst();
                    do
                    {
                        String handle_id = DatabaseHandler.cursor.getString(0);
                        String handlename = DatabaseHandler.cursor.getString(1);
                        String handle_position = DatabaseHandler.cursor.getString(2);
                        String setflag = DatabaseHandler.cursor.getString(3);
                        String beep_flag = DatabaseHandler.cursor.getString(4);

                        hashMap = new HashMap();
                        hashMap.put("handler_id", handle_id);
                        hashMap.put("setFlag", setflag);
                        hashMap.put("beepFlag", beep_flag);
                        selected_names.add(hashMap);
                    }while (DatabaseHandler.cursor.moveToNext());
                }

                mainhashmap = new HashMap();
                mainhashmap.put("handler_list", selected_names);
                // If building the JSON body throws, the exception is swallowed and the tap sends
                // nothing and shows nothing.
                try { sendingData(mainhashmap); } catch (JSONException e) { }
            }
        });


    }

    /**
     * Inflates one row, sets its widgets from the stored flags, tags both widgets with the packed
     * id, name and position, attaches listeners that update the table, and appends the row to the
     * layout. Each flag must be non-null, because equals is called on it.
     */
    public void gettinghandler_name(final String handleid, final String name, final String postion, LinearLayout layout, final int count, final String setFlag, final String beepFlag )
    {
        LayoutInflater li = LayoutInflater.from(this);
        View myView = li.inflate(R.layout.handler_names, null);
        final TextView textView = (TextView) myView.findViewById(R.id.textView37);
        TextView textView1 = (TextView) myView.findViewById(R.id.textView49);
        final CheckBox checkBox = (CheckBox) myView.findViewById(R.id.imageView9);
        final ImageView beep_true_false = (ImageView) myView.findViewById(R.id.imageView8);
        textView.setText(name);
        textView1.setText(postion);
        // Only the exact string "1" counts as set; any other value, such as "0" or "", shows the
        // box unticked.
        if(setFlag.equals("1")){
            checkBox.setChecked(true);
        }
        else {
            checkBox.setChecked(false);
        }

        if(beepFlag.equals("1")){
            beep_true_false.setImageResource(R.mipmap.red_notif);
        }
        else{
            beep_true_false.setImageResource(R.mipmap.notification);

        }


        // Both tags pack id, name and position as "7@@@Foo@@@Bar", and the listeners split them
        // back apart, keeping an empty position. A name that contains "@@@" shifts the parts.
        checkBox.setTag(handleid+"@@@"+name+"@@@"+postion);
        beep_true_false.setTag(handleid + "@@@" +name+"@@@"+postion);
        // The listener is attached after setChecked above, so restoring the stored state does not
        // itself trigger an UPDATE.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                String tagParts[] = String.valueOf(buttonView.getTag()).split("@@@", -1);
                final String handleid1 = tagParts[0];
                final String name1 = tagParts[1];
                final String postion1 = tagParts[2];

                if(checkBox.isChecked())
                {
                    // The id is bound as a parameter rather than joined into the SQL text. If no
                    // row has that id, nothing changes.
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " +DatabaseHandler.HANDLER_LIST+ " SET setflag = '1' WHERE handler_id = ?", new Object[]{handleid1});
                }
                else
                {
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " +DatabaseHandler.HANDLER_LIST+ " SET setflag = '0' WHERE handler_id = ?", new Object[]{handleid1});
                }
            }
        });

        beep_true_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 String tagParts[] = String.valueOf(v.getTag()).split("@@@", -1);
                 String handleid1 = tagParts[0];
                 String name1 = tagParts[1];
                 String postion1 = tagParts[2];
                 // The current beep flag is re-read from the table instead of being kept in
                 // memory, so taps alternate: a stored "1" switches the icon to the plain bell and
                 // stores "0", and the next tap reads "0", shows red_notif and stores "1". If no
                 // row matches the id, the tap does nothing.
                 Cursor cursor= DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " +DatabaseHandler.HANDLER_LIST+ " WHERE handler_id = ?", new String[]{handleid1});
                if(cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    String belflagcheck = cursor.getString(4);
                    // Any stored value other than "1" is treated as off and is switched on.
                    if(belflagcheck.equals("1"))
                    {
                        beep_true_false .setImageResource(R.mipmap.notification);
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " +DatabaseHandler.HANDLER_LIST+ " SET beepflag = '0' WHERE handler_id = ?", new Object[]{handleid1});
                    }
                    else {
                        beep_true_false .setImageResource(R.mipmap.red_notif);
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " +DatabaseHandler.HANDLER_LIST+ " SET beepflag = '1' WHERE handler_id = ?", new Object[]{handleid1});


                    }
                }

            }
        });
        // Rows are appended in the order the cursor returns them.
        layout.addView(myView);
    }

    @Override
    public void onBackPressed() {
        // Back opens the Dashboard explicitly and finishes this screen, instead of returning to
        // whatever launched it.
        Intent back = new Intent(Select_handle.this, Dashboard.class);
        startActivity(back);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home)
        {
            Intent back = new Intent(Select_handle.this, Dashboard.class);
            startActivity(back);
            finish();

        }
        // Returns true for every item, so the menu item counts as handled even when it is not the
        // home button.
        return  true;
    }

    /**
     * Posts the map to SEND_STATUS. The row list and its maps are wrapped into a JSON array of
     * objects, giving {"handler_list":[{...},...]}.
     */
    private void sendingData(HashMap mainhashmap) throws JSONException {
        JSONObject jsonObject = new JSONObject(mainhashmap);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SEND_STATUS, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {

                try {
                    // A missing or non-boolean "status" throws; the exception is only printed, and
                    // the user stays on this screen.
                    if (response.getBoolean("status"))
                    {
                        Intent intent = new Intent(Select_handle.this, Dashboard.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and server errors are ignored, so a failed submit leaves the screen
            // unchanged with no message.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                return super.parseNetworkResponse(response);
            }
        };
        // Each attempt may take up to 50 × 1000 = 50000 ms, with Volley's default retry count and
        // backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Access the RequestQueue through your singleton class.
        AppSingleton.getInstance(this).addToRequestQueue(jsObjRequest, "ELITABI");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
