/*
 * Shows a message with answer buttons as a floating overlay window drawn over other apps, then
 * posts the chosen answer to a server. onCreate reads the message, title, option texts and ids,
 * and two pass-through values from the launching intent, then builds the view and attaches it
 * through the WindowManager. Each option button and the close icon remove the overlay, finish the
 * activity and call submittingData. submittingData reads the login row from the local database to
 * get the token and endpoint, then sends a JSON POST through Volley. The share icon passes the
 * message, stripped of HTML, to any app that accepts plain text.
 */
package in.org.pelvefen.android;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ShowPopup extends AppCompatActivity {

    /**
     * Overlay root inflated from poll_type. It is set to null once removed, so the null checks in
     * the click handlers remove it at most once.
     */
    View mChatHeadView;
    /**
     * Assigned only when the overlay is added. The click handlers test it for null before removing
     * the view.
     */
    WindowManager mWindowManager;
    /**
     * Option labels, parallel to polltypetextid, so index i of both lists describes the same
     * button.
     */
    ArrayList polltypetext = new ArrayList<>();
    ArrayList polltypetextid = new ArrayList<>();
    TextView pollMessage;
    /**
     * HTML body of the message. It is shown in pollMessage, shared as plain text, and sent as the
     * message field of every submission.
     */
    String data_intent;
    /**
     * This value and Id go unchanged into every submission as spcl_flag and id.
     */
    String spcl_flag="";
    String Id="";
    /**
     * Set by submittingData from the login row and read by getHeaders when Volley sends the
     * request.
     */
    String token_id="";
    String title="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_popup);
        // A missing msg extra makes getStringExtra return null, so trim throws here.
        data_intent=getIntent().getStringExtra("msg").trim();
        // The loop below runs over polltypetext's size, so the id list needs at least as many
        // entries or get(i) throws.
        polltypetext=getIntent().getStringArrayListExtra("polltype_text");
        polltypetextid=getIntent().getStringArrayListExtra("polltype_id");
        spcl_flag=getIntent().getStringExtra("spcl_flag");
        Id=getIntent().getStringExtra("id");

        int sdkVersion = Build.VERSION.SDK_INT;
        String osVersion = Build.VERSION.RELEASE;
        DatabaseHandler dbHelper;
        // The static handle assigned below is what submittingData queries, so it must be set
        // before any button can be clicked.
        dbHelper = new DatabaseHandler(ShowPopup.this);
        dbHelper.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, 0, null);
        String manufacturer = Build.BRAND;
            // Inflated with no parent because the view is attached straight to the WindowManager
            // below.
            LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
            mChatHeadView = inflater.inflate(R.layout.poll_type, null);
            pollMessage = (TextView) mChatHeadView.findViewById(R.id.textView);
            ImageView closebtn=(ImageView)mChatHeadView.findViewById(R.id.imageview);
            ImageView share=(ImageView)mChatHeadView.findViewById(R.id.share);
            GridLayout gridLayout = (GridLayout) mChatHeadView.findViewById(R.id.grid_layout);
            TextView textView=(TextView)mChatHeadView.findViewById(R.id.textView289);
            textView.setText(getIntent().getStringExtra("title"));
            textView.setGravity(Gravity.START);


        // From API 24 (N), fromHtml takes a mode flag; older releases use the one-argument form.
        // LinkMovementMethod makes links in the message clickable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pollMessage.setText(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_COMPACT));
            pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else
        {
            pollMessage.setText(Html.fromHtml(data_intent));
            pollMessage.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // One button is built per option label. With an empty list the grid stays empty and only
        // the close and share icons act.
        int sizeofpoll=polltypetext.size();

        for (int i = 0; i < sizeofpoll; i++) {

            int colmSize;

            // One option gets a single column; any other count gets two. These values are the same
            // on every pass.
            if(sizeofpoll==2 ||sizeofpoll==4)
            {
                colmSize=2;
            }
            else if(sizeofpoll==1)
            {
                colmSize=1;
            }
            else
            {
                colmSize=2;
            }

            // One option gives rowSize 2/1 = 2 and a row count of 3. Four options give 2/2 = 1 and
            // a row count of 2, so the buttons fill a 2x2 grid.
            int rowSize=2/colmSize;
            gridLayout.setColumnCount(colmSize);
            gridLayout.setRowCount(rowSize+1);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(5,5,5,5);
            Button button=new Button(this);
            button.setText(polltypetext.get(i).toString());
            button.setAllCaps(false);

            // A single option wraps its text. Any other count uses a fixed 200 by 120 pixel
            // button.
            if(sizeofpoll==1) {
                button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            else if(sizeofpoll==3 || sizeofpoll==2) {
                button.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
            }
            else
            {
                button.setLayoutParams(new LinearLayout.LayoutParams(200, 120));
            }

            button.setBackgroundColor(getResources().getColor(R.color.light_green));
            button.setTextColor(Color.WHITE);

            // Row, Column
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);

            GridLayout.Spec columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
            // Wrapping the button in a LinearLayout with 5 pixel padding gives the spacing between
            // grid cells.
            linearLayout.addView(button);
            GridLayout.LayoutParams layoutParam = new GridLayout.LayoutParams(rowSpec, columnSpec);
            gridLayout.addView(linearLayout, layoutParam);


            // The tag carries the option id and its text, separated by "@@@".
            button.setTag(""+polltypetextid.get(i)+"@@@"+polltypetext.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing a view that is no longer attached throws, so removal happens only
                    // while both references are set.
                    if (mChatHeadView != null && mWindowManager!=null) {
                        mWindowManager.removeView(mChatHeadView);
                        mChatHeadView = null;
                        // finish only schedules the activity's end, so submittingData below still
                        // runs.
                        finish();
                    }

                    // Index 0 is the id and index 1 the text. A limit of -1 keeps an empty
                    // text at index 1.
                    String tagvalue=v.getTag().toString().trim();
                    String splittag[]=tagvalue.split("@@@", -1);
                    String result1=splittag[1];
                    // A tag of "7@@@Yes" posts value "7" and action "Yes".
                    submittingData(splittag[0],splittag[1],spcl_flag,Id);
                }
            });


        }
        // Below API 26 the overlay uses TYPE_SYSTEM_ALERT; from 26 on it must use
        // TYPE_APPLICATION_OVERLAY. Both need the permission to draw over other apps.
        if (Build.VERSION.SDK_INT < 26) {

            // With these flags the overlay takes no key focus, touches outside it reach the
            // windows behind, and it may extend past the screen edges.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.x = 0;
            // The popup sits centred horizontally, 100 pixels below the top.
            params.y = 100;


            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.addView(mChatHeadView, params);
        } else {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);

            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.x = 0;
            params.y = 100;

            mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            mWindowManager.addView(mChatHeadView, params);
        }



        // set the click listener for the close button.
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard makes the crossed submission happen at most once, since the view is
                // nulled right after removal.
                if (mChatHeadView != null && mWindowManager!=null) {

                    mWindowManager.removeView(mChatHeadView);
                    mChatHeadView = null;
                    // Closing is reported as value "0" with action "crossed".
                    submittingData("0","crossed",spcl_flag,Id);
                    finish();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message_popup = "";
                // fromHtml then String.valueOf turns markup into plain text, so "<b>Hi</b>" is
                // shared as "Hi".
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    message_popup = String.valueOf(Html.fromHtml(data_intent, Html.FROM_HTML_MODE_COMPACT));
                }
                else
                    message_popup = String.valueOf(Html.fromHtml(data_intent));
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message_popup);
                sendIntent.setType("text/plain");
                // Needed because the overlay is not part of this activity's task, and the chooser
                // must open in its own task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sendIntent);
            }
        });
    }

    // Posts the popup response to the server
    private void submittingData(String value,String action,String spclflag,String id) {
        // If the login table has no rows, url stays empty and token_id keeps its earlier value.
        String url = "";
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("action", action);
        params.put("spcl_flag", spclflag);
        params.put("id", id);
        // Only the first row of the login table is used.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("" +
                " SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            // Column 12 holds the bearer token, column 4 the user type, and column 7 the user id.
            token_id = DatabaseHandler.cursor.getString(12);
            // Type "P" or "N" adds user_id to the body and uses the endpoint without JWT. Any
            // other type uses SUBMIT_POPUP_DATA.
            if(DatabaseHandler.cursor.getString(4).equals("P") ||
                    DatabaseHandler.cursor.getString(4).equals("N")) {
                params.put("user_id", DatabaseHandler.cursor.getInt(7));
                url = CommonUtilities.SUBMIT_POPUP_DATA_WITHOUT_JWT;
            }
            else {
                url = CommonUtilities.SUBMIT_POPUP_DATA;
            }
        }
        DatabaseHandler.cursor.close();
        params.put("message", data_intent);
        JSONObject jsonObject = new JSONObject(params);

        // The map becomes the JSON body, with value, action, spcl_flag, id, message, and user_id
        // when present.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.POST, url,jsonObject, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        boolean statusdata;
                        try {
                            // A missing or non-boolean status makes getBoolean throw, and the
                            // exception is caught and printed.
                            statusdata=response.getBoolean("status");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Delegates to JsonObjectRequest's default parsing of the body into a JSONObject.
                return super.parseNetworkResponse(response);
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // token_id is read when Volley builds the request, so it holds the value set in
                // submittingData.
                headers.put("Authorization", "Bearer " + token_id);

                return headers;
            }
        };
        // Allows 50 seconds per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
//Volley request instance.
        AppSingleton.getInstance(this).addToRequestQueue(jsonObjRequest,"ELITABI");
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling.
        finish();
    }

    @Override
    protected void onResume() {
        // Only the superclass runs here; the overlay is built entirely in onCreate.
        super.onResume();

    }
}
