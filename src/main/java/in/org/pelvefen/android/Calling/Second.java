/*
 * Runs a two-step yes/no questionnaire inside the call-detail screen and stores each reply
 * locally. onCreateView resets the shared step counter, hides the tab bar and wires the yes and no
 * buttons. Both buttons feed one counter: the first click records the first question's answer and
 * reveals the second question, and the second click records that answer and jumps to tab index 2.
 * Answers are upserted into DatabaseHandler.CALLING_DATA_INSERT, keyed by the question's displayed
 * text. sendDataToServer builds a JSON review from form fields and posts it with Volley, then
 * opens UserActive on success.
 */
package in.org.pelvefen.android.Calling;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Second#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Second extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Form inputs read by sendDataToServer; their values become the full_name, email and age
     * request keys.
     */
    EditText name, age, email, editText;
    AutoCompleteTextView edt_assembly, edt_Loksabha;

    /**
     * Each radio group below contributes at most one request value in sendDataToServer, taken from
     * the checked button's label text.
     */
    RadioButton call_back, dont_call, strong_supporter, strong_anti_bjd, congress, bjp, independent, other;
    ArrayList<String> ls_const = new ArrayList<String>();
    ArrayList<Integer> ls_const_id = new ArrayList<Integer>();
    ArrayList<String> as_const = new ArrayList<String>();
    ArrayList<Integer> as_const_id = new ArrayList<Integer>();
    private String mParam1;
    private String mParam2;

    View view;
    RadioGroup radiogrp3;
    Button yes, no;
    TextView firstquestion, secondquestion, thirdquestion;
    ArrayAdapter<String> adapter1;
    Button next;
    CheckBox checkBox;
    TextView fourth_question;
    Button submit;
    int Id;
    int caller_id;
    /**
     * Number of yes/no clicks since the view was last created; 1 and 2 select which question is
     * answered, and higher values make both buttons do nothing.
     */
    int count = 0;
    String question = "";
    String answer = "";
    /**
     * Reset alongside count in onCreateView.
     */
    int next_count = 0;
    private OnFragmentInteractionListener mListener;

    public Second() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Second.
     */
    public static Second newInstance(String param1, String param2) {
        Second fragment = new Second();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent when the fragment was built with the empty constructor instead of newInstance;
        // both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click handlers query and write through the static DatabaseHandler.sqLiteDatabase, so
        // this setup has to finish before any button can be pressed.
        DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
        databaseHandler.getWritableDatabase();
        databaseHandler.close();
        DatabaseHandler.open(getActivity());

        // Publishes the current page through static state on SpecificCallDetail and hides its
        // tabs, so the user moves on only through the tab selection done after the second answer.
        SpecificCallDetail.page_name = "second";
        SpecificCallDetail.tabLayout.setVisibility(View.GONE);
        // Resetting here means recreating the view restarts the questionnaire at the first
        // question, even if both were answered before.
        count = 0;
        next_count = 0;
        view = inflater.inflate(R.layout.second, container, false);

        firstquestion = (TextView) view.findViewById(R.id.textView73);
        secondquestion = (TextView) view.findViewById(R.id.second_question);
        thirdquestion = (TextView) view.findViewById(R.id.third_question);

        question = getResources().getString(R.string.second_page_first_question);

        yes = (Button) view.findViewById(R.id.button20);
        no = (Button) view.findViewById(R.id.button21);

        fourth_question = (TextView) view.findViewById(R.id.fourth_question);

        SpecificCallDetail.reconnecting.setVisibility(View.VISIBLE);

        // Yes stores Answer "1" and no stores "0"; the two buttons share count, so mixing them
        // still advances one step per click, e.g. yes then no gives rows (first question, "1") and
        // (second question, "0") and then selects tab 2.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // A third click hits this guard and a fourth or later click matches neither
                // branch, so once both answers are in, extra clicks change nothing until count is
                // reset.
                if (count != 3) {
                    if (count == 1) {
                        // The lookup key is the text on screen, so editing the string resource or
                        // switching language creates a new row instead of updating the earlier
                        // one.
                        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.CALLING_DATA_INSERT + " WHERE Question = ?", new String[]{firstquestion.getText().toString()});
                        boolean exists = cursor1.getCount() > 0;
                        cursor1.close();
                        // Update-or-insert keeps one row per question text when the questionnaire
                        // is repeated, with the latest answer winning.
                        if (exists) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET Answer = " + "'1'" + " WHERE Question = ?", new Object[]{firstquestion.getText().toString()});

                            firstquestion.setVisibility(View.INVISIBLE);
                            secondquestion.setVisibility(View.VISIBLE);
                            secondquestion.setText(getResources().getString(R.string.second_page_second_question));
                        } else {
                            firstquestion.setVisibility(View.INVISIBLE);
                            secondquestion.setVisibility(View.VISIBLE);
                            secondquestion.setText(getResources().getString(R.string.second_page_second_question));

                            ContentValues contentValues = new ContentValues();

                            contentValues.put("Question", firstquestion.getText().toString());
                            contentValues.put("Answer", "1");

                            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.CALLING_DATA_INSERT, null, contentValues);
                        }
                    } else if (count == 2) {
                        // The second question's text was set when step one finished, so this key
                        // is the second-question string resource.
                        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.CALLING_DATA_INSERT + " WHERE Question = ?", new String[]{secondquestion.getText().toString()});
                        boolean exists = cursor1.getCount() > 0;
                        cursor1.close();
                        if (exists) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET Answer = " + "'1'" + " WHERE Question = ?", new Object[]{secondquestion.getText().toString()});

                            firstquestion.setVisibility(View.INVISIBLE);
                            // Moves on to the third tab; this and the matching else branch are the
                            // only way forward from this page.
                            SpecificCallDetail.tabLayout.getTabAt(2).select();
                        } else {
                            firstquestion.setVisibility(View.INVISIBLE);

                            ContentValues contentValues = new ContentValues();

                            contentValues.put("Question", secondquestion.getText().toString());
                            contentValues.put("Answer", "1");

                            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.CALLING_DATA_INSERT, null, contentValues);

                            SpecificCallDetail.tabLayout.getTabAt(2).select();
                        }
                    }
                }
            }
        });

        // Mirror of the yes handler with Answer "0"; any change to the step logic has to be made
        // in both handlers.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                if (count != 3) {
                    if (count == 1) {
                        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.CALLING_DATA_INSERT + " WHERE Question = ?", new String[]{firstquestion.getText().toString()});
                        boolean exists = cursor1.getCount() > 0;
                        cursor1.close();
                        if (exists) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET Answer = " + "'0'" + " WHERE Question = ?", new Object[]{firstquestion.getText().toString()});

                            firstquestion.setVisibility(View.INVISIBLE);
                            secondquestion.setVisibility(View.VISIBLE);
                            secondquestion.setText(getResources().getString(R.string.second_page_second_question));
                        } else {
                            firstquestion.setVisibility(View.INVISIBLE);
                            secondquestion.setVisibility(View.VISIBLE);
                            secondquestion.setText(getResources().getString(R.string.second_page_second_question));

                            ContentValues contentValues = new ContentValues();

                            contentValues.put("Question", firstquestion.getText().toString());
                            contentValues.put("Answer", "0");

                            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.CALLING_DATA_INSERT, null, contentValues);
                        }
                    } else if (count == 2) {
                        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.CALLING_DATA_INSERT + " WHERE Question = ?", new String[]{secondquestion.getText().toString()});
                        boolean exists = cursor1.getCount() > 0;
                        cursor1.close();
                        if (exists) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET Answer = " + "'0'" + " WHERE Question = ?", new Object[]{secondquestion.getText().toString()});

                            firstquestion.setVisibility(View.INVISIBLE);
                            SpecificCallDetail.tabLayout.getTabAt(2).select();
                        } else {
                            firstquestion.setVisibility(View.INVISIBLE);

                            ContentValues contentValues = new ContentValues();

                            contentValues.put("Question", secondquestion.getText().toString());
                            contentValues.put("Answer", "0");

                            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.CALLING_DATA_INSERT, null, contentValues);

                            SpecificCallDetail.tabLayout.getTabAt(2).select();
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Forwards to the host listener only when one is set; onDetach clears it, so calls after
     * detach are ignored.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds the review payload from the form fields and posts it as JSON to
     * CommonUtilities.SAVE_CALL_REVIEW.
     */
    private void sendDataToServer() throws JSONException {

        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("full_name", name.getText().toString());
        params.put("lokshava", edt_Loksabha.getText().toString());
        params.put("assembly", edt_assembly.getText().toString());
        params.put("email", email.getText().toString());
        params.put("age", age.getText().toString());

        // If no option in a group is checked, its key is left out of the payload entirely rather
        // than sent empty.
        if (call_back.isChecked()) {
            params.put("call_status", call_back.getText().toString());
        } else if (dont_call.isChecked()) {
            params.put("call_status", dont_call.getText().toString());
        }

        if (strong_supporter.isChecked()) {
            params.put("supporter", strong_supporter.getText().toString());
        } else if (strong_anti_bjd.isChecked()) {
            params.put("supporter", strong_anti_bjd.getText().toString());
        }

        if (congress.isChecked()) {
            params.put("party", congress.getText().toString());
        } else if (bjp.isChecked()) {
            params.put("party", bjp.getText().toString());
        } else if (independent.isChecked()) {
            params.put("party", independent.getText().toString());
        } else if (other.isChecked()) {
            params.put("party", other.getText().toString());
        }

        // The id key carries this fragment's Id value as a number, while every other value is sent
        // as label or field text.
        params.put("id", Id);

        JSONObject jsonObject = new JSONObject(params);

        // The request body is the params map wrapped in a JSONObject; on any successful response
        // the server reply itself is ignored and the caller id is passed on to UserActive.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.SAVE_CALL_REVIEW, jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Wrapped in try because the response can arrive after the fragment has left
                    // its activity, when building or starting the Intent may throw.
                    Intent intent = new Intent(getActivity(), UserActive.class);
                    intent.putExtra("callerid", caller_id);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Failures are swallowed: the user stays on this page with no message and nothing is
            // retried beyond the retry policy.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        // 50 seconds is converted to 50000 ms for the socket timeout, with one retry and a backoff
        // multiplier of 1, so the retry uses the same timeout and a request can wait up to about
        // 100 seconds in total.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50), 1, 1f));
        // Adding request to request queue
        AppSingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest, "ELITABI");
    }

    public void setdata() {
        // The adapter wraps as_const directly, so it shows whatever that list holds when a view
        // later uses it.
        adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, as_const);
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
