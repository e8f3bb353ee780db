/*
 * Shows the voters stored in the local voter list table, labelled with one gram and ward, and lets
 * the user share that list by SMS or WhatsApp to the phone number passed in. onCreate reads the
 * gram, ward, name and number extras and makes one pass over the table. That pass builds three
 * parallel lists and a single share text, and the lists then go to the inner ListAdapter. The
 * share text and the prefixed number are kept in fields, so both click listeners send the same
 * content. Back and the toolbar home button both return to UserListing with the gram and ward.
 */
package in.org.pelvefen.android.Calling;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VoterListing extends AppCompatActivity {
    DatabaseHandler databaseHandler;
    ListView listView ;
    ListAdapter listAdapter ;
    /**
     * nameList, numberList and voterIdList are filled in step, one entry per table row, so index i
     * in each refers to the same voter; voterIdList holds the value read from column 8.
     */
    ArrayList<String> nameList;
    ArrayList<String> numberList;
    ArrayList<String> voterIdList;
    TextView gramLabel;
    TextView wardLabel;
    TextView NamE;
    TextView PhnNum;
    /**
     * SMS_Text accumulates the whole share message and stays empty when the table has no rows; the
     * loop uses that emptiness to know when to add the header.
     */
    String SMS_Text="";
    String gram="",ward="",name="",number="";
    TextView no_data_found;
    TextView shareSms;
    ImageView shareImage;
    TextView share_whatsapp;

    Intent intent;

    ActionBar actionBar;
    ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voter_listing);
        listView = (ListView)findViewById(R.id.listView);
        gramLabel=findViewById(R.id.textView176);
        wardLabel=findViewById(R.id.textView178);
        NamE=findViewById(R.id.textView180);
        PhnNum=findViewById(R.id.textView182);
        nameList = new ArrayList<String>();
        numberList = new ArrayList<String>();
        voterIdList = new ArrayList<String>();
        databaseHandler = new DatabaseHandler(VoterListing.this);
        databaseHandler.getWritableDatabase();
        no_data_found=findViewById(R.id.textView174);
        constraintLayout=findViewById(R.id.constraintLayout);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        shareSms=findViewById(R.id.textView183);
        shareImage=findViewById(R.id.imageView44);
        share_whatsapp=findViewById(R.id.textView184);
        actionBar=getSupportActionBar();

        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Voter Listing");

        intent = getIntent();

        gram=intent.getStringExtra("gram");
        ward=intent.getStringExtra("ward");
        name=intent.getStringExtra("name");
        number=intent.getStringExtra("number");
        gramLabel.setText(gram);
        wardLabel.setText(ward);
        NamE.setText(name);
        PhnNum.setText(number);

        // The +91 prefix is added only when it is absent, so an extra of 12345 becomes +9112345
        // while +9112345 is kept; the result is what both share actions send to.
        if(!number.contains("+91")){
            number="+91"+number;
        }

        requestForCallPermission();

        // The database and cursor are static fields on DatabaseHandler that other screens also
        // assign; the database is opened here only when no open one is left.
        DatabaseHandler.open(this);

        // Every row of the table is read with no filter on gram or ward; the labels shown above
        // come from the intent, not from the rows.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM "+ DatabaseHandler.VOTER_LIST,null);

        // With no rows the loop is skipped, the lists stay empty, and the list and share views
        // keep whatever visibility the layout gives them.
        if(DatabaseHandler.cursor.getCount()>0){
            listView.setVisibility(View.VISIBLE);
            no_data_found.setVisibility(View.GONE);
            constraintLayout.setVisibility(View.VISIBLE);
            shareSms.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            share_whatsapp.setVisibility(View.VISIBLE);

            // moveToFirst before a do-while puts the first row in place before moveToNext is ever
            // tested; the count check above guarantees that row exists.
            DatabaseHandler.cursor.moveToFirst();

            do{
                // Columns 6, 7 and 8 are read by position, so a change in the table's column order
                // changes what lands in each list; an empty value is shown as N/A.
                String vNAME=DatabaseHandler.cursor.getString(6);
                String vMobile=DatabaseHandler.cursor.getString(7);
                String vVoterCount=DatabaseHandler.cursor.getString(8);
                if(vNAME.equals("")){
                    vNAME="N/A";
                }
                if(vMobile.equals("")){
                    vMobile="N/A";
                }
                if(vVoterCount.equals("")){
                    vVoterCount="N/A";
                }
                // The first row adds the gram and ward header. For rows A (mobile 1, count 2) and
                // B (empty mobile, count 3) the text becomes GP: g, WD: w, Nm: A,No: 1,Vt-Count: 2
                // and Nm: B,No: N/A,Vt-Count: 3, each on its own line.
                if(SMS_Text.equals("")){
                    SMS_Text="GP: "+gram+"\nWD: "+ward+
                    "\nNm: "+vNAME+",No: "+vMobile+",Vt-Count: "+vVoterCount;
                }else {
                    SMS_Text=SMS_Text+
                    "\nNm: "+vNAME+",No: "+vMobile+",Vt-Count: "+vVoterCount;
                }
                nameList.add(vNAME);
                numberList.add(vMobile);
                voterIdList.add(vVoterCount);
            }while (DatabaseHandler.cursor.moveToNext());
        }
        // Every row has already been copied into the lists at this point, so nothing after this
        // reads from the cursor.
        DatabaseHandler.cursor.close();
        databaseHandler.close();

        // The adapter keeps references to these same list objects rather than its own copies.
        listAdapter = new ListAdapter(VoterListing.this, nameList, numberList,voterIdList);
        listView.setAdapter(listAdapter);


        share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PackageManager packageManager = getPackageManager();
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    // The number and the URL-encoded text go in as query parameters, and
                    // setPackage limits the view intent to WhatsApp. When nothing resolves, the
                    // tap does nothing, and an encoding failure is caught and only printed.
                    String url = "https://api.whatsapp.com/send?phone="+ number +"&text=" +
                            URLEncoder.encode(SMS_Text, "UTF-8");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.setData(Uri.parse(url));
                    if (sendIntent.resolveActivity(packageManager) != null) {
                        startActivity(sendIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        shareSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsNumber=number;
                String smsText=SMS_Text;
                // An smsto URI with an sms_body extra opens a messaging app with the recipient and
                // text filled in; the user still sends the message from there.
                Uri uri = Uri.parse("smsto:" + smsNumber);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.putExtra("sms_body", smsText);
                startActivity(i);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Passes gram, ward and a from marker naming this screen to UserListing, then finish
        // removes this activity from the back stack.
        Intent intent=new Intent(VoterListing.this,UserListing.class);
        intent.putExtra("gram",gram);
        intent.putExtra("ward",ward);
        intent.putExtra("from","voter_listing");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            Intent intent=new Intent(VoterListing.this,UserListing.class);
            intent.putExtra("gram",gram);
            intent.putExtra("ward",ward);
            intent.putExtra("from","voter_listing");
            startActivity(intent);
            finish();
        }
        // Returns true for every item; items other than home are consumed without any action.
        return true;
    }

    /**
     * Shows one row per voter from the three parallel lists; getCount follows nameList, so the
     * other two lists must be at least as long.
     */
    public class ListAdapter extends BaseAdapter {

        Context context;

        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<String> numberList = new ArrayList<>();
        ArrayList<String> voterIdList = new ArrayList<>();


        public ListAdapter(Context context, ArrayList<String> nameList, ArrayList<String> numberList,ArrayList<String> voterIdList) {

            this.context = context;
            this.nameList = nameList;
            this.numberList = numberList;
            this.voterIdList = voterIdList;
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return nameList.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            // A new row is inflated from voter_list on every call, and position i selects the same
            // index in all three lists.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voter_list, parent, false);

            TextView Name = (TextView) view.findViewById(R.id.textView168);
            TextView Number = (TextView) view.findViewById(R.id.textView169);
            TextView VoterID = (TextView) view.findViewById(R.id.textView170);

            Name.setText(nameList.get(i).toString());
            Number.setText(numberList.get(i).toString());
            VoterID.setText(voterIdList.get(i).toString());

            return view;
        }
    }

    /**
     * Checks SEND_SMS, WRITE_EXTERNAL_STORAGE, WRITE_CONTACTS and READ_CONTACTS, then asks in one
     * request for only those not yet granted; when all four are granted, no dialog appears.
     */
    public void requestForCallPermission() {

        int readContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
        int readCallPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int writeCallPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int callPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readContacts != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (readCallPhone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (writeCallPhone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (callPhone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Request code sent with the permission request; the system hands it back together with the
     * user's answers.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
}
