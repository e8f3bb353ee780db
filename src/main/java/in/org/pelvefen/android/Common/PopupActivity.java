/*
 * Shows pushed poll popups as a list, each with an HTML message, optional heading, option buttons
 * and an optional reply field, and posts the user's answer to a server. onCreate reads the first
 * popup from the launching intent, and the broadcast receiver puts later ones at the front of the
 * same parallel lists that CustomAdapter renders. Clicking an option or a cancel icon calls
 * submittingData, which sends a Volley POST, and then the entry is removed from every list. The
 * activity finishes once none are left. The field msg is shared state: submittingData reads it, so
 * each caller assigns the popup's message just before the call.
 */
package in.org.pelvefen.android.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PopupActivity  extends AppCompatActivity {
    /**
     * Reassigned by getView to each inflated row's text view, so after the list draws it no longer
     * points at the activity layout's view.
     */
    TextView pollMessage;
    /**
     * Message of the popup most recently read or handled. The toolbar share button and
     * submittingData both read this field rather than taking the message as a parameter.
     */
    String msg = "";
    /**
     * Option labels and ids of the last popup read. getView also overwrites them with the lists of
     * the row it is building.
     */
    ArrayList polltypetext = new ArrayList();
    ArrayList polltypetextid = new ArrayList();
    DatabaseHandler databaseHandler;
    String spcl_flag = "";
    String ID = "";
    /**
     * Bearer token copied from the login table in submittingData and read by getHeaders when
     * Volley sends the request.
     */
    String token_id = "";
    Intent intent;
    ImageView share;
    ImageView main_cancel;
    EditText reply;
    String rep = "";
    /**
     * The seven lists below are kept parallel: index k in each describes the same popup, newest at
     * index 0. Each entry of button_id and button_name is itself a list of strings.
     */
    ArrayList msg_list = new ArrayList();
    ArrayList button_id = new ArrayList();
    ArrayList button_name = new ArrayList();
    ArrayList special_flag_list = new ArrayList();
    ArrayList ID_list = new ArrayList();
    ArrayList rep_list = new ArrayList();
    ArrayList pojo_list =new ArrayList();
    ListView listview;
    CustomAdapter customAdapter;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        Toolbar myToolbar  = (Toolbar) findViewById(R.id.toolbar2);
        main_cancel=(ImageView)findViewById(R.id.imageView61);
        reply = (EditText) findViewById(R.id.editText35);
        share = (ImageView)findViewById(R.id.share);
        listview=(ListView)findViewById(R.id.listview);
        main_cancel.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        actionBar=getSupportActionBar();
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("BJD");
        databaseHandler = new DatabaseHandler(PopupActivity.this);
        // Opening through the helper first makes sure the database exists and is up to date. Only
        // then is the shared static handle used by submittingData opened, unless it is already open.
        databaseHandler.getWritableDatabase();
        DatabaseHandler.open(this);

        intent=getIntent();
        // Fresh lists are created before the adapter is built, and the adapter keeps these same
        // references. Receiver additions therefore show up after notifyDataSetChanged without
        // handing new lists to the adapter.
        msg_list=new ArrayList();
        button_id=new ArrayList();
        button_name=new ArrayList();
        special_flag_list=new ArrayList();
        ID_list=new ArrayList();
        rep_list=new ArrayList();
        pojo_list=new ArrayList();

        // Without a "msg" extra the fields keep their initial values, and one row is still added
        // below with an empty message and no option buttons.
        if(intent.getStringExtra("msg")!=null) {
            msg = intent.getStringExtra("msg").trim();
            polltypetext = intent.getStringArrayListExtra("polltype_text");
            polltypetextid = intent.getStringArrayListExtra("polltype_id");
            spcl_flag = intent.getStringExtra("spcl_flag");
            ID = intent.getStringExtra("id");
            rep = intent.getStringExtra("rp");
        }



        if(rep!= null && !rep.equals(""))
        {
            // A reply mode of "1" shows the reply field; any other non-empty value hides it.
            if(rep.equals("1")) {
                reply.setVisibility(View.VISIBLE);
               }
            else{
                reply.setVisibility(View.GONE);
               }
            rep_list.add(rep);
        }
        else
        {
            rep_list.add("");
        }

        msg_list.add(msg);
        button_id.add(polltypetextid);
        button_name.add(polltypetext);
        special_flag_list.add(spcl_flag);
        ID_list.add(ID);

        // Per-row state that lives across row rebuilds: typed reply text, id, flag, reply mode and
        // heading.
        Pojo pojo= new Pojo();
        pojo.setEditText_value("");
        pojo.setID(ID);
        pojo.setSpcl_flag(spcl_flag);
        if(rep!= null && !rep.equals("")) {
            pojo.setReply_msg(rep);
        }
        else {
            pojo.setReply_msg("");
        }
        pojo.setHeading_msg((getIntent().getStringExtra("title")));
        pojo_list.add(pojo);

        pollMessage = (TextView) findViewById(R.id.textView);
        GridLayout grid_layout=(GridLayout)findViewById(R.id.grid_layout);
        pollMessage.setMovementMethod(new ScrollingMovementMethod());
        main_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar cancel dismisses every queued popup with value "0" and action
                // "crossed", using each row's own message, flag and id. It then closes the whole
                // screen rather than one row.
                for (int k = 0; k < pojo_list.size(); k++) {
                    msg = msg_list.get(k).toString();
                    submittingData("0","crossed",((Pojo) pojo_list.get(k)).getSpcl_flag(),((Pojo) pojo_list.get(k)).getID(),"",0);
                }
                finish();
            }
        });

        // Shares the current value of msg, which is the message last assigned by a handler or
        // getView, not necessarily the first row.
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String shareBody;
                // The flag-taking fromHtml overload exists from API 24; older releases use the
                // single-argument form. Either way the HTML is flattened to plain text before
                // sharing.
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    shareBody = String.valueOf(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    shareBody = String.valueOf(Html.fromHtml(msg));
                }
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sharingIntent);
            }
        });

        customAdapter=new CustomAdapter(PopupActivity.this,msg_list,button_name,button_id,special_flag_list,ID_list,rep_list,pojo_list);
        listview.setAdapter(customAdapter);
        // The same receiver object is registered here for the view-update and the data-update
        // actions. onDestroy unregisters that one object.
        registerPopupReceiver(new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVERUpdate_view"));
        registerPopupReceiver(new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVERUpdate_data"));

    }

    // Value of Context.RECEIVER_NOT_EXPORTED, available from API 33
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * On API 33 and above the not-exported flag keeps other apps from delivering these actions to
     * the receiver; older releases use the two-argument overload.
     */
    private void registerPopupReceiver(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiveAccount, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiveAccount, filter);
        }
    }


    /**
     * Builds the JSON body from value, action, spcl_flag, id and the msg field, and adds "rp" only
     * when i is 1. The endpoint depends on the first login row: when column 4 is "P" or "N", the
     * body also gets user_id from column 7 and the no-JWT endpoint is used; otherwise the JWT
     * endpoint is used.
     */
    private void submittingData(String value, final String message, final String spcl_flag, String ID, String rep, int i) {


        String URL = "";
        Map<String, Object> selectposition = new HashMap<String, Object>();
        selectposition.put("value", value);
        selectposition.put("action", message);
        selectposition.put("spcl_flag", spcl_flag);
        selectposition.put("id", ID);

        // Uses the static database handle opened in onCreate and the static cursor shared through
        // DatabaseHandler. The cursor is closed below before the request is built.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM "+ DatabaseHandler.USER_LOGIN_DATA, null);
        int countExecute = DatabaseHandler.cursor.getCount();

        if (countExecute > 0) {

            DatabaseHandler.cursor.moveToFirst();
            token_id=DatabaseHandler.cursor.getString(12);
            if (DatabaseHandler.cursor.getString(4).equals("P") || DatabaseHandler.cursor.getString(4).equals("N")) {
                selectposition.put("user_id",DatabaseHandler.cursor.getInt(7));
                URL = CommonUtilities.SUBMIT_POPUP_DATA_WITHOUT_JWT;
            }
            else
            {
                URL=CommonUtilities.SUBMIT_POPUP_DATA;
            }

        }
        DatabaseHandler.cursor.close();
        // The message comes from the field, so the caller's earlier assignment decides which
        // popup's text is sent.
        selectposition.put("message", msg);

        // Callers pass 1 only for a row whose reply mode is "1", so the typed reply is sent just
        // for those popups.
        if(i==1)
            selectposition.put("rp", rep);

        JSONObject object = new JSONObject(selectposition);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    response.getBoolean("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            // Volley calls this when the request runs, so the header uses whatever token_id holds
            // at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + token_id);
                return params;
            }
        };

        // Allows 50 seconds per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(PopupActivity.this).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    /**
     * Back finishes every activity in this task's affinity and then ends the process, instead of
     * returning to a previous screen.
     */
    @Override
    public void onBackPressed() {
        this.finishAffinity();
        System.exit(0);
    }


    /**
     * The home item exits the same way as back. Every item, handled or not, reports true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                this.finishAffinity();
                System.exit(0);

                break;
        }
        return true;
    }

    /**
     * Handles both registered actions. A broadcast carrying "msg" puts a new popup at index 0 of
     * every list, so it appears on top. Any broadcast, with or without "msg", then refreshes the
     * list.
     */
    public final BroadcastReceiver receiveAccount = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

     if(intent.getStringExtra("msg")!=null)
     {
         msg = intent.getStringExtra("msg").trim();
         polltypetext = intent.getStringArrayListExtra("polltype_text");
         polltypetextid = intent.getStringArrayListExtra("polltype_id");
         spcl_flag = intent.getStringExtra("spcl_flag");
         ID = intent.getStringExtra("id");
         rep = intent.getStringExtra("rp");
         msg_list.add(0,msg);
         button_id.add(0,polltypetextid);
         button_name.add(0,polltypetext);
         special_flag_list.add(0,spcl_flag);
         ID_list.add(0,ID);

         Pojo pojo= new Pojo();
         pojo.setEditText_value("");
         pojo.setID(ID);
         pojo.setSpcl_flag(spcl_flag);
         if(rep!= null && !rep.equals("")) {
             pojo.setReply_msg(rep);
         }
         else {
             pojo.setReply_msg("");
         }
         pojo.setHeading_msg(intent.getStringExtra("title"));
         // The Pojo and the rep entry are also inserted at index 0, keeping all seven lists
         // aligned with msg_list.
         pojo_list.add(0,pojo);


         if(rep!= null && !rep.equals(""))
         {
             rep_list.add(0,rep);
         }
         else
         {
             rep_list.add(0,"");
         }
         // Shown here because at least two popups are now queued; getView sets it again from the
         // list size on the next draw.
         main_cancel.setVisibility(View.VISIBLE);


     }
             customAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // One call removes the single receiver object from both filters it was registered with.
        this.unregisterReceiver(receiveAccount);
    }

    /**
     * Renders one row per queued popup. It shares the activity's lists, and its handlers remove
     * entries from them directly.
     */
    class CustomAdapter extends BaseAdapter {

        Context context;
        ArrayList msg_list;
        ArrayList button_name;
        ArrayList button_id;
        ArrayList special_flag_list;
        ArrayList ID_list;
        ArrayList rep_list;
        ArrayList pojo_list;

        public CustomAdapter(Context applicationContext, ArrayList msg_list, ArrayList button_name, ArrayList button_id, ArrayList special_flag_list, ArrayList ID_list, ArrayList rep_list,ArrayList pojo_list) {

            this.context=applicationContext;
            this.msg_list=msg_list;
            this.button_name=button_name;
            this.button_id=button_id;
            this.special_flag_list=special_flag_list;
            this.ID_list=ID_list;
            this.rep_list=rep_list;
            this.pojo_list=pojo_list;
        }

        @Override
        public int getCount() {
            // The row count comes from msg_list; the other lists must stay the same length for the
            // index lookups in getView.
            return msg_list.size();
        }

        @Override
        public Object getItem(int i) {
            return msg_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh row on every call and ignores the recycled view. The grid therefore
         * starts empty, since the loop below appends buttons with addView.
         */
        @Override
        public View getView(final int position1, View view, ViewGroup viewGroup) {

            View row;
            LayoutInflater inflater = LayoutInflater.from(context);
            row=inflater.inflate(R.layout.popup_one_by_one,viewGroup,false);
            pollMessage=(TextView)row.findViewById(R.id.textView);
            GridLayout grid_layout=(GridLayout)row.findViewById(R.id.grid_layout);
            final EditText reply=(EditText)row.findViewById(R.id.editText35);

            ImageView main_cancel=(ImageView)row.findViewById((R.id.imageView61));
            ImageView share=(ImageView)row.findViewById((R.id.share));
            TextView heading_text=(TextView) row.findViewById(R.id.textView301);
            View view_line=(View) row.findViewById(R.id.view);
            pollMessage.setMovementMethod(new ScrollingMovementMethod());
            // Sets the shared msg to this row's text; the HTML rendering below reads it.
            msg = msg_list.get(position1).toString();

            // The activity-level cancel icon is shown only while more than one popup is queued
            if(msg_list.size()==1)
            {
                view_line.setVisibility(View.GONE);
                PopupActivity.this.main_cancel.setVisibility(View.GONE);
            }
            else
            {

                view_line.setVisibility(View.VISIBLE);
                PopupActivity.this.main_cancel.setVisibility(View.VISIBLE);
            }

            // Heading and reply mode are read from this row's Pojo, not from the activity fields,
            // so each row shows its own settings.
            final Pojo pojo1= (Pojo) pojo_list.get(position1);
          heading_text.setText(pojo1.getHeading_msg());

          if(pojo1.getReply_msg()!= null && !pojo1.getReply_msg().equals(""))
          {
              if(pojo1.getReply_msg().equals("1")) {
                  reply.setVisibility(View.VISIBLE);
              }
              else{
                  reply.setVisibility(View.GONE);
               }

          }
          else{
              reply.setVisibility(View.GONE);
           }

          // Restoring the saved text before adding the watcher keeps the restore from being
          // written back through the listener.
          reply.setText(pojo1.getEditText_value());
          reply.addTextChangedListener(new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              }

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Saves every edit into this row's Pojo, so the text survives row rebuilds and
                  // is what the option click sends in reply mode "1".
                  Pojo pojo2 = (Pojo) pojo_list.get(position1);
                  pojo2.setEditText_value(reply.getText().toString());
                 }

              @Override
              public void afterTextChanged(Editable s) {
              }
          });

            // LinkMovementMethod replaces the scrolling method set above so links in the HTML can
            // be tapped.
            if (Build.VERSION.SDK_INT >= 24) {
                pollMessage.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
                pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                pollMessage.setText(Html.fromHtml(msg));
                pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }

            polltypetext = (ArrayList) button_name.get(position1);
            polltypetextid = (ArrayList) button_id.get(position1);
            int size=polltypetext.size();

            // Row cancel sends value "0" with action "crossed" for this popup, then removes its
            // index from all seven lists so they stay aligned. The screen closes when the last one
            // goes.
            main_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    msg = msg_list.get(position1).toString();
                    submittingData("0","crossed",((Pojo) pojo_list.get(position1)).getSpcl_flag(),((Pojo) pojo_list.get(position1)).getID(),"",0);
                    msg_list.remove(position1);
                    button_name.remove(position1);
                    button_id.remove(position1);
                    special_flag_list.remove(position1);
                    ID_list.remove(position1);
                    rep_list.remove(position1);
                    pojo_list.remove(position1);
                    customAdapter.notifyDataSetChanged();

                    if(msg_list.size()==0)
                    {
                        finish();
                    }

                }
            });

            // Shares this row's own message from msg_list, not the shared msg field.
            share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String shareBody;
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        shareBody = String.valueOf(Html.fromHtml(msg_list.get(position1).toString(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        shareBody = String.valueOf(Html.fromHtml(msg_list.get(position1).toString()));
                    }
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sharingIntent);

                }
            });

            // One column for a single option, otherwise two. The row count is 2 / columns + 1: one
            // option gives 1 column and 3 rows; three options give 2 columns and 2 rows, so the
            // buttons fill (0,0), (0,1), (1,0).
            for (int i = 0; i < size; i++) {
                int no_of_cols = (size == 2) ? 2 : (size == 4) ? 2 : (size == 1) ? 1 : 2;
                int no_of_rows = (2 / no_of_cols);
                grid_layout.setColumnCount(no_of_cols);
                grid_layout.setRowCount(no_of_rows + 1);

                LinearLayout.LayoutParams params = null;
                LinearLayout buttonLayout = new LinearLayout(PopupActivity.this);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonLayout.setPadding(5, 5, 5, 5);
                Button button = new Button(context);
                button.setText(polltypetext.get(i).toString());
                button.setAllCaps(false);
                if (size == 1) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (size == 3) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (size == 2) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                button.setLayoutParams(params);

                button.setBackgroundColor(getResources().getColor(R.color.light_green));
                button.setTextColor(Color.WHITE);
                // Undefined start positions let GridLayout place each wrapper in the next free
                // cell in the order the buttons are added.
                GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
                GridLayout.Spec colspan = GridLayout.spec(GridLayout.UNDEFINED, 1);
                buttonLayout.addView(button);
                GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams(rowSpec, colspan);
                grid_layout.addView(buttonLayout, gridParam);
                // Tag carries "<option id>@@@<option text>" for the click handler
                button.setTag(polltypetextid.get(i) + "@@@" + polltypetext.get(i));

                // Splits the tag with limit -1, so trailing empty strings are kept. For example
                // "7@@@Yes" gives ["7","Yes"] and "7@@@" still gives two parts. The option id is
                // sent as value and the option text as action.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
           String[] tagnameid=v.getTag().toString().trim().split("@@@", -1);
           String buttonText = tagnameid[1];
           msg = msg_list.get(position1).toString();
                        // Only reply mode "1" sends the typed text with i set to 1; an empty or
                        // other mode sends an empty reply with i set to 0.
                        if(((Pojo) pojo_list.get(position1)).getReply_msg()!= null && !((Pojo) pojo_list.get(position1)).getReply_msg().equals(""))
                        {
                            if(((Pojo) pojo_list.get(position1)).getReply_msg().equals("1")) {
                                submittingData(tagnameid[0],tagnameid[1], ((Pojo) pojo_list.get(position1)).getSpcl_flag(),((Pojo) pojo_list.get(position1)).getID(),((Pojo) pojo_list.get(position1)).getEditText_value(),1);
                            }
                            else {
                                submittingData(tagnameid[0],tagnameid[1], ((Pojo) pojo_list.get(position1)).getSpcl_flag(),((Pojo) pojo_list.get(position1)).getID(),"",0);

                            }
                        }
                        else {
                         submittingData(tagnameid[0],tagnameid[1], ((Pojo) pojo_list.get(position1)).getSpcl_flag(),((Pojo) pojo_list.get(position1)).getID(),"",0);
                          }
                        // Removal happens right after the request is queued, without waiting for
                        // the server's answer. The same index is dropped from every list to keep
                        // them parallel.
                        msg_list.remove(position1);
                        button_name.remove(position1);
                        button_id.remove(position1);
                        special_flag_list.remove(position1);
                        ID_list.remove(position1);
                        rep_list.remove(position1);
                        pojo_list.remove(position1);
                        customAdapter.notifyDataSetChanged();

                        if(msg_list.size()==0)
                        {
                            finish();
                        }
                    }
                });
            }
            return row;

        }
    }
}
