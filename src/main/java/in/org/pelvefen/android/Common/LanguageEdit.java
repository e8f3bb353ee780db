/*
 * Lets the user switch the app language between "or" and "en". The stored choice is read from the
 * Previous_Select column of the language table and the matching label is highlighted. A tap writes
 * the new code to the table, applies the locale, and opens Dasboard_pending if the launching
 * intent carried a "dash_pending" extra, otherwise Dashboard. Back and the toolbar Up button go to
 * the same screen without changing anything.
 */
package in.org.pelvefen.android.Common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

public class LanguageEdit extends AppCompatActivity {
    ActionBar actionBar;
    TextView odia,english;
    String previous_select_lang="";
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_edit);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        actionBar= getSupportActionBar();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.Language_edit);
        databaseHandler=new DatabaseHandler(this);
        // The helper call creates or upgrades the database first. The same file is then opened
        // directly and stored in sqLiteDatabase, which both update_lang and getLanguage query.
        databaseHandler.getWritableDatabase();
        databaseHandler.sqLiteDatabase=openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, 0, null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        odia=findViewById(R.id.textView302);
        english=findViewById(R.id.textView303);
        previous_select_lang=getLanguage();
        // Any other stored value, including the empty default when the table has no rows, leaves
        // both labels on their default background.
        if(previous_select_lang.equals("or")){
            odia.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck_sel));
            english.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck));
        }else if(previous_select_lang.equals("en")){
            english.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck_sel));
            odia.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck));
        }
        odia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                odia.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck_sel));
                english.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck));
                update_lang("or");
            }
        });

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                english.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck_sel));
                odia.setBackground(getResources().getDrawable(R.drawable.custom_border_lng_bck));
                update_lang("en");
            }
        });

    }

    public void update_lang(String lang){
        // The UPDATE has no WHERE clause, so every row of the language table gets the new code.
        // The value is only ever "or" or "en", from the two click listeners.
        databaseHandler.sqLiteDatabase.execSQL(" UPDATE "+databaseHandler.LANGUAGE_TABLE + " SET Previous_Select = '"+lang + "'");
        // The locale applied comes from CommonUtilities.getlanugage(), not from the lang argument.
        CommonUtilities.changeLang(this,CommonUtilities.getlanugage());

        // Only the presence of "dash_pending" matters; any non-null value routes to
        // Dasboard_pending.
        if(getIntent().getStringExtra("dash_pending")!=null){
            startActivity(new Intent(this,Dasboard_pending.class));
            finish();
        }else {
            startActivity(new Intent(this,Dashboard.class));
            finish();
        }

    }
    @Override
    public void onBackPressed()
    {

        if(getIntent().getStringExtra("dash_pending")!=null){
            startActivity(new Intent(this, Dasboard_pending.class));
            finish();
        }else {
            startActivity(new Intent(this, Dashboard.class));
            finish();
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(getIntent().getStringExtra("dash_pending")!=null){
                    startActivity(new Intent(this, Dasboard_pending.class));
                    finish();
                }else {
                    startActivity(new Intent(this, Dashboard.class));
                    finish();
                }
                break;
            default:
                break;
        }

        // Returns true for every item, so each menu event counts as handled here.
        return true;
    }
    public String getLanguage(){
        // Only the first row is read. With no rows, the field's current value is returned
        // unchanged, which is the empty string when the screen is first created.
        Cursor cursor = databaseHandler.sqLiteDatabase.rawQuery(" SELECT Previous_Select FROM " + databaseHandler.LANGUAGE_TABLE, null);
        int count = cursor.getCount();
        if(count>0)
        {
            cursor.moveToFirst();
            previous_select_lang = cursor.getString(0);
        }
        cursor.close();
        return previous_select_lang;
    }
}
