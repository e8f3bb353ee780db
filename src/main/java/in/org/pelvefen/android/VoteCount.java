/*
 * Shows election vote counts. One request fills the PC and AC summary totals and caches one row
 * per PC and one per AC in PC_AC_TABLE. The AC and PC buttons then list those cached rows in the
 * first panel. Tapping a name posts a details request whose rows are cached in PC_AC_DETAILS_TABLE
 * and listed in a second panel. Three adapters query SQLite in each getView, coloring the highest
 * and next highest of the four counts. A broadcast receiver can mark one row per list for three
 * seconds or reload the details list, and every query goes through the static handle opened in
 * onCreate.
 */
package in.org.pelvefen.android;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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
import in.org.pelvefen.android.Database.DatabaseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoteCount extends AppCompatActivity
{

    /**
     * Summary totals from the pc object of the vote-count response, one view per key: bjd, bjp,
     * inc, oth, lead and trail, with XYZ_pc showing trail.
     */
    TextView BJD_pc;
    TextView BJP_pc;
    TextView INC_pc;
    TextView OTH_pc;
    TextView Lead_pc;
    TextView XYZ_pc;

    /**
     * The same six totals, taken from the ac object of the response.
     */
    TextView BJD_ac;
    TextView BJP_ac;
    TextView INC_ac;
    TextView OTH_ac;
    TextView Lead_ac;
    TextView XYZ_ac;


    /**
     * AC lists cached AC rows and PC lists cached PC rows in listView. The pressed button is drawn
     * red and the other white, and refresh turns both white.
     */
    Button AC;
    Button PC;

    /**
     * Header over listView, set to AC or PC by the button that filled the list.
     */
    TextView AC_text;
    CommonUtilities commonUtilities;
    /**
     * Both requests store their progress dialog here. Each callback dismisses whatever dialog this
     * field holds when it runs.
     */
    ProgressDialog progressDialog_logout;
    /**
     * Read from the first row of the login table before each request, and token_id goes into the
     * bearer header. When that table is empty they keep their earlier values, which start empty.
     */
    String deviceToken = "", token_id = "";

    /**
     * listView shows the AC or PC rows. listView2 shows the detail rows fetched for one tapped
     * name.
     */
    MyListView listView;
    MyListView listView2;

    /**
     * view1 and constraintLayout are shown and hidden together with listView; view2 and
     * constraintLayout1 go with listView2.
     */
    View view1;
    View view2;

    ConstraintLayout constraintLayout;
    ConstraintLayout constraintLayout1;

    /**
     * These lists are handed by reference to the adapters, which read them directly on every
     * getCount and getView. pc_name_list and ac_name_list must be cleared before getData, which
     * only appends.
     */
    ArrayList pc_name_list = new ArrayList();
    ArrayList ac_name_list = new ArrayList();
    ArrayList ac_pc_name_list = new ArrayList();
    /**
     * Runs parallel to ac_pc_name_list: index i of both belongs to the same details row. Every
     * place that clears or fills one does the same to the other.
     */
    ArrayList increment_id_list = new ArrayList();

    ArrayList bjd_list = new ArrayList();
    ArrayList bjp_list = new ArrayList();
    ArrayList inc_list = new ArrayList();
    ArrayList oth_list = new ArrayList();
    ArrayList lead_list = new ArrayList();


    /**
     * Built in onCreate over the still-empty lists so the receiver and click handlers can notify
     * them before any list is shown. The button handlers and getAllData later replace them with
     * new instances over the same lists.
     */
    CustomDataAdapter_ac customDataAdapter_ac;
    CustomDataAdapter_pc customDataAdapter_pc;
    CustomDataAdapter_ac_pc customDataAdapter_ac_pc;

    ImageView image_refresh;
    TextView pc_ac_textview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vote_count);

        commonUtilities = new CommonUtilities();

        // The handler is opened for writing once. Then the static handle used by every query in
        // this activity is opened by database name in private mode.
        DatabaseHandler databaseHandler = new DatabaseHandler(VoteCount.this);
        databaseHandler.getWritableDatabase();


        DatabaseHandler.sqLiteDatabase = this.openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        BJD_pc = (TextView) findViewById(R.id.textView302);
        BJP_pc = (TextView) findViewById(R.id.textView303);
        INC_pc = (TextView) findViewById(R.id.textView304);
        OTH_pc = (TextView) findViewById(R.id.textView305);
        Lead_pc = (TextView) findViewById(R.id.textView306);
        XYZ_pc = (TextView) findViewById(R.id.textView307);

        BJD_ac = (TextView) findViewById(R.id.textView310);
        BJP_ac = (TextView) findViewById(R.id.textView311);
        INC_ac = (TextView) findViewById(R.id.textView312);
        OTH_ac = (TextView) findViewById(R.id.textView313);
        Lead_ac = (TextView) findViewById(R.id.textView314);
        XYZ_ac = (TextView) findViewById(R.id.textView315);


        AC = (Button) findViewById(R.id.textView309);
        PC = (Button) findViewById(R.id.textView301);

        AC_text = (TextView) findViewById(R.id.textView6);

        listView = (MyListView) findViewById(R.id.pc_ac_listview);
        view1 = (View) findViewById(R.id.view14);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);

        listView2 = (MyListView) findViewById(R.id.pc_ac_listview1);
        view2 = (View) findViewById(R.id.view15);
        constraintLayout1 = (ConstraintLayout) findViewById(R.id.constraintLayout1);

        image_refresh = (ImageView) findViewById(R.id.imageView71);
        pc_ac_textview = (TextView) findViewById(R.id.textView66);

        customDataAdapter_pc = new CustomDataAdapter_pc(VoteCount.this, pc_name_list);
        customDataAdapter_ac = new CustomDataAdapter_ac(VoteCount.this, ac_name_list);
        customDataAdapter_ac_pc = new CustomDataAdapter_ac_pc(VoteCount.this, ac_pc_name_list, increment_id_list);

        AC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the first panel and hides the details panel. The details lists are emptied
                // and their adapter notified, so a later return to that panel shows nothing stale.
                listView.setVisibility(View.VISIBLE);
                constraintLayout.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                constraintLayout1.setVisibility(View.GONE);
                // Cleared first because getData appends. The current adapter is told at once so it
                // stops reading rows that are gone.
                ac_name_list.clear();
                customDataAdapter_ac.notifyDataSetChanged();
                ac_pc_name_list.clear();
                increment_id_list.clear();
                customDataAdapter_ac_pc.notifyDataSetChanged();
                constraintLayout1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                AC_text.setText("AC");
                AC.setTextColor(getResources().getColor(R.color.red));
                PC.setTextColor(getResources().getColor(R.color.white));
                // Fills ac_name_list with one name per distinct AC from the cached table. A fresh
                // adapter over that list is then attached, so the list draws the new names on
                // attach.
                getData("ac");
                customDataAdapter_ac = new CustomDataAdapter_ac(VoteCount.this, ac_name_list);
                listView.setAdapter(customDataAdapter_ac);
            }
        });

        PC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                listView.setVisibility(View.VISIBLE);
                constraintLayout.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                constraintLayout1.setVisibility(View.GONE);
                // Same steps as the AC button, applied to the PC name list. Here getData("pc")
                // groups the cache by PC_Name.
                ac_pc_name_list.clear();
                increment_id_list.clear();
                customDataAdapter_ac_pc.notifyDataSetChanged();
                constraintLayout1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                pc_name_list.clear();
                customDataAdapter_pc.notifyDataSetChanged();
                AC_text.setText("PC");
                PC.setTextColor(getResources().getColor(R.color.red));
                AC.setTextColor(getResources().getColor(R.color.white));
                getData("pc");
                customDataAdapter_pc = new CustomDataAdapter_pc(VoteCount.this, pc_name_list);
                listView.setAdapter(customDataAdapter_pc);
            }
        });

        try
        {
            // The first vote-count request runs as the screen opens. Rows appear in listView only
            // once AC or PC fills a name list from the cache it writes.
            voteCount();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        image_refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resets both buttons and hides both panels before reloading. The name lists are
                // emptied while hidden, and rows show again only after AC or PC is pressed.
                PC.setTextColor(getResources().getColor(R.color.white));
                AC.setTextColor(getResources().getColor(R.color.white));
                constraintLayout.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                constraintLayout1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                pc_name_list.clear();
                ac_pc_name_list.clear();
                increment_id_list.clear();
                ac_name_list.clear();

                try
                {
                    voteCount();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });

        // Listens for the count-update action so the lists can mark and redraw rows named in the
        // broadcast, and for the data-update action.
        registerReceiver(receiveAccount, new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVERUpdate_count"));
        registerReceiver(receiveAccount, new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVERUpdate_data"));

    }

    /**
     * Fetches the totals and the per-PC and per-AC rows and rewrites PC_AC_TABLE with them. The
     * request is queued and answered on a callback, so this returns before any data arrives and
     * the name lists are not refreshed here.
     */
    private void voteCount() throws JSONException
    {
        // The dialog stays up until one of the callbacks below dismisses it.
        progressDialog_logout = ProgressDialog.show(VoteCount.this, "", "Please Wait...");

        Map<String, String> params = new HashMap();

        // Only the first row of the login table is read. If there is none, the fields keep the
        // values from any earlier request.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken,jwt_token FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            deviceToken = cursor.getString(0);
            token_id = cursor.getString(1);
        }
        cursor.close();
        // did is this device's Android ID from secure settings.
        params.put("did", (Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID)));
        params.put("dtoken", deviceToken);

        JSONObject obj = new JSONObject(params);
        // Sent as a GET with no body. The answer is expected to hold status, the pc and ac objects
        // and the pc_d array.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, CommonUtilities.VOTE_COUNT, null,

                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject jsonObject)
                    {

                        try
                        {
                            // When status is false, only the dialog is closed. The cached table
                            // and the summary views keep their earlier contents.
                            if (jsonObject.getBoolean("status"))
                            {
                                // The table is emptied before reinserting, so afterwards it holds
                                // only this response's rows. A JSONException partway leaves just
                                // the rows inserted before it.
                                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.PC_AC_TABLE);
                                progressDialog_logout.dismiss();
                                // getString and getJSONObject throw on a missing key, which ends
                                // the whole update in the catch below.
                                JSONObject obj = jsonObject.getJSONObject("pc");
                                BJD_pc.setText(obj.getString("bjd"));
                                BJP_pc.setText(obj.getString("bjp"));
                                INC_pc.setText(obj.getString("inc"));
                                OTH_pc.setText(obj.getString("oth"));
                                Lead_pc.setText(obj.getString("lead"));
                                XYZ_pc.setText(obj.getString("trail"));

                                JSONObject obj1 = jsonObject.getJSONObject("ac");
                                BJD_ac.setText(obj1.getString("bjd"));
                                BJP_ac.setText(obj1.getString("bjp"));
                                INC_ac.setText(obj1.getString("inc"));
                                OTH_ac.setText(obj1.getString("oth"));
                                Lead_ac.setText(obj1.getString("lead"));
                                XYZ_ac.setText(obj1.getString("trail"));

                                // Each pc_d entry yields one PC row plus one row for each item in
                                // its ac_data array.
                                JSONArray pc_d_array = jsonObject.getJSONArray("pc_d");

                                for (int i = 0; i < pc_d_array.length(); i++)
                                {
                                    JSONObject jsonObject1_all = pc_d_array.getJSONObject(i);

                                    ContentValues contentValues = new ContentValues();
                                    // The PC row stores AC_Name as "0". The PC adapter selects
                                    // rows with AC_Name '0', and getData("ac") leaves them out.
                                    contentValues.put("Id", 0);
                                    contentValues.put("PC_Name", jsonObject1_all.getString("pc"));
                                    contentValues.put("AC_Name", "0");
                                    contentValues.put("BJD", jsonObject1_all.getString("bjd"));
                                    contentValues.put("BJP", jsonObject1_all.getString("bjp"));
                                    contentValues.put("INC", jsonObject1_all.getString("inc"));
                                    contentValues.put("OTH", jsonObject1_all.getString("oth"));
                                    contentValues.put("LEAD", jsonObject1_all.getString("lead"));

                                    DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.PC_AC_TABLE, null, contentValues);

                                    // ac_data is required in every pc_d entry; a missing array
                                    // throws and stops the loop.
                                    JSONArray ac_data = jsonObject1_all.getJSONArray("ac_data");
                                    for (int j = 0; j < ac_data.length(); j++)
                                    {
                                        ContentValues contentValues1 = new ContentValues();
                                        JSONObject jsonObject1 = ac_data.getJSONObject(j);
                                        contentValues1.put("Id", 0);
                                        // Each AC row keeps the pc value its own item carries,
                                        // which is what the PC grouping and the AC tag later read.
                                        contentValues1.put("PC_Name", jsonObject1.getString("pc"));
                                        contentValues1.put("AC_Name", jsonObject1.getString("ac"));
                                        contentValues1.put("BJD", jsonObject1.getString("bjd"));
                                        contentValues1.put("BJP", jsonObject1.getString("bjp"));
                                        contentValues1.put("INC", jsonObject1.getString("inc"));
                                        contentValues1.put("OTH", jsonObject1.getString("oth"));
                                        contentValues1.put("LEAD", jsonObject1.getString("lead"));

                                        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.PC_AC_TABLE, null, contentValues1);
                                    }
                                }
                            }
                            else
                            {
                                progressDialog_logout.dismiss();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            // The success branch may already have closed the dialog before the
                            // exception, hence the check.
                            if (progressDialog_logout.isShowing())
                            {
                                progressDialog_logout.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), "Unable to load vote count.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.v(CommonUtilities.TAG, "error : " + error.toString());

                        // The error's own text is passed as the message argument to the shared
                        // helper.
                        commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, error.toString());
                        if (progressDialog_logout.isShowing())
                        {
                            progressDialog_logout.dismiss();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Logs the raw response before the default JSON parsing runs.
                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }
        };

        // Each attempt may wait up to 50 seconds (50000 ms) before timing out. Retry count and
        // backoff multiplier are Volley's defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the app-wide queue under the tag string that both requests in this class use.
        AppSingleton.getInstance(this).addToRequestQueue(postRequest, "EOdisha");
    }

    /**
     * Lists PC names. Each row reads that PC's summary row, AC_Name '0', from PC_AC_TABLE and
     * shows its four counts and lead. The name itself is a link that opens the details panel.
     */
    class CustomDataAdapter_pc extends BaseAdapter
    {

        Context context;
        ArrayList name_list;
        String type;

        public CustomDataAdapter_pc(Context context, ArrayList name_list)
        {
            this.context = context;
            this.name_list = name_list;
        }

        @Override
        public int getCount()
        {
            return name_list.size();//returns total of items in the list
        }

        @Override
        public Object getItem(int position)
        {
            return name_list.get(position);//returns list item at the specified position
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        // Called for each row
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final TextView pc;
            TextView bjd;
            TextView bjp;
            TextView inc;
            TextView oth;
            TextView lead;

            // A new row is inflated on every call instead of reusing convertView. Backgrounds set
            // below therefore start from the layout defaults and never carry over from another
            // name.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_ac_listview, parent, false);
            pc = (TextView) convertView.findViewById(R.id.textView6);
            bjd = (TextView) convertView.findViewById(R.id.textView5);
            bjp = (TextView) convertView.findViewById(R.id.textView4);
            inc = (TextView) convertView.findViewById(R.id.textView2);
            oth = (TextView) convertView.findViewById(R.id.textView);
            lead = (TextView) convertView.findViewById(R.id.textView3);

            // Only the first row the query returns is used. The code reads column 0 as the id
            // compared with pc_position, column 2 as the PC name, columns 4 to 7 as the BJD, BJP,
            // INC and OTH counts, and column 8 as the lead.
            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PC_AC_TABLE + " WHERE PC_Name = ? AND AC_Name = '0'", new String[]{name_list.get(position).toString()});

            // With no matching row, the inflated row is returned blank, with no text and no click
            // target.
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                ArrayList arrayList = new ArrayList();
                arrayList.add(cursor.getInt(4));
                arrayList.add(cursor.getInt(5));
                arrayList.add(cursor.getInt(6));
                arrayList.add(cursor.getInt(7));
                // Sorted ascending, so the last element is the highest count and the three before
                // it follow in descending order.
                Collections.sort(arrayList);

                int Last = (int) arrayList.get(arrayList.size() - 1);
                int SecondLast = (int) arrayList.get(arrayList.size() - 2);
                int Second_Min_Last = (int) arrayList.get(arrayList.size() - 3);
                int Lastest = (int) arrayList.get(arrayList.size() - 4);

                // Find the highest value below the maximum (-1 if all are equal)
                if (Last == SecondLast)
                {
                    // Example: counts 5, 9, 9 and 3 sort to 3, 5, 9, 9. The top two tie at 9 and
                    // the third is 5, so SecondLast becomes 5. Four equal counts such as 4, 4, 4,
                    // 4 give -1.
                    if (Last == Second_Min_Last)
                    {
                        if (Last == Lastest)
                        {
                            SecondLast = -1;
                        }
                        else
                        {
                            // Reached when the top three tie. Counts 9, 9, 9, 2 set SecondLast to
                            // 2.
                            SecondLast = Lastest;

                        }

                    }
                    else
                    {
                        SecondLast = Second_Min_Last;
                    }
                }

                // Matching is on text, so a cell is marked only if its stored text reads exactly
                // as the decimal form of the integer. The lead cell turns green2 when the BJD
                // count equals the top value, even in a tie, and red1 otherwise.
                if ((String.valueOf(Last)).equals(cursor.getString(4)))
                {
                    bjd.setBackgroundColor(context.getResources().getColor(R.color.green1));
                    lead.setBackgroundColor(context.getResources().getColor(R.color.green2));
                }
                else
                {
                    lead.setBackgroundColor(context.getResources().getColor(R.color.red1));
                }

                // Every count equal to the top is green, so a tie colors several cells.
                if ((String.valueOf(Last)).equals(cursor.getString(5)))
                {
                    bjp.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(6)))
                {
                    inc.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(7)))
                {
                    oth.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                // When all four counts are equal, SecondLast is -1, so no cell turns yellow unless
                // a count reads -1.
                if ((String.valueOf(SecondLast)).equals(cursor.getString(4)))
                {
                    bjd.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(5)))
                {
                    bjp.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(6)))
                {
                    inc.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(7)))
                {
                    oth.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                // Column 2 holds the PC name used as the link text.
                String pc_name = (cursor.getString(2));

                bjd.setText(cursor.getString(4));
                bjp.setText(cursor.getString(5));
                inc.setText(cursor.getString(6));
                oth.setText(cursor.getString(7));
                lead.setText(cursor.getString(8));
                arrayList.clear();

                // The span reads the name back from the view's tag. It passes an empty ac_name,
                // which getDatas treats as a PC request.
                ClickableSpan clickableSpan = new ClickableSpan()
                {
                    @Override
                    public void onClick(@NonNull View widget)
                    {

                        listView2.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        // Disables the name while details load. getDatas enables it again when a
                        // request ends, whatever the outcome.
                        pc.setEnabled(false);
                        constraintLayout1.setVisibility(View.VISIBLE);
                        // The tag is set from column 2 further down, so it holds the PC name.
                        String pc_name = widget.getTag().toString();

                        try
                        {
                            getDatas(pc_name, "", pc);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                };

                // pc_position comes from the broadcast. The row whose column 0 equals it gets a
                // blue background.
                if (pc_position == cursor.getInt(0))
                {
                    convertView.setBackgroundColor(getResources().getColor(R.color.blue1));

                    // A one-shot three-second timer. When it finishes, it sets pc_position to -1
                    // and redraws the list, and the freshly inflated rows drop the blue.
                    new CountDownTimer(3000, 3000)
                    {
                        public void onTick(long millisUntilFinished)
                        {
                        }

                        public void onFinish()
                        {
                            pc_position = -1;
                            customDataAdapter_pc.notifyDataSetChanged();
                        }
                    }.start();

                }
                // The whole name is one clickable span. LinkMovementMethod is what lets the
                // TextView pass taps on to the span.
                SpannableString spannableString = new SpannableString(pc_name);
                spannableString.setSpan(clickableSpan, 0, pc_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pc.setText(spannableString);
                pc.setTag(cursor.getString(2));
                pc.setMovementMethod(LinkMovementMethod.getInstance());
            }
            cursor.close();

            return convertView;
        }

    }

    /**
     * Lists AC names. Each row reads the first PC_AC_TABLE row with that AC_Name and colors its
     * counts and lead the same way the PC list does.
     */
    class CustomDataAdapter_ac extends BaseAdapter
    {

        Context context;
        ArrayList name_list;
        String type;

        public CustomDataAdapter_ac(Context context, ArrayList name_list)
        {
            this.context = context;
            this.name_list = name_list;
        }

        @Override
        public int getCount()
        {
            return name_list.size();//returns total of items in the list
        }

        @Override
        public Object getItem(int position)
        {
            return name_list.get(position);//returns list item at the specified position
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        // Called for each row
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final TextView pc;
            TextView bjd;
            TextView bjp;
            TextView inc;
            TextView oth;
            TextView lead;

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_ac_listview, parent, false);
            pc = (TextView) convertView.findViewById(R.id.textView6);
            bjd = (TextView) convertView.findViewById(R.id.textView5);
            bjp = (TextView) convertView.findViewById(R.id.textView4);
            inc = (TextView) convertView.findViewById(R.id.textView2);
            oth = (TextView) convertView.findViewById(R.id.textView);
            lead = (TextView) convertView.findViewById(R.id.textView3);

            // The query does not filter by PC. If two PCs hold the same AC name, only the first
            // row the query returns is shown.
            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PC_AC_TABLE + " WHERE AC_Name = ?", new String[]{name_list.get(position).toString()});

            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                ArrayList arrayList = new ArrayList();
                arrayList.add(cursor.getInt(4));
                arrayList.add(cursor.getInt(5));
                arrayList.add(cursor.getInt(6));
                arrayList.add(cursor.getInt(7));
                Collections.sort(arrayList);

                int Last = (int) arrayList.get(arrayList.size() - 1);
                int SecondLast = (int) arrayList.get(arrayList.size() - 2);
                int Second_Min_Last = (int) arrayList.get(arrayList.size() - 3);
                int Lastest = (int) arrayList.get(arrayList.size() - 4);

                // Find the highest value below the maximum (-1 if all are equal)
                if (Last == SecondLast)
                {
                    // Example: counts 12, 7, 12, 12 sort to 7, 12, 12, 12. The top three tie, so
                    // SecondLast becomes 7.
                    if (Last == Second_Min_Last)
                    {
                        if (Last == Lastest)
                        {
                            SecondLast = -1;
                        }
                        else
                        {
                            SecondLast = Lastest;

                        }

                    }
                    else
                    {
                        SecondLast = Second_Min_Last;
                    }
                }

                // Same coloring as the PC list, including the lead cell following the BJD column.
                if ((String.valueOf(Last)).equals(cursor.getString(4)))
                {
                    bjd.setBackgroundColor(context.getResources().getColor(R.color.green1));
                    lead.setBackgroundColor(context.getResources().getColor(R.color.green2));
                }
                else
                {
                    lead.setBackgroundColor(context.getResources().getColor(R.color.red1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(5)))
                {
                    bjp.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(6)))
                {
                    inc.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(7)))
                {
                    oth.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(4)))
                {
                    bjd.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(5)))
                {
                    bjp.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(6)))
                {
                    inc.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(7)))
                {
                    oth.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                // Here the link text is the AC name from column 3, where the PC list uses column
                // 2.
                String ac_name = (cursor.getString(3));

                bjd.setText(cursor.getString(4));
                bjp.setText(cursor.getString(5));
                inc.setText(cursor.getString(6));
                oth.setText(cursor.getString(7));
                lead.setText(cursor.getString(8));

                ClickableSpan clickableSpan = new ClickableSpan()
                {
                    @Override
                    public void onClick(@NonNull View widget)
                    {

                        listView2.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                        constraintLayout1.setVisibility(View.VISIBLE);
                        pc.setEnabled(false);
                        // The tag holds the PC and AC names joined with "@@@". Splitting it yields
                        // the two arguments getDatas needs.
                        String pc_ac_name = widget.getTag().toString();
                        String[] type = pc_ac_name.split("@@@");
                        try
                        {
                            getDatas(type[0], type[1], pc);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                };

                SpannableString spannableString = new SpannableString(ac_name);
                spannableString.setSpan(clickableSpan, 0, ac_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pc.setText(spannableString);
                // Joins the PC name (column 2) and the AC name (column 3) so the span can send
                // both.
                pc.setTag(cursor.getString(2) + "@@@" + cursor.getString(3));
                pc.setMovementMethod(LinkMovementMethod.getInstance());

                // The explicit VoteCount.this is needed because getView's own position parameter
                // hides the activity field of the same name.
                if (VoteCount.this.position == cursor.getInt(0))
                {
                    convertView.setBackgroundColor(getResources().getColor(R.color.blue1));

                    // Same three-second highlight as the PC list, cleared through the activity
                    // field and followed by a redraw.
                    new CountDownTimer(3000, 3000)
                    {
                        public void onTick(long millisUntilFinished)
                        {
                        }

                        public void onFinish()
                        {
                            VoteCount.this.position = -1;
                            customDataAdapter_ac.notifyDataSetChanged();
                        }
                    }.start();

                }

            }
            cursor.close();

            return convertView;
        }

    }

    /**
     * Lists the details rows that getDatas cached. Each row is looked up by name plus
     * Increment_Id, so rows that share a name stay distinct.
     */
    class CustomDataAdapter_ac_pc extends BaseAdapter
    {

        Context context;
        ArrayList name_list;
        /**
         * Parallel to name_list: index i of both identifies one details row.
         */
        ArrayList increment_id_list;
        String type;

        public CustomDataAdapter_ac_pc(Context context, ArrayList name_list, ArrayList increment_id_list)
        {
            this.context = context;
            this.name_list = name_list;
            this.increment_id_list = increment_id_list;
        }

        @Override
        public int getCount()
        {
            return name_list.size();//returns total of items in the list
        }

        @Override
        public Object getItem(int position)
        {
            return name_list.get(position);//returns list item at the specified position
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        // Called for each row
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            TextView ac;
            TextView pc;
            TextView bjd;
            TextView bjp;
            TextView inc;
            TextView oth;

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pc_ac_listview, parent, false);
            // The row layout is shared with the other lists but its views are reassigned. Column 3
            // goes into the view named ac, and the four counts move into the views the other
            // adapters use for BJP, INC, OTH and lead.
            pc = (TextView) convertView.findViewById(R.id.textView6);
            ac = (TextView) convertView.findViewById(R.id.textView5);
            bjd = (TextView) convertView.findViewById(R.id.textView4);
            bjp = (TextView) convertView.findViewById(R.id.textView2);
            inc = (TextView) convertView.findViewById(R.id.textView);
            oth = (TextView) convertView.findViewById(R.id.textView3);

            // The stored id is parsed and printed back, giving plain decimal text for the
            // Increment_Id match. A non-numeric id throws NumberFormatException.
            Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PC_AC_DETAILS_TABLE + " WHERE PC_Name = ? AND Increment_Id = ?", new String[]{name_list.get(position).toString(), String.valueOf(Integer.parseInt(increment_id_list.get(position).toString()))});

            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                ArrayList arrayList = new ArrayList();
                arrayList.add(cursor.getInt(4));
                arrayList.add(cursor.getInt(5));
                arrayList.add(cursor.getInt(6));
                arrayList.add(cursor.getInt(7));
                Collections.sort(arrayList);

                int Last = (int) arrayList.get(arrayList.size() - 1);
                int SecondLast = (int) arrayList.get(arrayList.size() - 2);
                int Second_Min_Last = (int) arrayList.get(arrayList.size() - 3);
                int Lastest = (int) arrayList.get(arrayList.size() - 4);

                // Find the highest value below the maximum (-1 if all are equal)
                if (Last == SecondLast)
                {
                    if (Last == Second_Min_Last)
                    {
                        if (Last == Lastest)
                        {
                            SecondLast = -1;
                        }
                        else
                        {
                            SecondLast = Lastest;

                        }

                    }
                    else
                    {
                        SecondLast = Second_Min_Last;
                    }
                }

                // Only the four counts are colored here; these rows have no lead cell.
                if ((String.valueOf(Last)).equals(cursor.getString(4)))
                {
                    bjd.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(5)))
                {
                    bjp.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(6)))
                {
                    inc.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(Last)).equals(cursor.getString(7)))
                {
                    oth.setBackgroundColor(context.getResources().getColor(R.color.green1));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(4)))
                {
                    bjd.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(5)))
                {
                    bjp.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(6)))
                {
                    inc.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                if ((String.valueOf(SecondLast)).equals(cursor.getString(7)))
                {
                    oth.setBackgroundColor(context.getResources().getColor(R.color.yellowish));
                }

                // Column 2 holds the PC or AC name that getDatas stored in PC_Name.
                pc.setText(cursor.getString(2));
                pc.setTag(cursor.getString(2));
                ac.setText(cursor.getString(3));
                bjd.setText(cursor.getString(4));
                bjp.setText(cursor.getString(5));
                inc.setText(cursor.getString(6));
                oth.setText(cursor.getString(7));
                arrayList.clear();

                // ac_all_position from the broadcast marks one row here. It is cleared after three
                // seconds, as in the other lists.
                if (ac_all_position == cursor.getInt(0))
                {
                    convertView.setBackgroundColor(getResources().getColor(R.color.blue1));

                    new CountDownTimer(3000, 3000)
                    {
                        public void onTick(long millisUntilFinished)
                        {
                        }

                        public void onFinish()
                        {
                            ac_all_position = -1;
                            customDataAdapter_ac_pc.notifyDataSetChanged();
                        }
                    }.start();

                }
            }
            cursor.close();

            return convertView;
        }

    }


    /**
     * Appends names from the cached table to ac_name_list or pc_name_list without clearing them
     * first. Any type other than "ac" takes the PC branch.
     */
    public void getData(String type)
    {
        if (type.equals("ac"))
        {
            // GROUP BY gives one row per distinct AC name, and AC_Name != '0' leaves out the PC
            // summary rows.
            Cursor cur = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PC_AC_TABLE + " WHERE AC_Name != '0' GROUP BY AC_Name", null);

            if (cur.getCount() > 0)
            {
                cur.moveToFirst();
                do
                {
                    ac_name_list.add(cur.getString(3));
                }
                while (cur.moveToNext());
            }
            cur.close();
        }
        else
        {
            // Grouping by PC_Name over all rows, AC rows included, yields each PC name once, read
            // from column 2.
            Cursor cur = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.PC_AC_TABLE + " GROUP BY PC_Name ", null);

            if (cur.getCount() > 0)
            {
                cur.moveToFirst();

                do
                {
                    pc_name_list.add(cur.getString(2));
                }
                while (cur.moveToNext());
            }
            cur.close();
        }
    }

    /**
     * Stores the row ids to mark and the reload flag from the broadcast in activity fields, then
     * redraws all three lists so the marks show.
     */
    public final BroadcastReceiver receiveAccount = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            check_val = intent.getBooleanExtra("check_val", false);
            // A missing extra gives 0 for each position and false for check_val.
            position = intent.getIntExtra("position", 0);

            ac_all_position = intent.getIntExtra("ac_all_position", 0);
            pc_position = intent.getIntExtra("pc_position", 0);

            if (check_val)
            {
                // check_val reloads the details lists from PC_AC_DETAILS_TABLE before the redraw.
                getAllData();
            }
            // All three adapters exist from onCreate, so these calls run even when their lists are
            // hidden or empty.
            customDataAdapter_pc.notifyDataSetChanged();
            customDataAdapter_ac.notifyDataSetChanged();
            customDataAdapter_ac_pc.notifyDataSetChanged();
        }
    };

    /**
     * Fetches detail rows for one PC (ac_name empty) or one AC into PC_AC_DETAILS_TABLE and shows
     * them in the second list. pc is the tapped name view, enabled again when the request ends.
     */
    private void getDatas(final String pc_name, final String ac_name, final TextView pc) throws JSONException
    {
        // Shares the progress dialog field with voteCount; the callbacks below dismiss whatever it
        // holds.
        progressDialog_logout = ProgressDialog.show(VoteCount.this, "", "Please Wait...");
        Map<String, String> params_logout = new HashMap();

        // Tokens are read fresh for each details request, with the same rule as voteCount: only
        // the first login row, earlier values kept when empty.
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken,jwt_token FROM " + DatabaseHandler.USER_LOGIN_DATA, null);

        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            deviceToken = cursor.getString(0);
            token_id = cursor.getString(1);
        }
        cursor.close();
        String Did = (Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        // For a PC request the empty ac_name is sent as it is.
        params_logout.put("pc", pc_name);
        params_logout.put("ac", ac_name);

        JSONObject obj = new JSONObject(params_logout);

        // A POST with pc and ac as the JSON body. The answer is expected to carry status and a
        // data array.
        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.POST, CommonUtilities.SHOW_PC_AC_DETAILS, obj,

                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject jsonObject)
                    {
                        try
                        {
                            if (jsonObject.getBoolean("status"))
                            {
                                // The details table is replaced by this response, so it holds only
                                // the last requested name's rows.
                                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.PC_AC_DETAILS_TABLE);
                                progressDialog_logout.dismiss();
                                pc.setEnabled(true);
                                JSONArray pc_d_array = jsonObject.getJSONArray("data");

                                for (int i = 0; i < pc_d_array.length(); i++)
                                {
                                    JSONObject jsonObject1_all = pc_d_array.getJSONObject(i);

                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("Id", 0);

                                    // For a PC request each row stores the item's pc value in
                                    // PC_Name, otherwise its ac value. The header label is set
                                    // inside the loop, so an empty data array leaves it unchanged.
                                    if (ac_name.equals(""))
                                    {
                                        pc_ac_textview.setText("PC");
                                        contentValues.put("PC_Name", jsonObject1_all.getString("pc"));
                                    }
                                    else
                                    {
                                        pc_ac_textview.setText("AC");
                                        contentValues.put("PC_Name", jsonObject1_all.getString("ac"));
                                    }
                                    contentValues.put("ROUND", jsonObject1_all.getString("round"));
                                    contentValues.put("BJD", jsonObject1_all.getString("bjd"));
                                    contentValues.put("BJP", jsonObject1_all.getString("bjp"));
                                    contentValues.put("INC", jsonObject1_all.getString("inc"));
                                    contentValues.put("OTH", jsonObject1_all.getString("oth"));
                                    DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.PC_AC_DETAILS_TABLE, null, contentValues);
                                }

                                // Rebuilds the details lists from the table just written and
                                // attaches a new adapter when rows exist.
                                getAllData();
                            }
                            else
                            {
                                progressDialog_logout.dismiss();
                                pc.setEnabled(true);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            if (progressDialog_logout.isShowing())
                            {
                                progressDialog_logout.dismiss();
                            }
                            pc.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Unable to load details.", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.v(CommonUtilities.TAG, "error : " + error.toString());

                        // Unlike voteCount, a fixed text is passed as the message argument to the
                        // helper.
                        commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, "Network is not available.");
                        if (progressDialog_logout.isShowing())
                        {
                            progressDialog_logout.dismiss();
                        }
                        pc.setEnabled(true);
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
            {
                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }
        };

        // Same 50-second timeout with default retries and backoff as voteCount.
        postRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingleton.getInstance(this).addToRequestQueue(postRequest, "EOdisha");
    }

    /**
     * Reloads ac_pc_name_list and increment_id_list from every PC_AC_DETAILS_TABLE row, taking
     * column 2 as the name and column 0 as the id.
     */
    private void getAllData()
    {
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.PC_AC_DETAILS_TABLE, null);
        ac_pc_name_list.clear();
        increment_id_list.clear();
        // Notified right after clearing so that, when no rows come back, the attached list redraws
        // empty. With rows, a new adapter over the same lists is attached instead.
        customDataAdapter_ac_pc.notifyDataSetChanged();
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do
            {
                ac_pc_name_list.add(cursor.getString(2));
                increment_id_list.add(cursor.getString(0));
            }
            while (cursor.moveToNext());

            customDataAdapter_ac_pc = new CustomDataAdapter_ac_pc(VoteCount.this, ac_pc_name_list, increment_id_list);
            listView2.setAdapter(customDataAdapter_ac_pc);
        }
        cursor.close();
    }
    /**
     * Written from broadcast extras; -1 means no row is marked. position belongs to the AC list,
     * pc_position to the PC list and ac_all_position to the details list. Each list's timer resets
     * its own field to -1.
     */
    boolean check_val = false;
    int position = -1;
    int ac_all_position = -1;
    int pc_position = -1;


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes both filters registered for this receiver in onCreate, so no broadcast reaches
        // the adapters of a destroyed activity.
        unregisterReceiver(receiveAccount);
    }
}
