package in.org.pelvefen.android.Calling;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

/**
 * Issues page of SpecificCallDetail (tabs "3rd" and "5th"). It stores the community issue, the
 * individual issue and the ticked issue areas ("a,b,") in every CALLING_DATA_INSERT row, then
 * selects the next tab.
 */
public class Fourth extends Fragment {
    View view;

    public Fourth() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
        databaseHandler.getWritableDatabase();
        databaseHandler.close();
        DatabaseHandler.open(getActivity());

        SpecificCallDetail.tabLayout.setVisibility(View.GONE);
        view = inflater.inflate(R.layout.fourth_issues, container, false);
        final EditText community = (EditText) view.findViewById(R.id.fourth_community_issue);
        final EditText individual = (EditText) view.findViewById(R.id.fourth_individual_issue);
        final LinearLayout areas = (LinearLayout) view.findViewById(R.id.fourth_areas);
        Button next = (Button) view.findViewById(R.id.fourth_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fourth_page = "";
                for (int i = 0; i < areas.getChildCount(); i++) {
                    View child = areas.getChildAt(i);
                    if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                        fourth_page += ((CheckBox) child).getText().toString() + ",";
                    }
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("CommunityIssue", community.getText().toString());
                contentValues.put("IndividualIssue", individual.getText().toString());
                contentValues.put("FourthPage", fourth_page);
                DatabaseHandler.sqLiteDatabase.update(DatabaseHandler.CALLING_DATA_INSERT, contentValues, null, null);
                SpecificCallDetail.tabLayout.getTabAt(SpecificCallDetail.tabLayout.getSelectedTabPosition() + 1).select();
            }
        });
        return view;
    }
}
