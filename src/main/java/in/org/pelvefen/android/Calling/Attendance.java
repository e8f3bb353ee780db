/*
 * Takes a photo with the camera, or loads one from the gallery, and uploads it to the
 * profile-image endpoint. The upload is a base64 JPEG with a timestamp, the app version and a type
 * flag, sent with the JWT read from USER_LOGIN_DATA. Without a "check" extra the upload is type 1,
 * and success marks the photo as taken and opens Dashboard. With that extra it is type 2, and
 * success clears local user data, unsubscribes Firebase topics and calls logoutInfo to sign the
 * device out. Picking an image fills the shared thumbnail field, which the upload button requires,
 * and all database work goes through the static DatabaseHandler handle opened in onCreate.
 */
package in.org.pelvefen.android.Calling;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;

import in.org.pelvefen.android.Common.AppSingleton;
import in.org.pelvefen.android.Common.CommonUtilities;
import in.org.pelvefen.android.Common.Dashboard;
import in.org.pelvefen.android.Common.MyFirebaseMessagingService;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Social_Media.Login;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Attendance extends AppCompatActivity {

    ImageView profileImage;
    Button uploadButton;
    ProgressDialog progressDialog;
    ProgressDialog progressDialog_logout;
    SharedPreferences sharedPreferences;
    CommonUtilities commonUtilities;
    String jwt_token,userChoosenTask;
    /**
     * Last captured or chosen image; null until a camera or gallery result arrives, and the upload
     * button refuses to send while it is null.
     */
    Bitmap thumbnail;
    Intent intent;
    /**
     * Request code passed with the camera permission request in requestForPermission.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x1;
    /**
     * REQUEST_CAMERA equals request_code (10), the code launch uses, so camera results reach
     * onCaptureImageResult; SELECT_FILE (1) routes gallery results.
     */
    private int REQUEST_CAMERA = 10, SELECT_FILE = 1;
    /**
     * True means nothing may be sent; it is recomputed on every upload click from whether
     * thumbnail is set.
     */
    boolean validation = true;
    int request_code = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image);

        profileImage = (ImageView) findViewById(R.id.profileImage);
        uploadButton = (Button) findViewById(R.id.uploadimage_button);

        commonUtilities = new CommonUtilities();
        commonUtilities.sharedPreferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase( DatabaseHandler.DATABASE_NAME, 0, null);
        // Column 12 of the first login row holds the JWT sent as a Bearer token on both requests;
        // it stays null when the table is empty.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if(DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            jwt_token = DatabaseHandler.cursor.getString(12);
        }
        DatabaseHandler.cursor.close();

        // Opens the camera, or asks for camera permission, as soon as the screen appears; tapping
        // the image repeats this.
        select_Image();
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_Image();
            }
        });
        // A "sms_call_permission" extra equal to 2 triggers CommonUtilities.CallingPermission with
        // this activity; any other value, or a missing extra read as 0, skips it.
        int check = getIntent().getIntExtra("sms_call_permission",0);
        if(check == 2){
            CommonUtilities.CallingPermission(this,0);
        }
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thumbnail == null) {
                    validation = true;
                    Toast.makeText(Attendance.this,"Please select Image",Toast.LENGTH_SHORT).show();
                } else {
                    validation = false;
                }
                if(!validation) {
                    try {
                        sendImageDataToServer();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    public void sendImageDataToServer() throws JSONException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Recompressed at quality 100 from the in-memory bitmap, separately from the quality-90
        // copy written to disk after capture. Base64.DEFAULT wraps the text into lines of 76
        // characters.
        thumbnail.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] imageByte = byteArrayOutputStream.toByteArray();
        String image = Base64.encodeToString(imageByte,Base64.DEFAULT);
        progressDialog = ProgressDialog.show(this,"","please wait");
        HashMap<String,Object>hashMap = new HashMap<>();
        hashMap.put("image",image);
        // Local device time to the minute on a 24-hour clock, with day, month and year separated
        // by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        String sysdate = sdf.format(new Date());
        hashMap.put("current_time",sysdate);
        intent = getIntent();
        // Any non-null "check" string makes this type 2, otherwise type 1; the response handler
        // tests the same extra to pick its branch.
        if(getIntent().getStringExtra("check") == null) {
            hashMap.put("type",1);
        } else {
            hashMap.put("type",2);
        }
        try {
            // If the package lookup fails, the body is sent without a "version" key.
            String verion_name = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            hashMap.put("version",verion_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.PROFILE_IMAGE,jsonObject,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // getString turns a boolean true into "true", so a boolean or a string status
                    // both pass; a missing status throws and is only logged.
                    if(response.getString("status").contains("true")) {
                        if (getIntent().getStringExtra("check") == null) {
                            // Every USER_LOGIN_DATA row gets check_photo set, and the stored text
                            // includes the spaces around the 1.
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET check_photo=' 1 '");
                            Toast.makeText(Attendance.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Attendance.this, Dashboard.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(Attendance.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            // Type 2 path: local user data is cleared before the server logout
                            // runs, so it is gone even if logoutInfo later fails.
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            // Topic ids are read by position from the first subscription row:
                            // columns 0 and 1 give single topics and column 2 a comma-separated
                            // list, so "4,7" unsubscribes c_4 and c_7.
                            DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.SUBSCRIPTION_TABLE, null);
                            if (DatabaseHandler.cursor.getCount() > 0) {
                                DatabaseHandler.cursor.moveToFirst();
                                String cm_id = DatabaseHandler.cursor.getString(0);
                                String pc_id = DatabaseHandler.cursor.getString(1);
                                // Unsubscribe from the stored Firebase topics
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + cm_id);
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("p_" + pc_id);
                                String cc_id = DatabaseHandler.cursor.getString(2);
                                // The empty check matters because "".split(",") yields one empty
                                // element, which would unsubscribe from plain "c_".
                                if(!cc_id.equals("")) {
                                    String[] ccId  = cc_id.split(",");
                                    for(int i=0;i<ccId.length;i++) {
                                        FirebaseMessaging.getInstance().unsubscribeFromTopic("c_" + ccId[i]);
                                    }
                                }
                            }
                            DatabaseHandler.cursor.close();
                            try {
                                logoutInfo();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Failure path: a message equal to NEW_VERSION shows the update alert, and
                        // the mere presence of a logout_flag key, whatever its value, forces a
                        // local sign-out as well.
                        String msg = "";
                        if(response.has("message")) {
                            msg = response.getString("message");
                            if(msg.equals(CommonUtilities.NEW_VERSION)) {
                                CommonUtilities.showAlert(Attendance.this, CommonUtilities.NEW_VERSION_UPDATE);
                            }
                        }
                        if(response.has("logout_flag")) {
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_DETAIL);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.USER_DATA);
                            // Notifications are only cancelled when the service's static manager
                            // field has been set.
                            if(MyFirebaseMessagingService.mNotificationManager!=null) {
                                MyFirebaseMessagingService.mNotificationManager.cancelAll();
                            }
                            Toast.makeText(Attendance.this,"Your Token has been Expired.",Toast.LENGTH_SHORT).show();
                            // Islogin 'N' marks every login row as signed out before Login opens;
                            // finish removes this screen so back does not return to it.
                            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                            Intent intent = new Intent(Attendance.this,Login.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) { e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed in both listeners so the dialog does not outlive the request.
                progressDialog.dismiss();
                commonUtilities.showVolleyErrorMessage(getApplicationContext(),error,getResources().getString(R.string.network_unavailable));
            }
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Headers are built when Volley sends the request, using the jwt_token loaded in
                // onCreate.
                headers.put("Authorization", "Bearer "+ jwt_token);
                return headers;
            }
        };
        // 50 s first timeout and one retry that waits up to 100 s, the same policy as the logout
        // request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(jsonObjectRequest,"TEST");
    }

    /**
     * Signs the device out by posting its ANDROID_ID and stored device token; on a true status it
     * marks the user logged out and opens Login.
     */
    public void logoutInfo() throws JSONException {
        progressDialog_logout = ProgressDialog.show(this, "", "Please wait");
        // The MyPrefs token is only a fallback: the Dtoken column of the first login row replaces
        // it when a row exists, and "" is sent when neither has a value.
        String token = commonUtilities.sharedPreferences.getString("token_id", "");
        String deviceid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT Dtoken FROM " + DatabaseHandler.USER_LOGIN_DATA,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            token = cursor.getString(0);
        }
        cursor.close();
        HashMap<String,Object>hashMap = new HashMap<>();
        hashMap.put("did",deviceid);
        hashMap.put("dtoken",token);
        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, CommonUtilities.LOGOUT_USER, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    progressDialog_logout.dismiss();
                    // getBoolean also accepts the strings "true" and "false"; any other or missing
                    // status throws, is swallowed, and leaves the user on this screen with the
                    // dialog already dismissed.
                    if(response.getBoolean("status")) {
                        if(MyFirebaseMessagingService.mNotificationManager!=null) {
                            MyFirebaseMessagingService.mNotificationManager.cancelAll();
                        }
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET Islogin = 'N'");
                        Intent intent = new Intent(Attendance.this,Login.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // A false status keeps the user signed in locally and only shows the
                        // server message, or "" when there is none.
                        Toast.makeText(Attendance.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(CommonUtilities.TAG, "error : " + error.toString());
                commonUtilities.showVolleyErrorMessage(getApplicationContext(), error, getResources().getString(R.string.network_unavailable));
                // The dialog is dismissed only if still showing.
                if (progressDialog_logout.isShowing()) {
                    {
                        progressDialog_logout.dismiss();
                    }
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer "+ jwt_token);
                return headers;
            }
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Logs the raw network response before normal JSON parsing.
                Log.v(CommonUtilities.TAG, "response : " + response.toString());
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(50),
                1,
                1.0f));
        AppSingleton.getInstance(Attendance.this).addToRequestQueue(jsonObjectRequest,"ELITABI");
    }

    /**
     * Without camera permission this only requests it, the same way whether or not a rationale
     * should be shown, and the camera does not open in this call; with permission it opens the
     * camera directly.
     */
    public void select_Image() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)) {
                requestForPermission(Manifest.permission.CAMERA);
            } else {
                requestForPermission(Manifest.permission.CAMERA);
            }
        } else {
            launch();
        }
    }

    private void launch() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // The result comes back to onActivityResult with request code 10, which matches
        // REQUEST_CAMERA.
        startActivityForResult(intent, request_code);
    }
    private void requestForPermission(String permission) {
        ActivityCompat.requestPermissions(this,new String[]{permission},REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Its result comes back as SELECT_FILE and is handled by onSelectFromGalleryResult.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        // Started with startActivity, so no result comes back and thumbnail is not set from this
        // path.
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving thumbnail and the preview unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Without EXTRA_OUTPUT the camera returns only a small preview bitmap in the "data" extra,
        // so this thumbnail, not a full-size photo, is what gets uploaded.
        thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // A quality-90 copy is written to the external storage root, named by the current time in
        // milliseconds plus ".jpg"; write failures are only logged and the preview is still shown.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // finally closes the stream even when the write throws.
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        profileImage.setImageBitmap(thumbnail);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm=null;
        // Null data or a load failure leaves thumbnail as it was, so the preview shows the
        // previous image, or none.
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                thumbnail = bm;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        profileImage.setImageBitmap(thumbnail);
    }

    @Override
    public void onBackPressed() {
        // Without "check" the task moves to the background instead of closing, so back cannot
        // leave the photo step; with it, Dashboard opens and this screen finishes.
        if(getIntent().getStringExtra("check") == null){
            moveTaskToBack(true);
        }else{
            Intent intent=new Intent(Attendance.this,Dashboard.class);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public void onResume(){  // After a pause OR at startup
        super.onResume();
        // Shown on every return to the foreground, including after the camera app closes.
        Toast.makeText(this,"resume called",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onPause(){
        super.onPause();
        // Opening the camera pauses this activity, so this toast also appears each time a photo is
        // taken.
        Toast.makeText(this,"pause called",Toast.LENGTH_SHORT).show();
    }
}
