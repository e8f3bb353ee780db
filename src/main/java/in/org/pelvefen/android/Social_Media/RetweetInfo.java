/*
 * Shows, for one tweet content passed in the intent, who retweeted it, who retweeted it with a
 * comment and who commented on it, reading rows from the retweet details table through the static
 * database handle on DatabaseHandler. onCreate reads the "content" and "value" extras and hides
 * the sections that do not match value. It then runs three queries, fills paired name and time
 * lists, and inflates one row per entry into each section's LinearLayout. A comment row carries a
 * tag of name and time, and a click on it looks up the comment text and shows it through
 * showpopup. Back and the home arrow both finish with RESULT_OK.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import java.util.ArrayList;

public class RetweetInfo extends AppCompatActivity {

    ActionBar actionBar;
    TextView likes, retweet, commentRetweet, comment, message_text;
    ConstraintLayout like_constraint,retweet_condtraint,commentretweet_constraint,comment_constraint;
    Button cancel;
    /**
     * Each name list is paired with the time list of the same kind: the row loops read both with
     * the same index, so the pair must always have equal length.
     */
    ArrayList arrayList_like, arrayList_retweet, arrayList_retweet_comment, arrayList_comment,
    arrayList_time_like, arrayList_time_retweet, arrayList_time_retweet_comment, arrayList_time_comment;
    String data_intent,OwnerName;
    PopupWindow popupWindow;
    Intent intent;
    LinearLayout linear_like, linear_retweet, linear_retweet_comment, linear_comment;
    WindowManager mWindowManager,mWindowManager1;
    String content = "", value = "";
    public static String POPUP_DATA = "";
    ImageView like_image, retweet_image, commentretweet_image, comment_image;

    public static WindowManager windowManager;
    public static View mview;
    View mView,mViewretweet;
    public static boolean IS_POPUP_VISIBLE = false;
    public static boolean IS_RETWEET_POPUP_VISIBLE = false;
    String msg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retweet_info);

        linear_like = (LinearLayout) findViewById(R.id.linearLayout11);
        linear_retweet = (LinearLayout) findViewById(R.id.linearLayout12);
        linear_retweet_comment = (LinearLayout) findViewById(R.id.linearLayout13);
        linear_comment = (LinearLayout) findViewById(R.id.linearLayout14);

        likes = (TextView) findViewById(R.id.likes);
        retweet = (TextView) findViewById(R.id.retweet);
        commentRetweet = (TextView) findViewById(R.id.commentRetweet);
        comment = (TextView) findViewById(R.id.comment);

        like_constraint =  (ConstraintLayout)findViewById(R.id.constraintLayout2);
        retweet_condtraint = (ConstraintLayout)findViewById(R.id.constraintLayout3);
        commentretweet_constraint =  (ConstraintLayout)findViewById(R.id.constraintLayout4);
        comment_constraint = (ConstraintLayout)findViewById(R.id.comment_constraint);

        like_image = (ImageView)findViewById(R.id.likesImage);
        retweet_image = (ImageView)findViewById(R.id.retweetImage);
        commentretweet_image = (ImageView)findViewById(R.id.commentRetweetImage);
        comment_image = (ImageView)findViewById(R.id.commentImage);


        arrayList_like = new ArrayList();
        arrayList_comment= new ArrayList();
        arrayList_retweet_comment= new ArrayList();
        arrayList_retweet= new ArrayList();

        arrayList_time_comment = new ArrayList();
        arrayList_time_retweet = new ArrayList();
        arrayList_time_retweet_comment = new ArrayList();
        arrayList_time_like = new ArrayList();

        intent = getIntent();
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        actionBar = getSupportActionBar();
        setSupportActionBar(myToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        // The like lists get only these placeholder strings in this class, so the like section
        // always shows a single placeholder row.
        arrayList_like.add(getResources().getString(R.string.No_likes_yet));
        arrayList_time_like.add(getResources().getString(R.string.No_time_yet));

        getSupportActionBar().setTitle(R.string.Special_Retweet_View);

        // content is the argument bound into all three queries below, and value chooses which
        // sections stay visible.
        content = (String) getIntent().getStringExtra("content");
        value = (String) getIntent().getStringExtra("value");
        // value must be non-null, since equals is called on it directly. "info_view" keeps all
        // four sections, "comment", "retweet" and "retweet_comment" each keep only their own
        // section, and any other string hides nothing.
        if(!value.equals("info_view"))
        {
            // Hides the like, retweet and retweet-with-comment headers, boxes and icons, leaving
            // only the comment section visible.
            if (getIntent().getStringExtra("value").equals("comment"))
            {
                likes.setVisibility(View.GONE);
                retweet.setVisibility(View.GONE);
                commentRetweet.setVisibility(View.GONE);

                like_constraint.setVisibility(View.GONE);
                retweet_condtraint.setVisibility(View.GONE);
                commentretweet_constraint.setVisibility(View.GONE);

                like_image.setVisibility(View.GONE);
                retweet_image.setVisibility(View.GONE);
                commentretweet_image.setVisibility(View.GONE);

            }
            else if(getIntent().getStringExtra("value").equals("retweet"))
            {
                likes.setVisibility(View.GONE);
                commentRetweet.setVisibility(View.GONE);
                like_constraint.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);

                commentretweet_constraint.setVisibility(View.GONE);
                comment_constraint.setVisibility(View.GONE);

                like_image.setVisibility(View.GONE);
                commentretweet_image.setVisibility(View.GONE);
                comment_image.setVisibility(View.GONE);

            }
            else if(getIntent().getStringExtra("value").equals("retweet_comment"))
            {
                likes.setVisibility(View.GONE);
                retweet.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
                like_constraint.setVisibility(View.GONE);
                retweet_condtraint.setVisibility(View.GONE);
                comment_constraint.setVisibility(View.GONE);

                like_image.setVisibility(View.GONE);
                retweet_image.setVisibility(View.GONE);
                comment_image.setVisibility(View.GONE);

            }
        }



        // Extract data from database for retweets without comments received
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.RETWEET_WITHOUT_TEXT + "' AND content = ? AND Specific_type != '1'", new String[]{String.valueOf(content)});
        // The lists are cleared before filling. The rows are read by position, with column 2 as
        // the name and column 8 as the time, so the code depends on the table's column order. For
        // example, two matching rows give two names and two times at indexes 0 and 1.
        arrayList_retweet.clear();
        arrayList_time_retweet.clear();
        // The count check is needed because the do-while reads the current row before it calls
        // moveToNext. An empty result instead gets one placeholder name and one placeholder time,
        // so the section still shows a row.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String name = cursor.getString(2);
                String time = cursor.getString(8);
                arrayList_time_retweet.add(time);
                arrayList_retweet.add(name);
            } while (cursor.moveToNext());
        } else {
            arrayList_retweet.add(getResources().getString(R.string.No_retweets_yet));
            arrayList_time_retweet.add(getResources().getString(R.string.No_time_yet));
        }

        // Extract data from database for retweets with comments received
        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.RETWEET_WITH_TEXT + "' AND content = ? AND Specific_type != '1'", new String[]{String.valueOf(content)});
        arrayList_retweet_comment.clear();
        arrayList_time_retweet_comment.clear();

        // The same pattern is used here: real rows fill both lists, and an empty result gets a
        // single placeholder pair.
        if (cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            do {
                String name1 = cursor1.getString(2);
                String time = cursor1.getString(8);
                arrayList_time_retweet_comment.add(time);
                arrayList_retweet_comment.add(name1);
            } while (cursor1.moveToNext());
        } else {

            arrayList_retweet_comment.add(getResources().getString(R.string.No_retweets_with_comment_yet));
            arrayList_time_retweet_comment.add(getResources().getString(R.string.No_time_yet));
        }

        // Extract data from database for comments received
        Cursor cursor2 = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE type = '" + CommonUtilities.COMMENT_ON_TWEET + "' AND content = ? AND Specific_type != '1'", new String[]{String.valueOf(content)});
        arrayList_comment.clear();
        arrayList_time_comment.clear();
        // The comment name is added before its time, but both go in at the same index, so the
        // pairing holds.
        if (cursor2.getCount() > 0) {
            cursor2.moveToFirst();
            do {
                String name1 = cursor2.getString(2);
                String time = cursor2.getString(8);
                arrayList_comment.add(name1);
                arrayList_time_comment.add(time);
            } while (cursor2.moveToNext());
        } else {

            arrayList_comment.add(getResources().getString(R.string.No_comments_yet));
            arrayList_time_comment.add(getResources().getString(R.string.No_time_yet));
        }


        // The time text is set here but its visibility is left untouched, so the placeholder row
        // uses whatever visibility the inflated layout gives timetext.
        for (int j = 0; j < arrayList_like.size(); j++) {


            View view = getLayoutInflater().inflate(R.layout.inflaterlayout, null);
            TextView text = (TextView) view.findViewById(R.id.textInflater);
            TextView text1= (TextView)view.findViewById(R.id.timetext);

            text1.setText(arrayList_time_like.get(j).toString());
            text.setText(arrayList_like.get(j).toString());
            linear_like.addView(view);
        }


        for (int i = 0; i < arrayList_comment.size(); i++) {


            View view = getLayoutInflater().inflate(R.layout.inflaterlayout, null);
            TextView text = (TextView) view.findViewById(R.id.textInflater);
            TextView txt_time = (TextView) view.findViewById(R.id.timetext);

            txt_time.setText(arrayList_time_comment.get(i).toString());
            text.setText(arrayList_comment.get(i).toString());

            // cursor2 is still open here because the cursors are closed only after all the row
            // loops. A positive count means the row holds a real name, so it gets the highlight
            // color and a visible time, while the placeholder row keeps the default style.
            if(cursor2.getCount()>0) {
                text.setTextColor(getResources().getColor(R.color.text_twitter));
                txt_time.setVisibility(View.VISIBLE);
            }


            linear_comment.addView(view);
            // Tag holds owner name and time, used to look up the comment text on click
            view.setTag(arrayList_comment.get(i).toString()+"@@#"+arrayList_time_comment.get(i).toString());

            // The listener is also attached to the placeholder row, but its tag holds the
            // placeholder strings. The lookup then finds no match, and no popup opens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String name = (String) v.getTag();
                    // values[0] is the owner name and values[1] is the time, in the order the tag
                    // was built above.
                    String[] values = name.split("@@#");

                    String query_content = " SELECT * FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE + " WHERE owner_name = ? AND time = ? ";
                    // The result cursor is stored in the static DatabaseHandler.cursor field,
                    // replacing whatever that field held before.
                    DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(query_content, new String[]{values[0], values[1]});
                    if(DatabaseHandler.cursor.getCount()>0)
                    {
                        DatabaseHandler.cursor.moveToFirst();
                        // Column 3 of the first matching row is taken as the comment text shown in
                        // the popup.
                        msg =  DatabaseHandler.cursor.getString(3);

                        showpopup(msg);

                    }
                    // The cursor is closed whether or not a row matched.
                    DatabaseHandler.cursor.close();
                }
            });





        }



        for (int k = 0; k < arrayList_retweet.size(); k++) {

            View view = getLayoutInflater().inflate(R.layout.inflaterlayout, null);
            TextView text = (TextView) view.findViewById(R.id.textInflater);
            TextView text1= (TextView)view.findViewById(R.id.timetext);

            text1.setText(arrayList_time_retweet.get(k).toString());
            text.setText(arrayList_retweet.get(k).toString());

            // This repeats the comment-section rule: the color and a visible time are applied only
            // when the retweet query returned rows, not to the placeholder.
            if(cursor.getCount()>0) {
                text.setTextColor(getResources().getColor(R.color.text_twitter));
                text1.setVisibility(View.VISIBLE);
            }

            linear_retweet.addView(view);
        }

        for (int l = 0; l < arrayList_retweet_comment.size(); l++) {


            View view = getLayoutInflater().inflate(R.layout.inflaterlayout, null);
            TextView text = (TextView) view.findViewById(R.id.textInflater);
            TextView txt_time = (TextView) view.findViewById(R.id.timetext);
            txt_time.setText(arrayList_time_retweet_comment.get(l).toString());

            // The same rule holds for retweets with a comment: styling is keyed to cursor1's
            // count, so the placeholder row stays plain.
            if(cursor1.getCount()>0) {
                text.setTextColor(getResources().getColor(R.color.text_twitter));
                txt_time.setVisibility(View.VISIBLE);
            }


            text.setText(arrayList_retweet_comment.get(l).toString());
            linear_retweet_comment.addView(view);
        }

        // These closes must stay after the row loops, because the loops still call getCount on all
        // three cursors.
        cursor.close();
        cursor1.close();
        cursor2.close();


    }

    @Override
    public void onBackPressed() {
        // Back finishes with RESULT_OK and an empty intent, the same result as the toolbar home
        // arrow below.
        setResult(Activity.RESULT_OK, new Intent());

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_OK, new Intent());

            finish();
        }
        // Returns true for every item, which marks every menu item as handled, not only home.
        return true;
    }


    /**
     * Shows messages in a Dialog built from the same message_dialog layout and ids as showpopup.
     * It reassigns the shared message_text and cancel fields, and its cancel button dismisses only
     * this dialog.
     */
    public void show_Dialog(String messages) {

        final Dialog dialog = new Dialog(RetweetInfo.this);
        dialog.setContentView(R.layout.message_dialog);

        // Configure the view
        message_text = (TextView) dialog.findViewById(R.id.message_text);
        cancel = (Button) dialog.findViewById(R.id.imageView25);
        message_text.setText(messages);

        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Inflates message_dialog into a PopupWindow that is full width and as tall as its content,
     * then centers it over the activity's decor view. This is the path used by comment-row clicks.
     */
    public void showpopup(String messages) {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.message_dialog, null);

        // Configure the view
        message_text = (TextView) popupView.findViewById(R.id.message_text);
        cancel = (Button) popupView.findViewById(R.id.imageView25);
        message_text.setText(messages);

        popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with outside-touchable, so a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take key input, so Back closes the popup before it reaches the
        // activity.
        popupWindow.setFocusable(true);

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This dismisses the popup held in the popupWindow field, which is the one most
                // recently created by showpopup.
                popupWindow.dismiss();
            }
        });




    }

    /**
     * Removes mView from mWindowManager only when both are set, then clears mView so a repeated
     * call does nothing.
     */
    private void hideDialog() {
        if (mView != null && mWindowManager != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }

}
