package in.org.pelvefen.android.Social_Media;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.org.pelvefen.android.Common.Dasboard_pending;
import in.org.pelvefen.android.Common.SocialLogin;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

/**
 * Launcher. A pending user goes to Dasboard_pending, a signed-in one to SocialLogin (which routes
 * to the home); anyone else sees a Continue button, so Back from SocialLogin stays here.
 */
public class Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_start);
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        getSupportActionBar().setTitle(R.string.app_name);
        new DatabaseHandler(this).getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);

        // LanguageEdit only updates this row and CommonUtilities.getlanugage reads it.
        if (DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.LANGUAGE_TABLE, null).getCount() == 0) {
            ContentValues values = new ContentValues();
            values.put("Language_Name", "English");
            values.put("Language_Id", "en");
            values.put("Previous_Select", "en");
            DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.LANGUAGE_TABLE, null, values);
        }

        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Islogin FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        String islogin = cursor.moveToFirst() ? cursor.getString(0) : "";
        if ("P".equals(islogin)) {
            startActivity(new Intent(this, Dasboard_pending.class));
            finish();
        } else if ("Y".equals(islogin)) {
            startActivity(new Intent(this, SocialLogin.class));
            finish();
        }

        findViewById(R.id.login_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, SocialLogin.class));
                finish();
            }
        });
    }
}
