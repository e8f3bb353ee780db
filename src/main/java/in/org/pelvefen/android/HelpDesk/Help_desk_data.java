/*
 * Shows a list of name and number pairs, one row each, through an inner BaseAdapter. onCreate
 * creates the two lists and hands the same list objects to the adapter, so the adapter reads
 * whatever those lists hold whenever the ListView asks for rows.
 */
package in.org.pelvefen.android.HelpDesk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.org.pelvefen.android.R;

import java.util.ArrayList;

public class Help_desk_data extends AppCompatActivity {

    ArrayList name_list;
    ArrayList number_list;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk_data);
        listView = findViewById(R.id.listview);
        name_list = new ArrayList();
        number_list = new ArrayList();

        MyCustomAdapter myCustomAdapter = new MyCustomAdapter(Help_desk_data.this, name_list, number_list);
        listView.setAdapter(myCustomAdapter);

    }

    /**
     * Row i pairs name_list.get(i) with number_list.get(i). The row count comes from name_list
     * alone, so number_list must be at least as long or getView throws IndexOutOfBoundsException.
     */
    class MyCustomAdapter extends BaseAdapter {

        ArrayList name_list;
        ArrayList number_list;
        Context context;

        public MyCustomAdapter(Context context, ArrayList name_list, ArrayList number_list) {
            this.context = context;
            this.name_list = name_list;
            this.number_list = number_list;
        }

        @Override
        public int getCount() {
            return name_list.size();
        }

        @Override
        public Object getItem(int i) {
            return name_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the row id, so ids are not stable if the lists change order.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, and any recycled view passed in is not reused.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.help_desk_data_listing, viewGroup, false);
            TextView name = view.findViewById(R.id.textView154);
            TextView number = view.findViewById(R.id.textView153);
            name.setText(name_list.get(i).toString());
            number.setText(number_list.get(i).toString());

            return view;
        }
    }
}
