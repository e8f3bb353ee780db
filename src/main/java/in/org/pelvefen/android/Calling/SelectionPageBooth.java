/*
 * Runs the booth worker's dashboard. onCreate reads the signed-in user from the local
 * USER_LOGIN_DATA table into the drawer header, then fills the constituency, district and block
 * labels and the GP list from WARD_FOR_BOOTH. When that table is empty it fetches it through
 * sync_guest_data, and it ends by requesting the user counts through getCount. Picking a GP loads
 * its wards, and Go opens either the household listing or the add screen depending on BOOTH_ADD.
 * Logout first uploads pending BOOTH_ADD rows through send_request_to_server, which then calls
 * logoutInfo. Every query uses the static DatabaseHandler.sqLiteDatabase opened at the start of
 * onCreate.
 */
package in.org.pelvefen.android.Calling;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import in.org.pelvefen.android.Common.ActiveUser;
import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.ConnectionDetector;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Common.PendingUser;
import in.org.pelvefen.android.Common.SettingPage;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;
import in.org.pelvefen.android.Social_Media.SocialMediaFeature;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionPageBooth extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    NavigationView navigationView;
    ImageView booth_data, social_media, imageView,callView, shareButton;
    TextView name_text, email_text, version, social_text, dist_text, block_text, shareURL;
    AutoCompleteTextView gp, wd;
    EditText name;
    Button go;
    ImageView dropdown_gp, dropdown_wd;
    TextView upload;
    TextView const_text, block;

    /**
     * Column 16 of the login row, read only when logout is chosen; the value 1 sends the user to
     * the Attendance screen instead of logging out, and the field keeps its last value if the
     * table is empty.
     */
    int user_attendance;
    /**
     * Scratch value for the logout upload loop, reset to empty before each row's WARD_FOR_BOOTH
     * lookup so a miss never carries over the previous row's id.
     */
    String ward_id = "";
    CommonUtilities commonUtilities;

    /**
     * Loaded in onCreate from column 12 of the login row, the same column as token_id, and sent as
     * the bearer token only by send_request_to_server.
     */
    String jwt_token = "";
    /**
     * Bearer token for the sync, count and logout requests, read from column 12 of the login row
     * in both onCreate queries.
     */
    String token_id = "";
    TextView url_type;
    /**
     * Distinct Gram names from WARD_FOR_BOOTH, refilled in place by getData; it backs the GP
     * adapter, and Go accepts only a GP text equal to one of its entries.
     */
    ArrayList all_gp_nm = new ArrayList();
    /**
     * Wards of the current GP, cleared whenever the GP text moves away from selected_gp_val and
     * refilled when a GP is picked or passed in by intent.
     */
    ArrayList all_wd_nm = new ArrayList();
    /**
     * Last GP chosen from the list or received as the gram extra; the GP text watcher compares
     * against it to decide whether the ward list still applies.
     */
    String selected_gp_val = "";
    String selected_wd_val = "";

    /**
     * Both are filled by logoutInfo: the device's ANDROID_ID and the Dtoken column of the login
     * row, which keeps its previous value if that table is empty.
     */
    String deviceId = "";
    String deviceToken = "";
    /**
     * Column 6 of the login row; an empty value selects the bundled profile image instead of a
     * Picasso load.
     */
    String profile_image = "";
    String gp_text = "";
    String wd_text = "";
    ConnectionDetector connectionDetector;
    HashMap hashMap = new HashMap();
    ArrayList arrayList = new ArrayList();
    String Constituency = "";
    String Block = "";
    String District = "";
    String version_name = "";
    /**
     * Shared by sync_guest_data and send_request_to_server, each of which assigns a new dialog
     * before queuing its request and dismisses it in every callback branch.
     */
    ProgressDialog progressDialog;


    /**
     * Kept apart from progressDialog because logoutInfo is called from inside the upload response,
     * after that dialog was dismissed, and needs its own handle.
     */
    ProgressDialog progressDialog_logout;

    ActionBar actionBar;
    /**
     * Column 28 of the login row; the value 1 makes the pendingList drawer item visible.
     */
    int Check_Pending_flag = 0;
    /**
     * Column 5 of the login row, placed into the shared link text.
     */
    String phone_number = "";
    /**
     * Column 7 of the login row, attached as call_user_id to every row uploaded at logout.
     */
    int ID;
    Animation animBounce;
    /**
     * Raw strings from the counts response, shown unchanged in the Auc, Puc and total_children
     * labels.
     */
    String auc = "";
    String puc = "";
    String tuc = "";
    TextView Auc;
    TextView Puc;
    TextView total_children;
    ConstraintLayout activeuser;
    ConstraintLayout pendinguser;
    /**
     * Wires the screen in a fixed order. The database is opened first because every later query
     * and callback uses the static handle. The user rows are read before any request is queued, so
     * token_id is set when headers are built. The GP text watcher is attached only after the gram
     * extra has been applied, so that prefill does not clear the wards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_page_booth);

        // getWritableDatabase runs before openOrCreateDatabase replaces the static sqLiteDatabase
        // with a private-mode handle on the same database name; every statement in this class goes
        // through that static handle.
        DatabaseHandler databaseHandler = new DatabaseHandler(SelectionPageBooth.this);
        databaseHandler.getWritableDatabase();
        databaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, MODE_PRIVATE, null);

        Toolbar mtoolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        // Installing the toolbar as the support action bar is what lets getSupportActionBar below
        // set the dashboard title on it.
        setSupportActionBar(mtoolbar);

        commonUtilities = new CommonUtilities();
        connectionDetector = new ConnectionDetector(SelectionPageBooth.this);

        callView=findViewById(R.id.imageView67);


        commonUtilities.sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        getSupportActionBar().setTitle(R.string.dashboard_name);

        navigationView = (NavigationView) findViewById(R.id.nav_view);

        Menu mainmenu = navigationView.getMenu();

        navigationView.setNavigationItemSelectedListener(this);
        View hview = navigationView.getHeaderView(0);

        imageView = (ImageView) hview.findViewById(R.id.imageView_profile);

        name_text = (TextView) hview.findViewById(R.id.text_Name);
        email_text = (TextView) hview.findViewById(R.id.email_text);

        block_text = (TextView) findViewById(R.id.textView108);

        gp = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        wd = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView2);
        name = (EditText) findViewById(R.id.edit_name);
        go = (Button) findViewById(R.id.button28);

        dropdown_gp = (ImageView) findViewById(R.id.imageView35);
        dropdown_wd = (ImageView) findViewById(R.id.imageView37);

        upload = (TextView) findViewById(R.id.upload);
        const_text = (TextView) findViewById(R.id.textView126);
        dist_text = (TextView) findViewById(R.id.textView127);
        block = (TextView) findViewById(R.id.textView128);
        url_type = (TextView) findViewById(R.id.url_type);

        version = (TextView) findViewById(R.id.textView146);

        // The tragger item is hidden for every user, unlike settings and pendingList, which depend
        // on the login row read below.
        mainmenu.findItem(R.id.tragger).setVisible(false);
        booth_data = (ImageView) findViewById(R.id.imageView62);
        social_media = (ImageView) findViewById(R.id.imageView66);
        social_text = (TextView) findViewById(R.id.textView297);
        shareURL=findViewById(R.id.textView69);
        shareButton=findViewById(R.id.imageView29);
        Auc = findViewById(R.id.textView240);
        Puc = findViewById(R.id.textView242);
        total_children = findViewById(R.id.textView288);
        animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        activeuser=findViewById(R.id.constraintLayout24);
        pendinguser=findViewById(R.id.constraintLayout13);

        // version_name feeds both the version label and the version query parameter of
        // sync_guest_data; if the package lookup fails it stays empty and the label shows only the
        // prefix.
        try {
            version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent mintent=getIntent();
        // The extra defaults to 0 when absent; only the value 2 asks CommonUtilities for the
        // calling permission.
        int sms_call_permission=mintent.getIntExtra("sms_call_permission",0);
        if(sms_call_permission == 2)
            CommonUtilities.CallingPermission(this,0);

        version.setText(getResources().getString(R.string.version) + version_name);
        // Any targetServer containing dev anywhere in the string is labelled Dev; everything else
        // is labelled Live.
        if (CommonUtilities.targetServer.contains("dev")) {
            url_type.setText(getResources().getString(R.string.server) + "Dev");
        } else {
            url_type.setText(getResources().getString(R.string.server) + "Live");
        }

        commonUtilities = new CommonUtilities();


        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Only the first login row is used. Columns are read by position: 1 and 2 joined by a
        // space form the displayed name, 3 is the email, 6 the profile image URL and 12 the token.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();

            name_text.setText(DatabaseHandler.cursor.getString(1) + " " + DatabaseHandler.cursor.getString(2));

            email_text.setText((DatabaseHandler.cursor.getString(3)));

            profile_image = DatabaseHandler.cursor.getString(6);

            token_id = DatabaseHandler.cursor.getString(12);


            if (!profile_image.equals("")) {
                // Picasso loads the remote image at no more than 300 by 300, never enlarging a
                // smaller one, shows the launcher icon while loading, and tags the request with
                // this activity.
                Picasso.with(this)
                        .load(profile_image)
                        .tag(this)
                        .placeholder(R.mipmap.ic_launcher)
                        .resize(300, 300)
                        .onlyScaleDown()
                        .into(imageView);


            } else {
                imageView.setImageResource(R.mipmap.profile);
            }


        }
        DatabaseHandler.cursor.close();


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mtoolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // When another screen starts this one with a gram extra, the GP and ward are prefilled and
        // that GP's ward list is loaded, so the ward dropdown works without picking the GP again.
        // No watcher is attached to gp yet, so these setText calls do not clear the wards.
        if (getIntent().getStringExtra("gram") != null) {
            gp_text = getIntent().getStringExtra("gram");
            wd_text = getIntent().getStringExtra("ward");
            gp.setText(gp_text);
            wd.setText(wd_text);
            selected_gp_val = gp.getText().toString();


            between:
            {
                // GROUP BY returns each ward once and ORDER BY sorts them; the GP is bound as an
                // argument, so apostrophes in it need no escaping here.
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM " + DatabaseHandler.WARD_FOR_BOOTH + " WHERE Gram = ? GROUP BY Ward ORDER BY Ward ASC ", new String[]{selected_gp_val});
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();

                    do {
                        String ward_nm = DatabaseHandler.cursor.getString(0);
                        all_wd_nm.add(ward_nm);

                    } while (DatabaseHandler.cursor.moveToNext());
                }
            }
            // A threshold of 1 makes suggestions appear after the first typed character.
            final ArrayAdapter<String> adapter_gp = new ArrayAdapter<String>(getApplicationContext(), R.layout.gp, all_wd_nm);
            wd.setAdapter(adapter_gp);
            wd.setThreshold(1);
            wd.setTextColor(Color.parseColor("#000000"));

        }


        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(gp.getWindowToken(), 0);
        // Second read of the first login row: column 12 is stored both as token_id and as
        // jwt_token, 7 as ID, 5 as the phone number, 28 as the pending flag and 11 as the user
        // type.
        Cursor cur1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (cur1.getCount() > 0) {
            cur1.moveToFirst();
            token_id = cur1.getString(12);
            ID = cur1.getInt(7);

            jwt_token = cur1.getString(12);
            phone_number = cur1.getString(5);
            Check_Pending_flag = cur1.getInt(28);

            String user_type = cur1.getString(11);
            List<String> user_typeList = new ArrayList<String>();

            // The user type is a comma-separated list. For example, x,y becomes [x, y], and a
            // value with no comma becomes a one-entry list. Entries are not trimmed, so a space
            // after a comma stays part of the next entry.
            if (user_type.contains(",")) {
                user_typeList = Arrays.asList(user_type.split(","));
            } else {
                user_typeList.add(user_type);
            }

            // Social media access needs an entry exactly equal to CommonUtilities.SOCIAL_MEDIA;
            // without it both the shortcut and the settings drawer item are hidden.
            if (user_typeList.contains(CommonUtilities.SOCIAL_MEDIA)) {
                social_media.setVisibility(View.VISIBLE);
                social_text.setVisibility(View.VISIBLE);
            } else {
                social_media.setVisibility(View.GONE);
                social_text.setVisibility(View.GONE);
                Menu menu1 = navigationView.getMenu();
                MenuItem nav_setting = menu1.findItem(R.id.settings);
                nav_setting.setVisible(false);

            }
            // This only ever makes the item visible; any other flag value leaves the item as the
            // menu defines it.
            if(Check_Pending_flag == 1) {
                Menu menu1 = navigationView.getMenu();

                MenuItem nav_change = menu1.findItem(R.id.pendingList);
                nav_change.setVisible(true);

            }

        }
        cur1.close();

        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showmessageDialog(SelectionPageBooth.this);
            }
        });

        // all_gp_nm is filled by getData, and sync_guest_data installs a fresh adapter after
        // refilling it.
        // An empty WARD_FOR_BOOTH (sign-in empties it) is synced, as HouseHold_Booth does.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH, null);
        // The first WARD_FOR_BOOTH row supplies the header labels from columns 4, 5 and 6, which
        // sync_guest_data writes into every row.
        if (DatabaseHandler.cursor.moveToFirst()) {
            const_text.setText(DatabaseHandler.cursor.getString(4));
            dist_text.setText(DatabaseHandler.cursor.getString(5));
            block.setText(DatabaseHandler.cursor.getString(6));
            getData();
        } else {
            try {
                sync_guest_data();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter wraps all_gp_nm itself. On the local path the list is already full. On the
        // sync path it is still empty here, and the adapter installed in the sync response
        // replaces this one.
        ArrayAdapter<String> adapter_gp = new ArrayAdapter<String>(getApplicationContext(), R.layout.gp, all_gp_nm);
        gp.setAdapter(adapter_gp);
        gp.setThreshold(1);
        gp.setTextColor(Color.parseColor("#000000"));

        dropdown_gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gp.showDropDown();
            }
        });

        // Finishing the dashboard after starting HouseHold_Booth removes it from the back stack,
        // so Back from there does not return here.
        booth_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectionPageBooth.this, HouseHold_Booth.class);
                startActivity(intent);
                finish();
            }
        });

        // Like the booth shortcut this finishes the dashboard, and it passes seldash as the value
        // extra.
        social_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectionPageBooth.this, SocialMediaFeature.class);
                intent.putExtra("value", "seldash");
                startActivity(intent);
                finish();

            }
        });
        // Selecting a suggestion first replaces the GP text, so the watcher below has already
        // cleared the ward list before this runs. Here the ward text is cleared again and the new
        // GP's wards are loaded.
        gp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!gp.getText().toString().equals("")) {
                    selected_gp_val = gp.getText().toString();

                    wd.setText("");
                    all_wd_nm.clear();
                    between:
                    {
                        // The GP is spliced into the SQL literal with each single quote doubled,
                        // so a name such as a'b becomes a''b and stays inside the quotes.
                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Ward FROM " + DatabaseHandler.WARD_FOR_BOOTH + " WHERE Gram = '" + selected_gp_val.replace("'","''") + "' GROUP BY Ward ORDER BY Ward ASC ", null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();

                            do {
                                String ward_nm = DatabaseHandler.cursor.getString(0);
                                all_wd_nm.add(ward_nm);

                            } while (DatabaseHandler.cursor.moveToNext());
                            // A new adapter is installed only when the GP has wards; when none
                            // match, the old adapter stays in place while its list has been
                            // emptied.
                            final ArrayAdapter<String> adapter_gp = new ArrayAdapter<String>(getApplicationContext(), R.layout.gp, all_wd_nm);
                            wd.setAdapter(adapter_gp);
                            wd.setThreshold(1);
                            wd.setTextColor(Color.parseColor("#000000"));
                        }
                    }
                }
            }
        });

        gp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying or changing the GP field also empties the ward suggestions and the ward
                // text, since the wards depend on the GP.
                if (gp.getText().toString().equals("") || !gp.getText().toString().equals(selected_gp_val)) {
                    all_wd_nm.clear();
                    final ArrayAdapter<String> adapter_gp = new ArrayAdapter<String>(getApplicationContext(), R.layout.gp, all_wd_nm);
                    wd.setAdapter(adapter_gp);
                    wd.setThreshold(1);
                    wd.setTextColor(Color.parseColor("#000000"));
                    wd.setText("");

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        wd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty ward text is not recorded, so selected_wd_val keeps the previous pick.
                if (!wd.getText().toString().equals("")) {
                    selected_wd_val = wd.getText().toString();
                }
            }
        });


        dropdown_wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wd.showDropDown();
            }
        });


        // Tapping either field opens its full dropdown, as the arrow icons do, even before
        // anything is typed.
        gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gp.showDropDown();
            }
        });

        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wd.showDropDown();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: both fields empty, then GP not among the loaded names,
                // then ward empty, then ward not among the loaded
                // names. An empty GP with a ward typed gets the invalid-GP message unless the list
                // holds an empty name.
                if (gp.getText().toString().equals("") && wd.getText().toString().equals("")) {
                    Toast.makeText(SelectionPageBooth.this, getResources().getString(R.string.select_gp), Toast.LENGTH_SHORT).show();
                } else if (all_gp_nm.contains(gp.getText().toString())) {
                    if (!wd.getText().toString().equals("")) {
                        if (all_wd_nm.contains(wd.getText().toString())) {
                            // A GP and ward pair that already has BOOTH_ADD rows opens the
                            // household listing; a pair with none opens the add screen with
                            // page_name set to selection_page. Both screens receive the exact
                            // texts as gram and ward.
                            Cursor bcursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.BOOTH_ADD + " WHERE GP = ? AND WD = ?", new String[]{gp.getText().toString(), wd.getText().toString()});
                            if (bcursor.getCount() > 0) {
                                Intent intent = new Intent(SelectionPageBooth.this, HouseHoldListing.class);
                                intent.putExtra("gram", gp.getText().toString());
                                intent.putExtra("ward", wd.getText().toString());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SelectionPageBooth.this, House_Hold_Add.class);
                                intent.putExtra("gram",gp.getText().toString());
                                intent.putExtra("ward",wd.getText().toString());
                                intent.putExtra("page_name","selection_page");
                                startActivity(intent);

                            }
                            bcursor.close();
                        } else {
                            Toast.makeText(SelectionPageBooth.this, getResources().getString(R.string.select_valid_wd), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SelectionPageBooth.this, getResources().getString(R.string.select_wd_to_proceed), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(SelectionPageBooth.this, getResources().getString(R.string.select_valid_gp), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Builds and decodes a Firebase dynamic link, then opens the system chooser with plain
        // text: the referral text from CommonUtilities followed by a fixed link whose path is
        // phone_number.
        shareURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "";
                link = "" + FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(Uri.parse("party.example/pqr/s"))
                        .setDynamicLinkDomain("https://share.example/1B33")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder("in.org.pelvefen.android")
                                        .setMinimumVersion(23)
                                        .build())
                        .setGoogleAnalyticsParameters(
                                new DynamicLink.GoogleAnalyticsParameters.Builder()
                                        .setSource("mainapp")
                                        .setMedium("homePage")
                                        .setCampaign("default")
                                        .setContent("9000000000")
                                        .build())
                        .buildDynamicLink()
                        .getUri();
                decode(link);
                link = link.substring(0, 25) + "/" + link.substring(28);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,CommonUtilities.getreferer_data()+ "\nhttps://share.example/?link=https://www.party.example/"+phone_number+"&apn=in.org.pelvefen.android");
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
            }
        });
        // Shares exactly what the shareURL label shares, so any change to the shared text has to
        // be made in both listeners.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "";
                link = "" + FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(Uri.parse("party.example/pqr/s"))
                        .setDynamicLinkDomain("https://share.example/1B33")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder("in.org.pelvefen.android")
                                        .setMinimumVersion(23)
                                        .build())
                        .setGoogleAnalyticsParameters(
                                new DynamicLink.GoogleAnalyticsParameters.Builder()
                                        .setSource("mainapp")
                                        .setMedium("homePage")
                                        .setCampaign("default")
                                        .setContent("9000000000")
                                        .build())
                        .buildDynamicLink()
                        .getUri();
                decode(link);
                link = link.substring(0, 25) + "/" + link.substring(28);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Insert Subject here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,CommonUtilities.getreferer_data()+ "\nhttps://share.example/?link=https://www.party.example/"+phone_number+"&apn=in.org.pelvefen.android");
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
            }
        });
        // The active and pending count layouts and the pendingList drawer item each open their
        // screen with admin set to no.
        activeuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionPageBooth.this,PendingUser.class);
                intent.putExtra("admin","no");
                startActivity(intent);

            }
        });
        pendinguser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionPageBooth.this,ActiveUser.class);
                intent.putExtra("admin","no");
                startActivity(intent);

            }
        });

        // Queued last; the counts arrive asynchronously and fill the three badges when they do.
        try {
            getCount();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches booth data for this user when WARD_FOR_BOOTH is empty. The GET carries version_name,
     * and the new-version message is handled in the false-status branch. On success each data
     * entry goes to CommonUtilities.syncBoothData, the header labels are set with N/A for empty
     * names, and getData plus a new adapter make the GP list usable. A network error only closes
     * the dialog and leaves the list empty.
     */
    private void sync_guest_data() throws JSONException {
        progressDialog = ProgressDialog.show(SelectionPageBooth.this, "", getResources().getString(R.string.please_wait));

        JsonObjectRequest json_sync_guest_data = new JsonObjectRequest(Request.Method.GET, CommonUtilities.SYNC_BOOTH_DATA + "?version=" + version_name, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.getBoolean("status")) {
                        // These locals shadow the same-named fields, which this method leaves
                        // untouched.
                        JSONObject block_obj = response.getJSONObject("block");
                        JSONArray data_array = response.getJSONArray("data");
                        String Constituency = block_obj.getString("constituency");
                        String District = block_obj.getString("district");
                        String Block = block_obj.getString("block");

                        // Empty names become N/A both on screen and in the stored rows.
                        if (Constituency.equals("")) {
                            Constituency = "N/A";
                        }
                        if (District.equals("")) {
                            District = "N/A";
                        }
                        if (Block.equals("")) {
                            Block = "N/A";
                        }

                        const_text.setText(Constituency);
                        dist_text.setText(District);
                        block.setText(Block);
                        // The GP and ward texts are cleared so nothing typed before the sync
                        // carries into the new list.
                        gp.setText("");
                        wd.setText("");

                        // The UPDATE runs after every entry and covers all WARD_FOR_BOOTH rows
                        // each time. With three entries it runs three times, and the rows end with
                        // the same three values they would have after a single run.
                        for (int i = 0; i < data_array.length(); i++) {
                            String guest_guest = data_array.getString(i);
                            CommonUtilities.syncBoothData(guest_guest);
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.WARD_FOR_BOOTH + " SET Const = ? , Dist = ? , Block = ?", new Object[]{Constituency, District, Block});
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // getData runs after all entries are stored. A fresh adapter is built
                        // because the one from onCreate was never notified of the refill.
                        getData();
                        ArrayAdapter<String> adapter_gp = new ArrayAdapter<String>(getApplicationContext(), R.layout.gp, all_gp_nm);
                        gp.setAdapter(adapter_gp);
                        gp.setThreshold(1);
                        gp.setTextColor(Color.parseColor("#000000"));

                        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH, null);
                        if (DatabaseHandler.cursor.getCount() > 0) {
                            DatabaseHandler.cursor.moveToFirst();
                            DatabaseHandler.cursor.getCount();
                        }

                    } else {
                        // A false status shows the update alert only for the exact NEW_VERSION
                        // message, and shows the no-data toast in every case.
                        if (response.has("message")) {
                            if (response.getString("message").equals(CommonUtilities.NEW_VERSION)) {
                                CommonUtilities.showAlert(SelectionPageBooth.this, CommonUtilities.NEW_VERSION_UPDATE);
                            }
                        }
                        Toast.makeText(SelectionPageBooth.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }


                } catch (Exception e) {
                    // Any failure while parsing or storing shows the exception message; rows
                    // stored before the failure stay in the table.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    e.printStackTrace();
                    Toast.makeText(SelectionPageBooth.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                // The header is built when Volley asks for it, so it uses the token_id value read
                // in onCreate.
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

        };
        // Volley's DefaultRetryPolicy allows one retry here and grows the timeout by the backoff
        // multiplier, which is 1 by default: the first attempt waits 50 seconds and the retry 100
        // seconds. Every request in this class uses the same settings.
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        json_sync_guest_data.setRetryPolicy(policy);
        // Queued on the app-wide queue under the tag ELITABI, which the count and logout requests
        // share.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(json_sync_guest_data, "ELITABI");

    }

    /**
     * The home item closes every activity in this task and then ends the process; every item,
     * handled or not, is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finishAffinity();
            System.exit(0);
        }
        return true;
    }

    /**
     * Refills all_gp_nm in place with each Gram once. Unlike the ward query there is no ORDER BY,
     * so the order is whatever SQLite yields for the grouping. Callers build a new adapter
     * afterwards, since the list is changed without notifying any adapter.
     */
    public void getData() {
        all_gp_nm.clear();
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT Gram FROM " + DatabaseHandler.WARD_FOR_BOOTH + " GROUP BY Gram", null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();

            do {
                String gb_nm = DatabaseHandler.cursor.getString(0);
                all_gp_nm.add(gb_nm);

            } while (DatabaseHandler.cursor.moveToNext());

        }
    }

    /**
     * Handles the drawer items logout, settings and pending list; the drawer is closed after every
     * item.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.logout) {

            // Attendance flag from column 16 of the first login row.
            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
            if (DatabaseHandler.cursor.getCount() > 0) {
                DatabaseHandler.cursor.moveToFirst();
                user_attendance = DatabaseHandler.cursor.getInt(16);
            }
            DatabaseHandler.cursor.close();
            // With the flag at 1, the Attendance screen opens with check set to specific_type, and
            // nothing is cleared or sent.
            if (user_attendance == 1) {
                Intent intent = new Intent(SelectionPageBooth.this, Attendance.class);
                intent.putExtra("check", "specific_type");
                startActivity(intent);
            } else {

                // These two tables are emptied before any upload or logout reply, so they stay
                // empty even if the user ends up still logged in.
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                // Only the first subscription row is used. Column 0 is unsubscribed as topic c_
                // plus the id and column 1 as p_ plus the id. Column 2 is a comma-separated list,
                // and each entry is unsubscribed with the c_ prefix; for example, 4,7 gives c_4
                // and c_7. An empty column 2 is skipped.
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.SUBSCRIPTION_TABLE, null);
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    String cons_id = DatabaseHandler.cursor.getString(0);
                    String pol_id = DatabaseHandler.cursor.getString(1);

                    FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + cons_id);

                    FirebaseMessaging.getInstance().unsubscribeFromTopic("p_" + pol_id);
                    String type = DatabaseHandler.cursor.getString(2);
                    if (!type.equals("")) {
                        String[] arr = type.split(",");
                        for (int j = 0; j < arr.length; j++) {
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + arr[j]);
                        }
                    }
                }
                DatabaseHandler.cursor.close();

                // Only rows marked A, E or D are sent; any other Type, including the empty mark
                // set after an upload, stays local.
                DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.BOOTH_ADD + " WHERE Type = 'A' OR Type = 'E' OR Type ='D'", null);
                if (DatabaseHandler.cursor.getCount() > 0) {
                    DatabaseHandler.cursor.moveToFirst();
                    ArrayList arrayList = new ArrayList();

                    do {
                        // Each row becomes a map keyed by the server field names and filled by
                        // column position. Auto_id carries column 0, and send_request_to_server
                        // matches the Auto_id the server returns against Increment_Id.
                        HashMap hashMap = new HashMap();
                        hashMap.put("booth_name", DatabaseHandler.cursor.getString(8));
                        hashMap.put("booth_no", DatabaseHandler.cursor.getString(9));
                        hashMap.put("house_no", DatabaseHandler.cursor.getString(10));
                        hashMap.put("full_name", DatabaseHandler.cursor.getString(11));
                        hashMap.put("father_name", DatabaseHandler.cursor.getString(12));
                        hashMap.put("voter_serial_no", DatabaseHandler.cursor.getString(13));
                        hashMap.put("phone_no", DatabaseHandler.cursor.getString(14));
                        hashMap.put("Auto_id", DatabaseHandler.cursor.getString(0));
                        hashMap.put("id", DatabaseHandler.cursor.getString(1));
                        hashMap.put("call_user_id", ID);
                        hashMap.put("pension", DatabaseHandler.cursor.getString(15));
                        hashMap.put("ration", DatabaseHandler.cursor.getString(16));
                        hashMap.put("worker_assist", DatabaseHandler.cursor.getString(17));
                        hashMap.put("type", DatabaseHandler.cursor.getString(18));
                        // Columns 6 and 7 hold the GP and ward names, used only to look up the
                        // ward's id.
                        String gram_name = DatabaseHandler.cursor.getString(6);
                        String ward_name = DatabaseHandler.cursor.getString(7);

                        // The ward's id is column 1 of the matching WARD_FOR_BOOTH row; empty
                        // when no row matches.
                        ward_id = "";
                        Cursor cursor_booth = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.WARD_FOR_BOOTH + " WHERE Ward = ? AND Gram = ?", new String[]{ward_name, gram_name});
                        if (cursor_booth.getCount() > 0) {
                            if (cursor_booth.moveToFirst()) {
                                ward_id = cursor_booth.getString(1);
                            }
                        }
                        cursor_booth.close();
                        hashMap.put("ward_id", ward_id);
                        arrayList.add(hashMap);

                    } while (DatabaseHandler.cursor.moveToNext());

                    // All rows go in one request, and logout then follows only from its response.
                    try {
                        send_request_to_server(arrayList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // With nothing pending logout is sent at once; otherwise send_request_to_server
                    // sends it once the upload has been taken, so logout does not revoke the token
                    // the upload needs, and a failed upload keeps the user logged in.
                    try {
                        logoutInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                DatabaseHandler.cursor.close();

            }
        } else if (id == R.id.settings) {
            Intent intent = new Intent(SelectionPageBooth.this, SettingPage.class);
            startActivity(intent);
        }
        else if(id == R.id.pendingList){
            Intent intent = new Intent(SelectionPageBooth.this,PendingUser.class);
            intent.putExtra("admin","no");
            startActivity(intent);


        }

        // Reached for every item, including logout while its requests are still in flight.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Uploads pending booth rows and, when the server replies, settles their local Type marks and
     * logs out.
     */
    public void send_request_to_server(final ArrayList arrayList) throws JSONException {
        // The body is an object whose data key holds the list of row maps, which JSONObject turns
        // into an array of objects. The request carries jwt_token rather than token_id, though
        // both come from the same column.
        progressDialog = ProgressDialog.show(SelectionPageBooth.this, "", getResources().getString(R.string.please_wait));

        HashMap hashMap1 = new HashMap();

        hashMap1.put("data", arrayList);
        JSONObject jsonObject1 = new JSONObject(hashMap1);


        JsonObjectRequest json_send_request_to_server = new JsonObjectRequest(Request.Method.POST, CommonUtilities.BOOTH_ADD_ACTIVITY, jsonObject1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("data");

                    // Each returned item of type A settles one local row. For example, an item
                    // with id 77 and Auto_id 3 clears the Type of the row whose Increment_Id is 3
                    // and sets its Parent_Id to 77. Items of other types are skipped here.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject.getString("type").equals("A")) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD + " SET Type = '',Parent_Id = ? WHERE Increment_Id = ?", new Object[]{jsonObject.getString("id"), jsonObject.getString("Auto_id")});
                        }
                    }
                    // Deleted and edited rows are settled without checking the response items.
                    // Once the data array parses, every local 'D' row is dropped and every 'E' row
                    // is cleared. If getJSONArray throws, neither statement nor the logout runs and
                    // the rows stay pending for the next upload.
                    DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BOOTH_ADD + " WHERE Type = 'D'");
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.BOOTH_ADD + " SET Type = '' WHERE Type = 'E'");
                    logoutInfo();

                } catch (JSONException e) {
                    // A response without a data array ends here: the dialog is already closed,
                    // nothing is settled and the user stays logged in.
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            // On a network failure the error message is shown and no rows or login state change,
            // so logout can be tried again.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                commonUtilities.showVolleyErrorMessage(SelectionPageBooth.this, error,getResources().getString(R.string.network_unavailable));

            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // The raw response goes to CommonUtilities before the default parsing produces the
                // JSONObject given to the listener.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + jwt_token);
                return headers;
            }

        };
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        json_send_request_to_server.setRetryPolicy(policy);
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(json_send_request_to_server, "TEST");
    }

    /**
     * Tells the server this device is logging out, then marks the local login as ended and opens
     * Login. The body carries the ANDROID_ID and the stored Dtoken, and the bearer header uses
     * token_id. A true status, or a false one with logout_flag, ends the session locally; a false
     * status without that flag only closes the dialog.
     */
    private void logoutInfo() throws JSONException {
        progressDialog_logout = ProgressDialog.show(SelectionPageBooth.this, "", getResources().getString(R.string.please_wait));

        HashMap h_map = new HashMap();
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        Cursor c = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            deviceToken = c.getString(0);
        }
        c.close();
        h_map.put("did", deviceId);
        h_map.put("dtoken", deviceToken);
        JSONObject json_data = new JSONObject(h_map);

        JsonObjectRequest json_sync_booth_data = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOGOUT_USER, json_data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // On success every shown notification is cancelled, Islogin is set to N on the
                    // login rows and Login replaces this screen; the login rows themselves are
                    // kept.
                    if (response.getBoolean("status")) {
                        progressDialog_logout.dismiss();

                        if (MyFirebaseMessagingService.mNotificationManager != null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent1 = new Intent(SelectionPageBooth.this, Login.class);
                        startActivity(intent1);
                        finish();
                    } else {
                        if (progressDialog_logout.isShowing()) {
                            progressDialog_logout.dismiss();
                        }
                        // logout_flag forces the same local logout as success, empties the two
                        // tables again and shows a token-expired toast.
                        if (response.has("logout_flag")) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(SelectionPageBooth.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(SelectionPageBooth.this, Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A status or flag that fails to parse shows the exception message and leaves
                    // the user logged in.
                    if (progressDialog_logout.isShowing()) {
                        progressDialog_logout.dismiss();
                    }
                    e.printStackTrace();
                    Toast.makeText(SelectionPageBooth.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            // A network error shows the error message and leaves the login state unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(CommonUtilities.TAG, "error : " + error.toString());

                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error,getResources().getString(R.string.network_unavailable));
                if (progressDialog_logout.isShowing()) {
                    progressDialog_logout.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }

        };
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        json_sync_booth_data.setRetryPolicy(policy);
        AppSingleton.getInstance(SelectionPageBooth.this).addToRequestQueue(json_sync_booth_data, "ELITABI");

    }

    /**
     * Back exits the whole app the same way as the home item, instead of returning to an earlier
     * screen.
     */
    @Override
    public void onBackPressed() {
        finishAffinity();
        System.exit(0);
    }

    // URL-decodes repeatedly until the value no longer changes.
    public static String decode(String url) {
        // Each pass removes one layer of encoding: %2541 becomes %41, then A, then A again, which
        // ends the loop after three passes. A plus sign becomes a space on the first pass. If
        // UTF-8 were unsupported, the result would be an error text rather than the input.
        try {
            String prevURL = "";
            String decodeURL = url;
            while (!prevURL.equals(decodeURL)) {
                prevURL = decodeURL;
                decodeURL = URLDecoder.decode(decodeURL, "UTF-8");
            }
            return decodeURL;
        } catch (UnsupportedEncodingException e) {
            return "Issue while decoding" + e.getMessage();
        }
    }
    /**
     * Fetches the counts shown in the three badges. A true status fills them. A false one with
     * logout_flag empties TWITTER_DETAIL and USER_DATA, marks the login as ended and opens Login,
     * as logoutInfo does. Parse errors are only logged, and network errors leave the labels
     * unchanged.
     */
    private void getCount() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        JsonObjectRequest json_object = new JsonObjectRequest(Request.Method.GET, CommonUtilities.GET_COUNT, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (response.getBoolean("status")) {
                        // getString returns the values as text, so a numeric count in the JSON is
                        // shown in its string form.
                        auc = response.getString("auc");
                        puc = response.getString("puc");
                        tuc = response.getString("tuc");
                        Auc.setText(auc);
                        Puc.setText(puc);
                        total_children.setText(tuc);
                        Auc.startAnimation(animBounce);
                        Puc.startAnimation(animBounce);
                        total_children.setAnimation(animBounce);

                    } else {
                        if (response.has("logout_flag")) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            if (MyFirebaseMessagingService.mNotificationManager != null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(SelectionPageBooth.this, getResources().getString(R.string.token_expired), Toast.LENGTH_SHORT).show();
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(SelectionPageBooth.this, Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }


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

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token_id);
                return headers;
            }
        };
        int socketTimeout = 50000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        json_object.setRetryPolicy(policy);
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(json_object, "ELITABI");
    }

    /**
     * Shows a dialog with cancel and call buttons. Call opens the dialer with a fixed number
     * filled in and closes the dialog, so the user still places the call, and ACTION_DIAL needs no
     * call permission.
     */
    public void showmessageDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_img);
        Button call, cancel;

        cancel = (Button) dialog.findViewById(R.id.button62);
        call = (Button) dialog.findViewById(R.id.button64);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:9000000001"));
                startActivity(callIntent);
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
