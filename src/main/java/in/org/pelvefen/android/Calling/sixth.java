/*
 * A fragment shown inside SpecificCallDetail that asks one yes/no question, plus a follow-up only
 * after a No, and records the answers in the SixthPage column of the calling data table. While a
 * question is open it hides the host's tabs, submit buttons and end-call control and shows its
 * reconnecting control. The final answer brings those controls back and shows show_data. Answers
 * are kept in value, newest first, and written to the table after each tap, so the stored string
 * matches what has been answered so far.
 */
package in.org.pelvefen.android.Calling;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

public class sixth extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * count holds how many answers have been given, 1 or 2, and value holds them as a comma-joined
     * string with 1 for Yes and 0 for No.
     */
    int count=0;
    String value="";
    View view;


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public sixth() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment sixth.
     */
    public static sixth newInstance(String param1, String param2) {
        sixth fragment = new sixth();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The handler instance is opened and closed, and then DatabaseHandler.open sets the static
        // database that the click listeners below write through.
        DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
        databaseHandler.getWritableDatabase();
        databaseHandler.close();
        DatabaseHandler.open(getActivity());

        // These host views are static fields on SpecificCallDetail, so that activity must have
        // assigned them before this view is created.
        SpecificCallDetail.tabLayout.setVisibility(View.GONE);
        SpecificCallDetail.submit1.setVisibility(View.GONE);
        SpecificCallDetail.submit2.setVisibility(View.GONE);
        SpecificCallDetail.reconnecting.setVisibility(View.VISIBLE);
        SpecificCallDetail.end_call.setVisibility(View.GONE);

        view =inflater.inflate(R.layout.fragment_sixth, container, false);
        final TextView question_text = view.findViewById(R.id.question_text);
        final TextView second_question=view.findViewById(R.id.second_text);
        final Button yes = view.findViewById(R.id.button20);
        final Button no = view.findViewById(R.id.button21);
        final TextView show_data=view.findViewById(R.id.button24);
        final TextView stage=view.findViewById(R.id.textView83);

        // count and value restart with each new view, so a recreated view starts with no
        // earlier answers.
        count=0;
        value="";

        question_text.setText(getResources().getString(R.string.Are_other_WC_members_aware_of_various_govt_schemes_and_community_interventions));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // A Yes always ends the questions: at count 1 value becomes 1, and after a first
                // No it becomes 1,0, with the newer answer in front.
                if(count==1) {
                    value = "1," + value;
                    // The UPDATE has no WHERE clause, so SixthPage is set on every row of the
                    // table.
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET SixthPage = '" + value + "'");
                }else if(count==2){
                    value = "1," + value;
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET SixthPage = '" + value + "'");
                    second_question.setVisibility(View.INVISIBLE);
                }
                // Hiding both buttons prevents a further tap, so count never goes past 2.
                yes.setVisibility(View.INVISIBLE);
                no.setVisibility(View.INVISIBLE);
                question_text.setVisibility(View.INVISIBLE);

                show_data.setVisibility(View.VISIBLE);
                SpecificCallDetail.submit1.setVisibility(View.VISIBLE);
                SpecificCallDetail.submit2.setVisibility(View.VISIBLE);
                SpecificCallDetail.reconnecting.setVisibility(View.VISIBLE);
                SpecificCallDetail.end_call.setVisibility(View.VISIBLE);
                stage.setVisibility(View.INVISIBLE);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                // A first No shows the follow-up meeting question and leaves the buttons visible
                // for one more answer.
                if(count==1){
                    value = "0," + value;
                    question_text.setVisibility(View.INVISIBLE);
                    second_question.setVisibility(View.VISIBLE);
                    second_question.setText(getResources().getString(R.string.Are_you_willing_to_organise_a_meeting));
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET SixthPage = '" + value + "'");
                }else if(count==2){
                    value = "0," + value;
                    question_text.setVisibility(View.INVISIBLE);
                    second_question.setVisibility(View.VISIBLE);
                    second_question.setText(getResources().getString(R.string.Are_you_willing_to_organise_a_meeting));
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.CALLING_DATA_INSERT + " SET SixthPage = '" + value + "'");
                    second_question.setVisibility(View.INVISIBLE);

                    show_data.setVisibility(View.VISIBLE);
                    second_question.setVisibility(View.INVISIBLE);
                    SpecificCallDetail.submit1.setVisibility(View.VISIBLE);
                    SpecificCallDetail.submit2.setVisibility(View.VISIBLE);
                    SpecificCallDetail.reconnecting.setVisibility(View.VISIBLE);
                    SpecificCallDetail.end_call.setVisibility(View.VISIBLE);
                    yes.setVisibility(View.INVISIBLE);
                    no.setVisibility(View.INVISIBLE);
                    stage.setVisibility(View.INVISIBLE);
                }
            }
        });
        return view;
    }

    /**
     * Forwards uri to the listener when one is set; with no listener, the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
