/*
 * Shows the households recorded for one gram and ward pair taken from the launching intent's
 * "gram" and "ward" extras, read from the BOOTH_ADD table of the shared SQLite handle. onCreate
 * opens that handle, loads three parallel lists through getdata and hands them to UserAdapter.
 * Each row opens House_Hold_Add in edit mode, and the add button opens it blank. The selection
 * button, the back key and toolbar Up all return to SelectionPageBooth. Every one of these paths
 * forwards the same two extras. A broadcast receiver redraws the list when offline data changes.
 */
package in.org.pelvefen.android.Calling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;

public class HouseHoldListing extends AppCompatActivity {
    ListView listview;
    Button go_to_selectionpage;
    Button go_to_add_page;
    TextView text_gp;
    TextView text_wd;
    TextView no_data_found;
    TextView ward_textview;
    /**
     * Filled in step by getdata, so index k of name_list, number_list and Id_list always describes
     * the same record; the adapter reads all three at one position and depends on this.
     */
    ArrayList name_list;
    ArrayList number_list;
    ArrayList Id_list;
    ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hold_listing);

        go_to_selectionpage = (Button)findViewById(R.id.button30);
        go_to_add_page = (Button)findViewById(R.id.button31);
        text_gp = (TextView)findViewById(R.id.text_gp);
        text_wd = (TextView)findViewById(R.id.text_wd);
        listview = (ListView)findViewById(R.id.listview);
        no_data_found = (TextView)findViewById(R.id.textView124);
        ward_textview = (TextView)findViewById(R.id.textWard);
        // Both extras must be present: getdata calls equals on them, and every navigation path
        // below forwards them unchanged.
        text_gp.setText(getIntent().getStringExtra("gram"));
        text_wd.setText(getIntent().getStringExtra("ward"));
        name_list = new ArrayList();
        number_list = new ArrayList();
        Id_list = new ArrayList();
        DatabaseHandler db = new DatabaseHandler(this);
        // Asking the helper for a writable database lets it create or upgrade the schema first;
        // the static handle opened on the next line is the one getdata, the adapter and
        // Process7Calling query.
        db.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.booth_listing));

        // Runs before the adapter is built, and the adapter keeps references to these same lists,
        // so the loaded rows appear on first layout without a separate notify.
        getdata();

        go_to_selectionpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HouseHoldListing.this,SelectionPageBooth.class);
                i.putExtra("gram",getIntent().getStringExtra("gram"));
                i.putExtra("ward",getIntent().getStringExtra("ward"));
                startActivity(i);
            }
        });

        go_to_add_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HouseHoldListing.this,House_Hold_Add.class);
                i.putExtra("gram",getIntent().getStringExtra("gram"));
                i.putExtra("ward",getIntent().getStringExtra("ward"));
                i.putExtra("page_name","house_hold_listing");
                startActivity(i);
            }
        });

        userAdapter = new UserAdapter(HouseHoldListing.this,name_list,number_list,Id_list);
        listview.setAdapter(userAdapter);

        // The receiver only calls notifyDataSetChanged, so the lists are not reloaded; each
        // redrawn row still re-reads its Type in getView, so highlights follow the database. It is
        // unregistered in onDestroy.
        registerReceiver(offlineBroadcastReceiver, new IntentFilter("com.afixi.pushnotifications.FCM_RECEIVERoffline_data"));
    }

    @Override
    public void onBackPressed() {
        // The back key starts the selection screen with the same extras but does not finish this
        // activity, unlike the toolbar Up path below.
        Intent i = new Intent(HouseHoldListing.this,SelectionPageBooth.class);
        i.putExtra("gram",getIntent().getStringExtra("gram"));
        i.putExtra("ward",getIntent().getStringExtra("ward"));
        startActivity(i);
    }

    /**
     * Builds one query from the two extras, then appends matching rows, sorted by name without
     * case, to the three lists. It also switches between the list and the "no data" label.
     */
    public void getdata(){
        String select_query = "";
        // Both non-empty filters on GP and WD. Gram "" uses only WD, and this also catches both
        // empty, giving WD = ''. Ward "" uses only GP. So select_query is always assigned.
        if(!getIntent().getStringExtra("gram").equals("") && !getIntent().getStringExtra("ward").equals("")){
            // Single quotes are doubled so a name such as O'Neil stays inside its SQL string
            // literal; rows with Type 'D' are left out in all three branches.
            select_query = " SELECT * FROM " + DatabaseHandler.BOOTH_ADD + " WHERE GP = '" + getIntent().getStringExtra("gram").replace("'", "''") + "' AND WD = '" + getIntent().getStringExtra("ward").replace("'", "''") + "' AND Type!= 'D' ORDER BY Name COLLATE NOCASE ASC";
        }else if(getIntent().getStringExtra("gram").equals("")){
            select_query = " SELECT * FROM " + DatabaseHandler.BOOTH_ADD + " WHERE WD = '" + String.valueOf(getIntent().getStringExtra("ward")).replace("'", "''") + "' AND Type!= 'D' ORDER BY Name COLLATE NOCASE ASC";
        }else if(getIntent().getStringExtra("ward").equals("")){
            // With no ward filter the ward label is hidden; the other branches leave its
            // visibility unchanged.
            ward_textview.setVisibility(View.INVISIBLE);
            select_query = " SELECT * FROM " + DatabaseHandler.BOOTH_ADD + " WHERE GP = '" + getIntent().getStringExtra("gram").replace("'", "''") + "' AND Type!= 'D' ORDER BY Name COLLATE NOCASE ASC";
        }
            Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(select_query, null);
            if (cursor1.getCount() > 0) {
                no_data_found.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                cursor1.moveToFirst();
                do {
                    // Column positions are fixed: 11 is the shown name, 14 the shown number and 0
                    // the id later used for lookup and editing, so a change in table column order
                    // shifts all three.
                    name_list.add(cursor1.getString(11));
                    number_list.add(cursor1.getString(14));
                    Id_list.add(cursor1.getString(0));
                }while (cursor1.moveToNext());
            } else {
                // An empty result hides the list and shows the label; nothing is added to the
                // lists.
                no_data_found.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
            cursor1.close();
    }

    UserAdapter userAdapter;
    /**
     * Adapter over the three lists it is handed; it reads them by position and never changes them,
     * so every list must hold at least getCount() entries.
     */
    class UserAdapter extends BaseAdapter {

        Context context;
        ArrayList name_list;
        ArrayList number_list;
        ArrayList Id_list;


        public UserAdapter(Context applicationContext, ArrayList name_list , ArrayList number_list ,ArrayList Id_list) {
            this.context = applicationContext;
            this.name_list = name_list;
            this.number_list = number_list;
            this.Id_list = Id_list;
        }

        @Override
        public int getCount() {
            // The row count comes from name_list alone, relying on the three lists staying the
            // same length.
            return name_list.size();
        }

        @Override
        public Object getItem(int i) {
            return name_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The list position serves as the item id, so ids are not stable if the lists change.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // A fresh row view is inflated on every call rather than reusing the given view, so
            // each row gets its own tag and click listener.
            View view_list = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.house_hold_number_listing, viewGroup, false);

            TextView text_match_name = (TextView) view_list.findViewById(R.id.textView108);
            TextView textmatch_number = (TextView) view_list.findViewById(R.id.textView117);
            ConstraintLayout constraintLayout = (ConstraintLayout) view_list.findViewById(R.id.constraintLayout);
            ConstraintLayout linearLayout = (ConstraintLayout) view_list.findViewById(R.id.linear1);

            text_match_name.setText(name_list.get(i).toString());
            textmatch_number.setText(number_list.get(i).toString());
            // Name, number and id are packed into the tag joined by "&@@@&"; the click handler
            // splits on the same separator and expects exactly three parts in this order.
            view_list.setTag(name_list.get(i).toString() + "&@@@&" + number_list.get(i).toString() + "&@@@&" + Id_list.get(i).toString());

            view_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String[] split = view.getTag().toString().split("&@@@&");
                    Intent intent = new Intent(HouseHoldListing.this, House_Hold_Add.class);
                    intent.putExtra("gram", getIntent().getStringExtra("gram"));
                    intent.putExtra("ward", getIntent().getStringExtra("ward"));
                    // The "edit" extra, together with name, number and id, tells House_Hold_Add to
                    // open this record; the same key is put again below with the same value.
                    intent.putExtra("edit", "edit");
                    intent.putExtra("name",split[0]);
                    intent.putExtra("number",split[1]);
                    intent.putExtra("id",split[2]);
                    intent.putExtra("edit","edit");
                    intent.putExtra("same_house", "1");
                    intent.putExtra("diff_house", "1");
                    intent.putExtra("page_name", "house_hold_listing");
                    startActivity(intent);

                }
            });

            // Looks the row up again by the id from column 0 so its Type is read fresh on each
            // draw; this is what lets notifyDataSetChanged update highlights.
            String search = " SELECT * FROM " + DatabaseHandler.BOOTH_ADD + " WHERE Increment_Id = ?";
            Cursor type_cursor = DatabaseHandler.sqLiteDatabase.rawQuery(search, new String[]{Id_list.get(i).toString()});
            if (type_cursor.getCount() > 0) {
                type_cursor.moveToFirst();
                do {
                    String job_Type = type_cursor.getString(18);
                    // Type in column 18 of A, D or E tints the row background; any other value
                    // leaves the layout's default colour.
                    if (job_Type.equals("A") || job_Type.equals("D") || job_Type.equals("E")) {
                        linearLayout.setBackgroundColor(getResources().getColor(R.color.ratingbar_color));
                    }
                } while (type_cursor.moveToNext());
            }
            type_cursor.close();
            return view_list;
        }


    }
    public final BroadcastReceiver offlineBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userAdapter.notifyDataSetChanged();
        }


    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(offlineBroadcastReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up button is handled; it returns to the selection screen and finishes this
        // activity. true is returned for every item, so no other menu item falls through.
        if (item.getItemId()==android.R.id.home) {
            Intent i = new Intent(HouseHoldListing.this,SelectionPageBooth.class);
            i.putExtra("gram",getIntent().getStringExtra("gram"));
            i.putExtra("ward",getIntent().getStringExtra("ward"));
            startActivity(i);
            finish();
        }return true;
    }
}
