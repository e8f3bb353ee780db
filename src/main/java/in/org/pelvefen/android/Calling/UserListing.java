package in.org.pelvefen.android.Calling;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

/**
 * Lists the guests (block_table rows, deleted ones left out) of the gram and ward in the extras.
 * The box ticks attendance (Checkbox '2', or '3' to untick, until uploaded); a row opens
 * Add_Edit_Form to edit it, Add opens it empty, and Voters shares the ward's list with that guest
 * through VoterListing. The block and browse_value extras are passed on to every screen.
 */
public class UserListing extends AppCompatActivity {
    ListView listView;
    TextView no_data_found;
    String gram, ward;
    ArrayList<String> id_list = new ArrayList<>();
    ArrayList<String> name_list = new ArrayList<>();
    ArrayList<String> number_list = new ArrayList<>();
    ArrayList<String> checkbox_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_listing_page);

        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Guest Listing");

        gram = getIntent().getStringExtra("gram");
        ward = getIntent().getStringExtra("ward");
        ((TextView) findViewById(R.id.guest_listing_place)).setText("GP: " + gram + "   WD: " + ward);
        listView = (ListView) findViewById(R.id.guest_listing_list);
        no_data_found = (TextView) findViewById(R.id.guest_listing_empty);

        getdata();
        listView.setAdapter(new GuestAdapter());

        findViewById(R.id.guest_listing_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(withExtras(Add_Edit_Form.class));
                finish();
            }
        });
    }

    public void getdata() {
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Increment_Id,IFNULL(Full_name,''),IFNULL(Phone_no,''),IFNULL(Checkbox,'') FROM "
                + DatabaseHandler.BLOCK_TABLE + " WHERE Gram = ? AND Ward = ? AND IFNULL(Type,'') != 'D' ORDER BY Full_name COLLATE NOCASE ASC",
                new String[]{gram, ward});
        while (cursor.moveToNext()) {
            id_list.add(cursor.getString(0));
            name_list.add(cursor.getString(1));
            number_list.add(cursor.getString(2));
            checkbox_list.add(cursor.getString(3));
        }
        cursor.close();
        no_data_found.setVisibility(id_list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    Intent withExtras(Class<?> target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("gram", gram);
        intent.putExtra("ward", ward);
        intent.putExtra("block", getIntent().getStringExtra("block"));
        intent.putExtra("browse_value", getIntent().getIntExtra("browse_value", 0));
        return intent;
    }

    /** Fills voter_list with the ward's guests, to be shared with the given guest. */
    void openVoterListing(String name, String number) {
        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOTER_LIST);
        DatabaseHandler.sqLiteDatabase.execSQL(" INSERT INTO " + DatabaseHandler.VOTER_LIST
                + " (Id,Gp,Wd,Parent_Name,Parent_Number,Child_Name,Child_Number,Voter_id) SELECT Id,Gram,Ward,?,?,IFNULL(Full_name,''),IFNULL(Phone_no,''),IFNULL(Voter_id,'') FROM "
                + DatabaseHandler.BLOCK_TABLE + " WHERE Gram = ? AND Ward = ? AND IFNULL(Type,'') != 'D' ORDER BY Full_name COLLATE NOCASE ASC",
                new Object[]{name, number, gram, ward});
        Intent intent = withExtras(VoterListing.class);
        intent.putExtra("name", name);
        intent.putExtra("number", number);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = withExtras(SelectionPage.class);
        intent.putExtra("from", "listing");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    class GuestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return id_list.size();
        }

        @Override
        public Object getItem(int i) {
            return name_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guest_listing_row, viewGroup, false);
            ((TextView) row.findViewById(R.id.guest_listing_name)).setText(name_list.get(i));
            ((TextView) row.findViewById(R.id.guest_listing_phone)).setText(number_list.get(i));

            CheckBox attended = (CheckBox) row.findViewById(R.id.guest_listing_attended);
            attended.setChecked(checkbox_list.get(i).equals("1") || checkbox_list.get(i).equals("2"));
            attended.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    String value = checked ? "2" : "3";
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BLOCK_TABLE + " SET Checkbox = ? WHERE Increment_Id = ?",
                            new Object[]{value, id_list.get(i)});
                    checkbox_list.set(i, value);
                }
            });

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = withExtras(Add_Edit_Form.class);
                    intent.putExtra("edit", "edit");
                    intent.putExtra("name", name_list.get(i));
                    intent.putExtra("number", number_list.get(i));
                    intent.putExtra("id", id_list.get(i));
                    startActivity(intent);
                    finish();
                }
            });

            ((Button) row.findViewById(R.id.guest_listing_voters)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openVoterListing(name_list.get(i), number_list.get(i));
                }
            });
            return row;
        }
    }
}
