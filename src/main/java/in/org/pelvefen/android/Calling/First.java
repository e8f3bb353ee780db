package in.org.pelvefen.android.Calling;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

/**
 * 1st page of SpecificCallDetail: the call outcome. Success stores the outcome as the first
 * CALLING_DATA_INSERT row and goes on to the 2nd page; any other outcome only sets
 * SpecificCallDetail.radio_value and shows the submit controls.
 */
public class First extends Fragment {
    static RadioGroup radioGroup;
    static RadioButton notvalid, failure, success, not_in_ward;
    View view;

    public First() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
        databaseHandler.getWritableDatabase();
        databaseHandler.close();
        DatabaseHandler.open(getActivity());

        view = inflater.inflate(R.layout.first_call_outcome, container, false);
        radioGroup = (RadioGroup) view.findViewById(R.id.first_radio_group);
        notvalid = (RadioButton) view.findViewById(R.id.first_notvalid);
        failure = (RadioButton) view.findViewById(R.id.first_failure);
        success = (RadioButton) view.findViewById(R.id.first_success);
        not_in_ward = (RadioButton) view.findViewById(R.id.first_not_in_ward);

        setListener(notvalid, CommonUtilities.NOT_VALID);
        setListener(failure, CommonUtilities.FAILURE);
        setListener(success, CommonUtilities.SUCCESS);
        setListener(not_in_ward, CommonUtilities.NOT_IN_WARD);
        return view;
    }

    private void setListener(final RadioButton button, final String value) {
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                notvalid.setBackgroundColor(getResources().getColor(R.color.reddish));
                failure.setBackgroundColor(getResources().getColor(R.color.reddish));
                success.setBackgroundColor(getResources().getColor(R.color.greenish));
                not_in_ward.setBackgroundColor(getResources().getColor(R.color.greenish));
                button.setBackgroundColor(getResources().getColor(R.color.orange));
                SpecificCallDetail.radio_value = value;

                if (button == success) {
                    // A row in the table marks the 1st page as done; validate() reads RadioValue
                    // from the first row.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("RadioValue", value);
                    DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.CALLING_DATA_INSERT, null, contentValues);
                    SpecificCallDetail.tabLayout.getTabAt(1).select();
                } else {
                    SpecificCallDetail.submit1.setVisibility(View.VISIBLE);
                    SpecificCallDetail.submit2.setVisibility(View.VISIBLE);
                    SpecificCallDetail.reconnecting.setVisibility(View.VISIBLE);
                    SpecificCallDetail.end_call.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
