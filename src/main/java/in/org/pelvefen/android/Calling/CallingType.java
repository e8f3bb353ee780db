/*
 * Lets the user choose one of two calling types with two radio buttons, preselecting the one
 * stored in the login table. On submit it writes '1' or '2' into setType of USER_LOGIN_DATA,
 * mirrors the choice in the static check_calling_type flag and opens Dashboard.
 */
package in.org.pelvefen.android.Calling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

public class CallingType extends AppCompatActivity {

    Button submit;
    String signId = "",checkValue = "";
    RadioButton radioButtonOne,radioButtonTwo;
    Intent intent;

    /**
     * Static, so other classes can read the last choice made here: false for type 1, true for type
     * 2. It keeps its old value when nothing is selected and starts as false in a new process.
     */
    public static boolean check_calling_type = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_type);

        radioButtonOne = (RadioButton) findViewById(R.id.radioButton4);
        radioButtonTwo = (RadioButton) findViewById(R.id.radioButton5);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase( DatabaseHandler.DATABASE_NAME, 0, null);

        intent = getIntent();
        signId = intent.getStringExtra("signid");
        // Column 14 of the first login row holds the saved type; an empty table leaves checkValue
        // "" and both buttons unchecked.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA,null);
        if(DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            checkValue = DatabaseHandler.cursor.getString(14);
        }
        DatabaseHandler.cursor.close();
        if(checkValue.equals("1")){
            radioButtonOne.setChecked(true);
            radioButtonTwo.setChecked(false);
        }else if(checkValue.equals("2")){
            radioButtonTwo.setChecked(true);
            radioButtonOne.setChecked(false);
        }else{
            radioButtonOne.setChecked(false);
            radioButtonTwo.setChecked(false);
        }
        submit = (Button) findViewById(R.id.button22);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UPDATE has no WHERE clause, so every login row gets the type. If neither
                // button is checked nothing is saved, but Dashboard still opens.
                if(radioButtonOne.isChecked()){
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET setType = '1'");
                    check_calling_type = false;
                }else if(radioButtonTwo.isChecked()){
                    DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET setType = '2'");
                    check_calling_type = true;
                }
                // This screen is not finished, so back from Dashboard returns here.
                Intent intent = new Intent(CallingType.this,Dashboard.class);
                startActivity(intent);
            }
        });
    }
}
