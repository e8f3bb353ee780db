/*
 * Signs a user in to the app's backend by one of four routes: email or mobile number with a
 * password, Google, Facebook, or a Firebase SMS code. It then opens the right home screen. At
 * start it reads the stored USER_LOGIN_DATA row, and if that row says the user is logged in it
 * moves straight past this screen. Google and Facebook first sign in through their SDKs, and the
 * phone route through Firebase; all four routes then call login(), which posts the credentials
 * with a device id and a push token as JSON over Volley. A successful reply rewrites the local
 * SQLite tables, subscribes to messaging topics and picks the next screen from the user's type; a
 * failed reply leads to a pending screen, the registration screen or a message. Fields such as
 * progressDialog, Phone_number, check_sign_in and the static DatabaseHandler cursor are shared
 * between these asynchronous callbacks, so the order in which they are set matters.
 */
package in.org.pelvefen.android.Common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import in.org.pelvefen.android.R;
import in.org.pelvefen.android.Calling.Attendance;
import in.org.pelvefen.android.Calling.MultipleBlock;
import in.org.pelvefen.android.Calling.SelectionDashboard;
import in.org.pelvefen.android.Calling.SelectionPage;
import in.org.pelvefen.android.Calling.SelectionPageBooth;
import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.Social_Media.GettingEmail;
import in.org.pelvefen.android.Social_Media.Login;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in state lives in fields because results arrive in separate asynchronous callbacks
 * (Firebase auth, the Facebook Graph request, Volley, phone verification) that read values set by
 * earlier steps.
 */
public class SocialLogin extends AppCompatActivity {

    EditText username, password;
    SharedPreferences.Editor editor;
    CommonUtilities commonUtilities;

    TextView forgotpwd, signUp, App_version,nameTextView;
    Button login, signout;
    ConstraintLayout constraintLayout,sign_in_with_phn;
    ImageView iv[];
    TextView tv[];
    PopupWindow popupWindow, popupWindow1;
    LinearLayout main_linear;
    /**
     * Email is filled from the server reply, written into the new login row and compared with the
     * previously stored account's email to decide which tables to clear.
     */
    String version, Email;
    Button click;
    SharedPreferences preferences;
    ActionBar actionBar;

    /**
     * Most of these start empty and are overwritten from the stored login row at startup or from
     * the server reply before they are written back to the database.
     */
    Integer Id;
    String first_name, last_name, Islogin = "", userType = ""
            , profile_image = "", is_color = "1", color_flag = "", jwt_token = "",
            signId = "", type = "", ringtone_path = "", numberProvider = ""
            ,Phone_number = "";

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    GoogleApiClient mGoogleApiClient;

    /**
     * Facebook SDK button; fb_button clicks it in code so the custom-styled button drives the
     * SDK's login flow and its registered callback.
     */
    LoginButton login_button;
    private CallbackManager callbackManager;
    /**
     * Recreated before each sign-in or network step; every callback dismisses whichever instance
     * the field holds when it runs.
     */
    ProgressDialog progressDialog;
    Button fb_button;
    Button signInButton;
    /**
     * Mobile number returned by the server and stored as Phone1; distinct from Phone_number, which
     * holds the ten digits typed into the phone dialog.
     */
    String phone_number;
    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from the result
     * forwarded to the Facebook callback manager.
     */
    private static final int RC_SIGN_IN = 100;


    /**
     * Set before the phone dialog opens: true from the phone sign-in layout, false from sign-up.
     * After verification it decides between calling login() as type 4 and opening Registration.
     */
    boolean check_sign_in=false;
    String url;
    /**
     * The phone-number dialog; held in a field so the verification callbacks can dismiss it once
     * the number is verified.
     */
    Dialog tDialog;


    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Set by onCodeSent; verify() pairs it with the typed code, so it is null until Firebase
     * reports that a code was sent.
     */
    private String mVerificationId;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    SharedPreferences sharedPreferences;
    SharedPreferences pref;
    /**
     * Twitter handles collected from social_data during a successful login; AuthenticateDialog and
     * showuser_role treat an empty list as "no Twitter account".
     */
    ArrayList<String> handleList;
    int user_attendance, check_photo;
    int Tagger_User = 0, sms_call_permission,
            priority_nofication,mute_unmute;
    String tone3="",tone4="",tone5="";
    String share_url_text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);
        // Crash reporting through Fabric is started before the rest of the setup runs.
        Fabric.with(this, new Crashlytics());

        handleList = new ArrayList<>();
        // "prefs" receives the Twitter access token, secret and handle written during login.
        pref = getSharedPreferences("prefs", MODE_PRIVATE);

        username = (EditText) findViewById(R.id.editText5);
        password = (EditText) findViewById(R.id.editText7);

        forgotpwd = (TextView) findViewById(R.id.textView4);
        constraintLayout = (ConstraintLayout) findViewById(R.id.constraintLayout);
        sign_in_with_phn = (ConstraintLayout) findViewById(R.id.sign_in_with_phn);
        App_version = (TextView) findViewById(R.id.version);

        preferences = getSharedPreferences("Preference", Context.MODE_PRIVATE);

        // getWritableDatabase() opens or creates the database through the handler. The static
        // sqLiteDatabase and cursor are then shared by every method of this class.
        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.getWritableDatabase();
        DatabaseHandler.sqLiteDatabase = openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The first row of USER_LOGIN_DATA, if any, describes the last logged-in user; login()
        // later closes and replaces this shared cursor.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        //Database created

        actionBar = getSupportActionBar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.dashboard_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tapping the layout starts a new instance of this same activity and finishes the current
        // one, so the screen is rebuilt from scratch.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SocialLogin.this, SocialLogin.class);
                startActivity(intent);
                finish();
            }
        });

        // If the package lookup fails, only the stack trace is printed and version stays null;
        // setText(null) then shows empty text.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        App_version.setText(version);   //version is updated


        // Startup routing reads the stored row by fixed column positions (4 Islogin, 20 user type,
        // 0 sign id, 16 attendance, 27 tagger flag). Changing the table's column order would make
        // these reads return other data. Only the first row is considered.
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            Islogin = DatabaseHandler.cursor.getString(4);
            userType = DatabaseHandler.cursor.getString(20);
            signId = DatabaseHandler.cursor.getString(0);
            user_attendance = DatabaseHandler.cursor.getInt(16);
            Tagger_User = DatabaseHandler.cursor.getInt(27);


            // When attendance is required and the photo flag in column 17 is still 0, Attendance
            // opens without finishing this screen, and no logged-in routing happens.
            if (user_attendance == 1) {
                check_photo = DatabaseHandler.cursor.getInt(17);
                if (check_photo == 0) {
                    Intent intent = new Intent(SocialLogin.this, Attendance.class);
                    startActivity(intent);

                } else {
                    // Only a stored Islogin of "Y" routes onward; any other value leaves the login
                    // form on screen. Types "13" and "17" go to SelectionDashboard, "14" to
                    // SelectionPageBooth, "16" to MultipleBlock, and every other type to Dashboard
                    // with the stored sign id.
                    if (Islogin.equals("Y")) {

                        if (userType.equals("13") ||
                                userType.equals("14") ||
                                userType.equals("16") ||
                                userType.equals("17")) {

                            if (userType.equals("13") ||
                                    userType.equals("17")) {

                                // Either result of this Tagger_User test opens SelectionDashboard
                                // with the same "from" extra.
                                if (Tagger_User == 1 ||Tagger_User==2) {
                                    Intent intent = new Intent(SocialLogin.this, SelectionDashboard.class);
                                    intent.putExtra("from", "login");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(SocialLogin.this, SelectionDashboard.class);
                                    intent.putExtra("from", "login");
                                    startActivity(intent);
                                    finish();
                                }

                            } else if (userType.equals("14")) {
                                Intent intent = new Intent(SocialLogin.this, SelectionPageBooth.class);
                                startActivity(intent);
                                finish();

                            } else if (userType.equals("16")) {
                                Intent intent = new Intent(SocialLogin.this, MultipleBlock.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Intent intent = new Intent(SocialLogin.this, Dashboard.class);
                            intent.putExtra("signid", signId);
                            startActivity(intent);
                            finish();
                        }
                    }

                }

            } else {

                // Without the attendance requirement the same Islogin and user-type routing runs
                // directly, with no photo check.
                if (Islogin.equals("Y")) {

                    if (userType.equals("13") ||
                            userType.equals("14") ||
                            userType.equals("16") ||
                            userType.equals("17")) {
                        if (userType.equals("13") ||
                                userType.equals("17")) {
                            if (Tagger_User == 1 ||Tagger_User==2) {
                                Intent intent = new Intent(SocialLogin.this, SelectionDashboard.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(SocialLogin.this, SelectionDashboard.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                                finish();
                            }

                        } else if (userType.equals("14")) {
                            Intent intent = new Intent(SocialLogin.this, SelectionPageBooth.class);
                            startActivity(intent);
                            finish();
                        } else if (userType.equals("16")) {
                            Intent intent = new Intent(SocialLogin.this, MultipleBlock.class);
                            intent.putExtra("from", "login");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(SocialLogin.this, Dashboard.class);
                        intent.putExtra("signid", signId);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
        login = (Button) findViewById(R.id.button3);
        signUp = (TextView) findViewById(R.id.button5);

        // Sign-up opens the phone dialog with check_sign_in false, so a verified number leads to
        // Registration instead of a login request.
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_sign_in=false;
                show_pop_up();

            }
        });

        forgotpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the password-recovery screen and finishes this one, so going back from
                // there does not return here.
                Intent intent = new Intent(SocialLogin.this, ForgotPassword.class);
                startActivity(intent);
                finish();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled and relabelled before validation. Every path below either
                // re-enables it or hands over to login(), whose reply or error restores it.
                login.setEnabled(false);
                login.setText(getResources().getString(R.string.logging_in));

                // validation() returns true when a check fails, so false here means the input may
                // be sent. The button is re-enabled at once but keeps the logging-in label until
                // login() resets it. Type 3 sends the trimmed username, an email or ten digits, as
                // email_address, and login() reads the password field itself.
                if (validation() == false) {

                    login.setEnabled(true);

                    try {
                        login(username.getText().toString().trim(), "", "", 3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    login.setText(getResources().getString(R.string.login));
                    login.setEnabled(true);
                }
            }
        });



        // Opens the same phone dialog with check_sign_in true, so a verified number is sent to
        // login() as type 4 with the number as p_id.
        sign_in_with_phn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_sign_in=true;
                show_pop_up();
            }
        });

        commonUtilities = new CommonUtilities();
        sharedPreferences = getSharedPreferences("MyPrefs", 0);



        //FRIST INIT THE SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Records app activation with the Facebook SDK; sdkInitialize on the previous line runs
        // first.
        AppEventsLogger.activateApp(this);

        login_button = (LoginButton) findViewById(R.id.login_button);
        // Receives Facebook login results that onActivityResult forwards for every request code
        // other than RC_SIGN_IN.
        callbackManager = CallbackManager.Factory.create();
        progressDialog = new ProgressDialog(this, R.style.MyProgressDialogStyle);

        fb_button = (Button) findViewById(R.id.facebook);

        // Set permissions
        login_button.setReadPermissions("email", "public_profile");

        // Asks Google for an ID token issued for the web client id and for the email.
        // firebaseAuthWithGoogle turns the token into a Firebase credential.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        signInButton = (Button) findViewById(R.id.google);
        signout = (Button) findViewById(R.id.signout_page);
        // The sign-out button starts hidden; signOut() hides it again once Google confirms the
        // sign-out.
        signout.setVisibility(View.GONE);
        //Google and  Facebook signin Button

        fb_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows a wait dialog, then clicks the SDK button with WEB_ONLY behaviour so login
                // runs in a web dialog. The wait dialog is dismissed in onActivityResult or in the
                // Graph callback.
                progressDialog = new ProgressDialog(SocialLogin.this, R.style.MyProgressDialogStyle);
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();


                login_button.setLoginBehavior(LoginBehavior.WEB_ONLY);
                login_button.performClick();
            }
        });


        // Build a GoogleApiClient with access to GoogleSignIn.API and the options above.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The same FirebaseAuth instance serves the Google and phone routes, and its state
        // listener is what sends Google users to login().
        mAuth = FirebaseAuth.getInstance();

        // Runs on Firebase sign-in state changes while registered between onStart and onStop;
        // Firebase also calls it once on registration with the current user. A signed-in user with
        // a display name is sent to login() as type 1 with email and uid, and the photo URL is
        // saved as profile_image. Users without a display name only make the Google button
        // visible.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    Log.d("OBJECT", "onAuthStateChanged:signed_in:" + user.getUid());
                    if (user.getDisplayName() != null) {

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        try {
                            login(user.getEmail().toString(), user.getUid(), user.getDisplayName(), 1);


                            Uri uri = user.getPhotoUrl();
                            // Concatenating with "" turns a null photo URL into the text "null",
                            // which is what gets stored.
                            profile_image = "" + uri;
                            editor = sharedPreferences.edit();
                            editor.putString("profile_image", profile_image);
                            editor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    signInButton.setVisibility(View.VISIBLE);
                } else {
                    Log.d("OBJECT", "onAuthStateChanged:signed_out");
                }
            }
        };

        // Registered on the LoginManager, so the result of the LoginButton click arrives here once
        // callbackManager receives it from onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.v("TAG", "User ID: "
                                + loginResult.getAccessToken().getUserId());
                        // Requests the user's own profile with the fields set below. The callback
                        // reads email, id, name and picture.data.url from the returned JSON.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.v("TAG", response.toString());
                                        String email;
                                        try {

                                            // A missing email or picture object makes getString or
                                            // getJSONObject throw, and the outer catch shows
                                            // "Authentication failed." instead of logging in.
                                            email = response.getJSONObject().getString("email");
                                            Log.v("TAG", "Email = " + email);
                                            JSONObject data = response.getJSONObject().getJSONObject("picture").getJSONObject("data");

                                            if (email != null) {
                                                try {
                                                    if (progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                    }

                                                    // The large picture's URL is stored in MyPrefs
                                                    // together with the email before the login request
                                                    // is sent.
                                                    profile_image = data.getString("url");

                                                    editor = sharedPreferences.edit();
                                                    editor.putString("profile_image", profile_image);
                                                    editor.putString("email", email);
                                                    editor.commit();

                                                    // Sends the Facebook id as fb_id and the Graph name
                                                    // as displayName, then ends the Facebook and
                                                    // Firebase sessions. login() has already queued its
                                                    // request, so these sign-outs do not affect it.
                                                    login(email, response.getJSONObject().getString("id"), response.getJSONObject().getString("name"), 2);
                                                    LoginManager.getInstance().logOut();
                                                    mAuth.signOut();

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(SocialLogin.this, "Authentication failed.",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                        // The fields parameter limits the Graph reply to these profile fields;
                        // picture.type(large) selects the large picture whose URL is kept as the
                        // profile image.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,gender,birthday,picture.type(large)");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.v("TAG", "onCancel in fb login ");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.v("TAG", "onError in fb login ");
                    }
                });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows a wait dialog and starts the Google account picker; the result returns to
                // onActivityResult under RC_SIGN_IN.
                progressDialog = new ProgressDialog(SocialLogin.this, R.style.MyProgressDialogStyle);
                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                progressDialog.show();

                signIn();
            }
        });

        signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signOut();
            }
        });
        // Phone verification callbacks passed to firebaseVerify(). onVerificationCompleted runs
        // when Firebase verifies the number without the typed code. It then does what a successful
        // signInWithPhoneAuthCredential does: if check_sign_in is true it calls login() as type 4
        // with the number as p_id; otherwise it signs out and opens Registration with the number.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // tDialog is set by show_pop_up(), which always runs before verification starts,
                // so the dialog exists when this callback fires.
                tDialog.dismiss();

                if(check_sign_in) {

                    try {

                        login("",Phone_number,"",4);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    signOut();
                    Intent intent = new Intent(SocialLogin.this, Registration.class);
                    intent.putExtra("loginValue", true);
                    intent.putExtra("Phone_number", Phone_number);
                    startActivity(intent);
                    finish();
                }
                Toast.makeText(SocialLogin.this, getResources().getString(R.string.verified), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                } else if (e instanceof FirebaseTooManyRequestsException) {


                }

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {

                // Both values are kept for later; verify() needs the verification id to build a
                // credential from the typed code.
                mVerificationId = verificationId;
                mResendToken = token;
            }

        };


    }


    /**
     * Builds and shows the two-step phone dialog. Step one accepts exactly ten characters, swaps
     * the number field for the code field and calls firebaseVerify(). Step two accepts exactly six
     * characters, shows a wait dialog and calls verify(). Cancel dismisses the dialog; touches
     * outside it do not.
     */
    public void show_pop_up() {

        tDialog = new Dialog(SocialLogin.this);
        tDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// No
        // Title
        tDialog.setContentView(R.layout.phone_login_layout);// My custom
        // dialog box
        final EditText number =(EditText)tDialog.findViewById(R.id.edit_phone_number);
        final EditText code =(EditText)tDialog.findViewById(R.id.edit_verification_code);
        Button verify =(Button)tDialog.findViewById(R.id.verify);
        TextInputLayout verification_code_layout=(TextInputLayout)tDialog.findViewById(R.id.verification_code);
        Button continue_code=(Button)tDialog.findViewById(R.id.contin);
        Button button2=(Button)tDialog.findViewById(R.id.cancel);
        TextView heading_text=(TextView)tDialog.findViewById(R.id.textView116);

        final TextInputLayout phone_number_layout=(TextInputLayout)tDialog.findViewById(R.id.phone_number);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field gets please_enter_number. "98765" fails the length check with
                // phn_num_must_be. A valid number is stored in Phone_number first, so the
                // verification callbacks can pass it to login() or Registration.
                if(!number.getText().toString().equals("")) {
                    if (number.getText().toString().length() == 10) {
                        Phone_number = number.getText().toString();
                        code.setVisibility(View.VISIBLE);
                        continue_code.setVisibility(View.VISIBLE);
                        verification_code_layout.setVisibility(View.VISIBLE);
                        number.setVisibility(View.GONE);
                        verify.setVisibility(View.GONE);
                        phone_number_layout.setVisibility(View.GONE);
                        heading_text.setText(getResources().getString(R.string.verification_code));
                        firebaseVerify(number.getText().toString());
                    } else {
                        Toast.makeText(SocialLogin.this, getResources().getString(R.string.phn_num_must_be), Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(SocialLogin.this, getResources().getString(R.string.please_enter_number), Toast.LENGTH_LONG).show();
                }

            }
        });

        continue_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!code.getText().toString().equals("")) {
                    // Only the length of the code is checked here; Firebase decides whether the
                    // code matches.
                    if (code.getText().toString().length() == 6) {
                        progressDialog = new ProgressDialog(SocialLogin.this, R.style.MyProgressDialogStyle);
                        progressDialog.setMessage(getResources().getString(R.string.please_wait));
                        progressDialog.show();

                        verify(code.getText().toString());
                    } else {
                        Toast.makeText(SocialLogin.this, getResources().getString(R.string.enter_valid_code), Toast.LENGTH_LONG).show();

                    }
                }
                else
                {
                    Toast.makeText(SocialLogin.this, getResources().getString(R.string.enter_otp), Toast.LENGTH_LONG).show();
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tDialog.dismiss();

            }
        });


        tDialog.setCanceledOnTouchOutside(false);
        tDialog.show();
    }


    /**
     * Signs out of Firebase first, then out of Google through the API client, and hides the
     * sign-out button when Google answers. Called after every reply to a Google, Facebook or phone
     * login, and before Registration opens from phone sign-up.
     */
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {

                        signout.setVisibility(View.GONE);
                    }
                });
    }


    private void signIn() {
        // The picker is bound to mGoogleApiClient built in onCreate; its result comes back to
        // onActivityResult with RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * RC_SIGN_IN results go to the Google handling; a successful one continues in
     * firebaseAuthWithGoogle, and a failed or cancelled one only dismisses the wait dialog. Every
     * other request code is treated as Facebook's: the dialog is dismissed and the result is
     * passed to callbackManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                firebaseAuthWithGoogle(acct);
            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The auth listener is active only while the activity is started; onStop removes it so
        // sign-in changes are not handled while the screen is hidden.
        mAuth.addAuthStateListener(mAuthListener);

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. Success sends nothing itself: the
     * auth state listener sees the new user and calls login(). Failure dismisses the wait dialog
     * and shows a toast.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("OBJECT", "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("OBJECT", "signInWithCredential:onComplete:" + task.isSuccessful());
                        if (!task.isSuccessful()) {
                            Log.w("OBJECT", "signInWithCredential", task.getException());
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(SocialLogin.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            signInButton.setVisibility(View.VISIBLE);
                            fb_button.setVisibility(View.VISIBLE);
                            Log.v("OBJECT", "Firebaseauthwithgoogle");

                        }
                    }
                });


    }

    private void login(String email, String signid, String displayName, int signin_type) throws JSONException {
        progressDialog = new ProgressDialog(SocialLogin.this, R.style.MyProgressDialogStyle);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();

        LinkedHashMap<String, String> loginData = new LinkedHashMap<>();
        loginData.put("email_address", email);

        switch (signin_type) {

            case 1:
                loginData.put("g_id", signid);
                break;

            case 2:
                loginData.put("fb_id", signid);
                break;

            case 3:
                loginData.put("password", password.getText().toString().trim());
                break;

            case 4:
                loginData.put("p_id", signid);
                break;
        }

        // The "" prefix turns a null ANDROID_ID into the text "null" rather than a missing value.
        loginData.put("did", "" + Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));


        // The shared static cursor is closed and reopened so the token comes from the current
        // USER_LOGIN_DATA row. Column 24 is sent when a row exists; otherwise the token_id
        // preference is sent, or "" when that is unset.
        if (DatabaseHandler.cursor != null) {
            DatabaseHandler.cursor.close();
        }
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            loginData.put("dtoken", DatabaseHandler.cursor.getString(24));
        } else {
            loginData.put("dtoken", sharedPreferences.getString("token_id", ""));
        }


        JSONObject loginupdate = new JSONObject(loginData);


        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST,
                CommonUtilities.LOGIN_URL, loginupdate, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // The wait dialog is dismissed before parsing, so a parse failure in the catch
                    // below does not leave it showing.
                    progressDialog.dismiss();

                    // The Google, Facebook and phone sessions end as soon as any reply arrives,
                    // success or not; password login has no provider session to end.
                    if (signin_type == 1||signin_type == 2||signin_type == 4) {
                        signOut();
                    }
                    // Success path. HANDLER_LIST is emptied before it is refilled from
                    // handler_list, so only this login's handlers remain; each entry is inserted
                    // through getting_handler_list.
                    if (response.getBoolean("status")) {

                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.HANDLER_LIST);

                        url = response.getString("ref_url");

                        ContentValues values = new ContentValues();

                        // Every successful login subscribes to the "all" topic; role and district
                        // topics are added further down.
                        FirebaseMessaging.getInstance().subscribeToTopic("all");
                        JSONArray handle_array = response.getJSONArray("handler_list");

                        for (int i = 0; i < handle_array.length(); i++) {
                            JSONObject handle_object = handle_array.getJSONObject(i);
                            String handle = handle_object.getString("handler_name");
                            String handler_id = handle_object.getString("handler_id");
                            String handler_name = handle_object.getString("name");
                            getting_handler_list(handle, handler_id, handler_name);
                        }

                        // Any missing key in user_data or the top-level reply makes getString or
                        // getInt throw JSONException. The rest of the success path is skipped and
                        // "Login failed." is shown, though tables cleared before that point stay
                        // cleared.
                        JSONArray jsonArray = response.getJSONArray("social_data");
                        JSONObject userData = response.getJSONObject("user_data");
                        jwt_token = response.getString("access_token");
                        Id = userData.getInt("id");
                        first_name = userData.getString("first_name");
                        last_name = userData.getString("last_name");
                        Email = userData.getString("email_address");
                        phone_number = userData.getString("mobile");
                        color_flag = userData.getString("colour_flag");
                        user_attendance = userData.getInt("user_attendance");
                        mute_unmute=userData.getInt("mute_flag");
                        ringtone_path = userData.getString("app_tone_path");
                        type = userData.getString("type");
                        numberProvider = userData.getString("number_provider");
                        Tagger_User = userData.getInt("tagger_user");
                        int user_manager = userData.getInt("app_user_manager");
                        int user_add_flag = userData.getInt("user_add");
                        int member_ward = userData.getInt("member_ward_flag");
                        int Donation_flag = userData.getInt("donation");
                        tone3 = userData.getString("app_tone_3");
                        tone4 = userData.getString("app_tone_4");
                        tone5 = userData.getString("app_tone_5");
                        sms_call_permission = userData.getInt("sms_call_permission");
                        priority_nofication = userData.getInt("priority_nofication");
                        share_url_text=userData.getString("share_url_text");

                        // The primary tone path is also kept in SoundPrefs under "tone", separate
                        // from the SET_TONE table.
                        SharedPreferences sharedPreferences1 = getSharedPreferences("SoundPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences1.edit();
                        editor.putString("tone", String.valueOf(userData.getString("app_tone_path")));
                        editor.apply();

                        // SUBSCRIPTION_TABLE is emptied and later gets exactly one row with the
                        // current districts and the joined roles.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.SUBSCRIPTION_TABLE);

                        ContentValues values_ = new ContentValues();

                        values_.put("C_District", userData.getString("c_district_name"));
                        values_.put("P_District", userData.getString("p_district_name"));

                        JSONArray user_role = userData.getJSONArray("user_role");

                        String user_roles = "";

                        // Compares the server email with column 3 of the stored row. Only when the
                        // account changed are the retweet, post, pop-up and inclusion tables
                        // cleared. The block, booth, ward, donation and volley-error tables are
                        // cleared whenever any stored row exists.
                        Cursor cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.USER_LOGIN_DATA, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String email_address = cursor.getString(3);
                            if (!Email.equals(email_address)) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_TABLE);
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.RETWEET_DETAILS_TABLE);
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.TWITTER_POST);
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.POP_UP_MSG);
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.INCLUSION_LIST);
                            }
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.BLOCK_LIST);
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BLOCK_TABLE);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.WARD_FOR_BOOTH);
                            DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.BOOTH_ADD);
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.DONATION_LIST);
                            DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE);
                        }
                        cursor.close();

                        // Roles are joined with a leading comma, and each becomes a topic. For
                        // example, roles [3, 5] give User_role ",3,5" and subscriptions to "c_3"
                        // and "c_5".
                        for (int i = 0; i < user_role.length(); i++) {
                            String ur = user_role.get(i).toString();
                            user_roles = user_roles + "," + ur;

                            FirebaseMessaging.getInstance().subscribeToTopic("c_" + ur);

                        }
                        values_.put("User_role", user_roles);
                        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.SUBSCRIPTION_TABLE, null, values_);

                        // District topics use the prefix "c_" for c_district_name and "p_" for
                        // p_district_name.
                        FirebaseMessaging.getInstance().subscribeToTopic("c_" + userData.getString("c_district_name"));
                        FirebaseMessaging.getInstance().subscribeToTopic("p_" + userData.getString("p_district_name"));



                        // Twitter details are written only when TWITTER_DETAIL is empty, so
                        // existing rows survive later logins; handleList is filled only on this
                        // path.
                        Cursor cursor1 = DatabaseHandler.sqLiteDatabase.rawQuery("SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
                        if (cursor1.getCount() > 0) {

                            cursor1.moveToFirst();
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String twitter_handle = jsonObject.getString("twitter_handle");
                                String twitter_oauth_token = jsonObject.getString("twitter_oauth_token");
                                String twitter_oauth_token_secret = jsonObject.getString("twitter_oauth_token_secret");
                                String twitter_user_id = jsonObject.getString("twitter_user_id");
                                String social_data_id = jsonObject.getString("social_data_id");
                                handleList.add(twitter_handle);
                                // Only handles with a non-empty token are stored. Each stored
                                // handle overwrites the same "prefs" keys, so the last one in the
                                // array ends up there.
                                if (!twitter_oauth_token.equals("")) {

                                    SharedPreferences.Editor editor_user = pref.edit();

                                    editor_user.putString("ACCESS_TOKEN", twitter_oauth_token);
                                    editor_user.putString("ACCESS_TOKEN_SECRET", twitter_oauth_token_secret);
                                    editor_user.putString("HANDLER_NAME", twitter_handle);
                                    editor_user.apply();


                                    // values is reused for each row, but every key is put again on
                                    // each pass, so no field carries over from the previous
                                    // handle.
                                    values.put("user_id", twitter_user_id);
                                    values.put("access_token", twitter_oauth_token);
                                    values.put("access_token_secret", twitter_oauth_token_secret);
                                    values.put("handler_name", twitter_handle);
                                    values.put("tweet_time_present", "");
                                    values.put("tweet_content", "");
                                    values.put("tweet_time_future", "");
                                    values.put("content_id", "");
                                    values.put("server_inc_id", social_data_id);

                                    // server_inc_id_lastdigit keeps only the last character of the
                                    // id: "47" gives "7", and a one-character id such as "5" is
                                    // stored as it is.
                                    if (social_data_id.length() == 1) {
                                        values.put("server_inc_id_lastdigit", social_data_id);
                                    } else {
                                        values.put("server_inc_id_lastdigit", "" + social_data_id.charAt(social_data_id.length() - 1));
                                    }

                                    DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.TWITTER_DETAIL, null, values);
                                }
                            }
                        }
                        cursor1.close();
                        // The old login, tone and handler-name rows are removed right before
                        // insertintotable and insert_into_tone_table write fresh ones, which keeps
                        // a single row in each of those tables.
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.HANDLER_NAME);
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.VOLLEY_ERROR_TABLE);
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.USER_LOGIN_DATA);
                        DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.SET_TONE);



                        // Monitor setup runs when is_monitor is "1" or the user type is "29".
                        if (userData.getString("is_monitor").equals("1")||type.equals("29")) {
                            CommonUtilities.check_monitor(SocialLogin.this);
                        }
                        // Writes the new USER_LOGIN_DATA row. signin_type goes in as LoginId and
                        // app_user_manager as Check_Pending_flag; the other values come from
                        // fields set above.
                        insertintotable(signin_type, userData.getString("admin_role"), userData.getString("is_monitor")
                                , userData.getString("is_notification"), type, numberProvider, Tagger_User, user_manager, user_add_flag,
                                Donation_flag, userData.getString("is_screen_notif"),userData.getString("call_beep"),
                                member_ward, userData.getString("constituency"),userData.getString("block"),
                                userData.getString("district"));
                        // This must follow the insert: the UPDATE has no WHERE clause, so it sets
                        // CheckAbraham on the single fresh row. optString gives "" when the key is
                        // absent.
                        DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.USER_LOGIN_DATA + " SET CheckAbraham = ?", new Object[]{userData.optString("check_abraham")});

                        insert_into_tone_table(tone3,tone4,tone5);

                        Toast.makeText(SocialLogin.this, "Logged in successfully", Toast.LENGTH_LONG).show();

                        // Routing after login follows the startup rules: "13" and "17" go to
                        // SelectionDashboard, "14" to SelectionPageBooth, "16" to MultipleBlock,
                        // each with sms_call_permission. Other types go to Attendance when
                        // attendance is on, without finishing this screen; otherwise they go to
                        // Dashboard with the numeric sign-in type as signid.
                        if (type.equals("13") ||
                                type.equals("14") ||
                                type.equals("16") ||
                                type.equals("17")) {

                            if (type.equals("13") ||
                                    type.equals("17")) {

                                if (Tagger_User == 1 ||Tagger_User==2) {
                                    Intent intent = new Intent(SocialLogin.this, SelectionDashboard.class);
                                    intent.putExtra("from", "login");
                                    intent.putExtra("sms_call_permission", sms_call_permission);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(SocialLogin.this, SelectionDashboard.class);
                                    intent.putExtra("from", "login");
                                    intent.putExtra("sms_call_permission", sms_call_permission);
                                    startActivity(intent);
                                    finish();
                                }

                            } else if (type.equals("14")) {
                                Intent intent = new Intent(SocialLogin.this, SelectionPageBooth.class);
                                intent.putExtra("sms_call_permission", sms_call_permission);
                                startActivity(intent);
                                finish();

                            } else if (type.equals("16")) {
                                Intent intent = new Intent(SocialLogin.this, MultipleBlock.class);
                                intent.putExtra("from", "login");
                                intent.putExtra("sms_call_permission", sms_call_permission);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            if (user_attendance == 1) {
                                Intent intent = new Intent(SocialLogin.this, Attendance.class);
                                intent.putExtra("sms_call_permission", sms_call_permission);
                                startActivity(intent);


                            } else {

                                Intent intent = new Intent(SocialLogin.this, Dashboard.class);
                                intent.putExtra("signid", signin_type);
                                intent.putExtra("sms_call_permission", sms_call_permission);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {

                        // Failed login carrying redirect_flag: any flag other than 4 replaces the
                        // login row with a pending row and opens Dasboard_pending with the reply's
                        // id, message, flag, name and number. Flag 4 only shows the message in an
                        // alert.
                        if(response.has("redirect_flag")) {
                            if (response.getInt("redirect_flag") != 4) {
                                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.USER_LOGIN_DATA);

                                // Single quotes in server text are doubled so each value stays
                                // inside its SQL string literal; O'Neil becomes 'O''Neil'. The 33
                                // values follow the column list in s1 in order, so Islogin becomes
                                // 'P', the message lands in jwt_token and the push token in
                                // Dtoken.
                                String string = "(0, '" + response.getString("name").replace("'","''") + "', '','','P','" + response.getString("number").replace("'","''") + "','','"+
                                        response.getInt("id") +"','0',0,'','','"+ response.getString("message").replace("'","''")+"','','',0,0,0,'','','','','','','"
                                        + sharedPreferences.getString("token_id","").replace("'","''")+"','','',0,0,0,0,'',0)";
                                String s1 = "INSERT INTO " + DatabaseHandler.USER_LOGIN_DATA
                                        + "(LoginId, fName, lName, Email,Islogin,Phone1,Profile_Image,Id,Flag,Count,Color_Flag,User_Role,"
                                        + "jwt_token,ref_url,setType,mute_unmute,user_attendance,check_photo,Monitor,Notification,User_type,Constituency,"
                                        + "District,Block,Dtoken,CheckAbraham,NumberProvider,Tagger_User,Check_Pending_flag,"
                                        + "Add_Member,Donation_flag,Notif_Screen,Prority_Notif" + ") VALUES " + string;

                                DatabaseHandler.sqLiteDatabase.execSQL(s1);

                                Intent intent = new Intent(SocialLogin.this, Dasboard_pending.class);
                                intent.putExtra("user_profile", "user_profile");
                                intent.putExtra("id", response.getInt("id"));
                                intent.putExtra("message", response.getString("message"));
                                intent.putExtra("flag", response.getInt("redirect_flag"));
                                intent.putExtra("name", response.getString("name"));
                                intent.putExtra("number", response.getString("number"));
                                startActivity(intent);
                            } else {
                                CommonUtilities.showAlert(SocialLogin.this, response.getString("message"));
                            }
                        }else if (signin_type != 3) {

                            if(response.getString("message").contains("You are Not a Active User ! Please contact to Admin")){
                                Toast.makeText(SocialLogin.this, response.getString("message"), 0).show();
                            } else {
                                Intent intent = new Intent(SocialLogin.this, Registration.class);
                                intent.putExtra("email", email);
                                intent.putExtra("displayName", displayName);
                                intent.putExtra("value", "login");
                                intent.putExtra("loginid", signid);
                                intent.putExtra("Phone_number", Phone_number);
                                intent.putExtra("loginValue", false);
                                startActivity(intent);
                                finish();
                            }
                        } else {

                            // A rejected password login restores the button label and state and
                            // shows the server's message; the form stays on screen for another
                            // try.
                            login.setText(getResources().getString(R.string.login));
                            login.setEnabled(true);
                            String message = response.getString("message");
                            Toast.makeText(SocialLogin.this, message, Toast.LENGTH_SHORT).show();

                        }

                    }

                } catch (JSONException e) {
                    // A reply missing an expected key ends here. The button is restored and a
                    // generic failure toast is shown; the wait dialog was already dismissed at the
                    // top of onResponse.
                    e.printStackTrace();
                    login.setText(getResources().getString(R.string.login));
                    login.setEnabled(true);
                    Toast.makeText(SocialLogin.this, "Login failed.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures re-enable the button with the login_text1 label,
                // dismiss the wait dialog and report the error through CommonUtilities, which also
                // receives the network_unavailable text.
                login.setEnabled(true);
                login.setText(getResources().getString(R.string.login_text1));

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                commonUtilities.showVolleyErrorMessage(getApplicationContext(),
                        error, getResources().getString(R.string.network_unavailable));
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Each raw response goes to showNewtworkResponse before the normal JSON parsing;
                // Volley calls this on its worker thread, not the main thread.
                commonUtilities.showNewtworkResponse(response);
                return super.parseNetworkResponse(response);
            }
        };

        // 50 seconds converts to 50,000 ms per attempt, combined with Volley's default retry count
        // and backoff multiplier.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(50);// 50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        loginRequest.setRetryPolicy(policy);

        // Queued on the app-wide singleton queue under the tag "ELITABI", which Volley can use to
        // cancel tagged requests.
        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(loginRequest, "ELITABI");

    }

    /**
     * Inserts one HANDLER_LIST row per server handler, with setflag and beepflag both starting at
     * "1". The caller has emptied the table before the loop.
     */
    private void getting_handler_list(String handle, String handler_id, String handler_name) {
        ContentValues values = new ContentValues();
        values.put("handler_id", handler_id);
        values.put("handler_name", handle);
        values.put("name", handler_name);
        values.put("setflag", "1");
        values.put("beepflag", "1");
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.HANDLER_LIST, null, values);
    }

    public boolean validation() {
        boolean validation = false;

        if ((!username.getText().toString().equals("")) && (!password.getText().toString().equals(""))) {

            if (password.getText().toString().trim().length() < 5) {
                password.setError(getResources().getString(R.string.pwd_length));
                validation = true;
            }

            if (TextUtils.isDigitsOnly(username.getText())) {
                if (username.getText().toString().trim().length() != 10) {
                    username.setError(getResources().getString(R.string.phn_num_must_be));

                    validation = true;

                }
            } else {
                if (!username.getText().toString().equals("")) {
                    String str = username.getText().toString();
                    String CHECK_EMAIL =
                            "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
                    if (!str.matches(CHECK_EMAIL)) {

                        username.setError(getResources().getString(R.string.enter_valid_email));
                        username.requestFocus();

                        validation = true;
                    } else {

                        username.setError(null);
                    }
                }
            }
        } else {
            // Here at least one field is empty. An empty username always fails, and an empty
            // password also gets its own error. With a username present, the password must be the
            // empty one, so every branch below ends with validation true. A username that is
            // neither ten digits nor a valid email gets an extra error or toast.
            if (username.getText().toString().equals("")) {
                username.setError(getResources().getString(R.string.enter_email_mobile));
                if (password.getText().toString().trim().equals("")) {
                    password.setError(getResources().getString(R.string.enter_pwd));
                }
                validation = true;
            } else {

                // mobile number entered
                if (TextUtils.isDigitsOnly(username.getText())) {

                    if ((username.getText().toString().trim().length() == 10)) {

                        if (password.getText().toString().equals("")) {
                            password.setError(getResources().getString(R.string.enter_pwd));
                            validation = true;
                        } else {
                            password.setError(null);
                            validation = false;
                        }
                    } else {
                        Toast.makeText(SocialLogin.this, getResources().getString(R.string.enter_10_digit), Toast.LENGTH_SHORT).show();
                        validation = true;
                    }
                } else {
                    Toast.makeText(SocialLogin.this, getResources().getString(R.string.val_all_field_required)
                            , Toast.LENGTH_SHORT).show();

                    if (!username.getText().toString().matches("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {

                        username.setError(getResources().getString(R.string.enter_valid_email));
                        username.requestFocus();
                        validation = true;
                    } else {

                        username.setError(null);
                    }

                    if (password.getText().toString().equals("")) {
                        password.setError(getResources().getString(R.string.enter_pwd));
                        validation = true;
                    } else {
                        password.setError(null);
                    }
                }
            }
        }
        return validation;
    }

    /**
     * Builds the USER_LOGIN_DATA row from fields set in onResponse and from the arguments. Islogin
     * is always "Y", check_photo 0, Flag "0" and Count 0, so the next start routes by this row
     * and, with attendance on, asks for the photo. The caller has already emptied the table.
     */
    public void insertintotable(int log, String admin_role, String monitor, String notification, String Set_type,
                                String numberProvider, int Tagger_User, int Chk_Pending_Flag, int Add_Member, int Donation_flag
            , String Notif_Screen,String Call_Beep,int member_ward1,String Constituency,String Block,
                                String District) {
        ContentValues values = new ContentValues();

        values.put("LoginId", log);
        values.put("fName", first_name);
        values.put("lName", last_name);
        values.put("Email", Email);
        values.put("Islogin", "Y");
        values.put("Phone1", phone_number);
        values.put("Profile_Image", profile_image);
        values.put("Id", Id);
        values.put("Flag", "0");
        values.put("Count", 0);
        values.put("Color_Flag", color_flag);
        values.put("User_Role", admin_role);
        values.put("ref_url", url);
        values.put("jwt_token", jwt_token);
        values.put("setType", "");
        values.put("mute_unmute",mute_unmute);
        values.put("user_attendance", user_attendance);
        values.put("check_photo", 0);
        values.put("Monitor", monitor);
        values.put("Notification", notification);
        values.put("User_type", Set_type);
        values.put("Constituency", Constituency);
        values.put("District",District);

        // The Select_Block placeholder text from the string resources is stored as an empty block
        // instead of the placeholder itself.
        if(!Block.equals(getResources().getString(R.string.Select_Block))) {
            values.put("Block", Block);
        }
        else
        {
            values.put("Block","");
        }
        values.put("NumberProvider", numberProvider);
        // Dtoken is taken from the token_id preference here, not from the stored row that login()
        // read for the request.
        values.put("Dtoken", sharedPreferences.getString("token_id", ""));
        values.put("Tagger_User", Tagger_User);
        values.put("Check_Pending_flag", Chk_Pending_Flag);
        values.put("Add_Member", Add_Member);
        values.put("Donation_flag", Donation_flag);
        values.put("Notif_Screen", Notif_Screen);
        values.put("Prority_Notif",priority_nofication);
        values.put("Call_Beep",Call_Beep);
        values.put("share_url_text",share_url_text);
        values.put("member_ward1",member_ward1);

        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.USER_LOGIN_DATA, null, values);
    }

    private void AuthenticateDialog() {
        // An empty handleList shows a toast; otherwise the collected handles are listed in a
        // dialog.
        if (handleList.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.dont_have_twitter_ac), Toast.LENGTH_SHORT).show();
        } else {
            listViewDialogbox();
        }
    }

    /**
     * Shows a popup of role choices. Each option is hidden unless role contains its
     * CommonUtilities constant as a substring. Telecalling stays visible only when role contains
     * TELE_CALLING and both process constants. Cancel closes the popup and deletes
     * USER_LOGIN_DATA, so the next start shows the login form.
     */
    public void showuser_role(String role) {

        //Creating the PopupWindow
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.user_role, null);
        final RadioButton social_media = (RadioButton) layout.findViewById(R.id.soical_media);
        RadioButton graphic_design = (RadioButton) layout.findViewById(R.id.graphics_design);
        RadioButton citizen_service = (RadioButton) layout.findViewById(R.id.citizen_service);
        final RadioButton telecalling = (RadioButton) layout.findViewById(R.id.tellecalling);

        Button button_cancel = (Button) layout.findViewById(R.id.cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.USER_LOGIN_DATA);
            }
        });

        String[] separated = role.split(",");

        if (!role.contains(CommonUtilities.SOCIAL_MEDIA)) {
            social_media.setVisibility(View.GONE);
        }
        if (!role.contains(CommonUtilities.GRAPHICS_DESIGN)) {
            graphic_design.setVisibility(View.GONE);
        }
        if (!role.contains(CommonUtilities.TELE_CALLING)) {

            telecalling.setVisibility(View.GONE);
        } else if (!role.contains(CommonUtilities.TELE_CALLING_PROCESS2)) {
            telecalling.setVisibility(View.GONE);

        } else if (!role.contains(CommonUtilities.TELE_CALLING_PROCESS3)) {
            telecalling.setVisibility(View.GONE);

        }
        if (!role.contains(CommonUtilities.CITIZEN_SERVICE)) {
            citizen_service.setVisibility(View.GONE);
        }

        // Picking social media closes the popup, then either shows the stored Twitter rows or a
        // toast when no handles were collected.
        social_media.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    popupWindow.dismiss();

                    if (handleList.size() == 0) {
                        Toast.makeText(SocialLogin.this, "You don't have a twitter account.", Toast.LENGTH_SHORT).show();
                    } else {
                        showHandler_name();
                    }
                }
            }
        });

        graphic_design.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Intent intent4 = new Intent(SocialLogin.this, Dashboard.class);

                    startActivity(intent4);
                    popupWindow.dismiss();
                }
            }
        });

        citizen_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    Intent intent = new Intent(SocialLogin.this, Dashboard.class);
                    intent.putExtra("signid", signId);
                    startActivity(intent);

                    popupWindow.dismiss();
                }
            }
        });

        telecalling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(SocialLogin.this, Dashboard.class);
                    intent.putExtra("signid", signId);
                    startActivity(intent);
                }
            }
        });

        //Instantiate popup window
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        //Display the popup in the center
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Lists the collected handles in a dialog that cannot be cancelled or closed by touching
     * outside; OK opens GettingEmail.
     */
    public void listViewDialogbox() {

        CharSequence[] name = handleList.toArray(new String[handleList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.choose_ac));

        builder.setCancelable(false);

        builder.setItems(name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });

        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(SocialLogin.this, GettingEmail.class);
                startActivity(intent);
            }
        }

        );

        // create and show the alert dialog
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Shows a popup with one row per stored Twitter account, built by getdata into main_linear. OK
     * closes it and opens GettingEmail.
     */
    public void showHandler_name() {

        //Creating the PopupWindow
        LayoutInflater inflater = LayoutInflater.from(SocialLogin.this);
        View layout = inflater.inflate(R.layout.handler_layout, null);

        main_linear = (LinearLayout) layout.findViewById(R.id.main_linear);

        Button button_cancel = (Button) layout.findViewById(R.id.ok);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow1.dismiss();
                Intent intent = new Intent(SocialLogin.this, GettingEmail.class);
                startActivity(intent);
            }
        });
        popupWindow1 = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        popupWindow1.setOutsideTouchable(false);
        popupWindow1.setFocusable(false);

        popupWindow1.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // Replaces the shared static cursor and closes it below. Columns are read by position: 0
        // user id, 1 token, 2 secret, 3 handle.
        DatabaseHandler.cursor = DatabaseHandler.sqLiteDatabase.rawQuery(" SELECT * FROM " + DatabaseHandler.TWITTER_DETAIL, null);
        int i = -1;
        if (DatabaseHandler.cursor.getCount() > 0) {
            DatabaseHandler.cursor.moveToFirst();
            do {
                i++;
                String access_token = DatabaseHandler.cursor.getString(1);
                String access_token_secret = DatabaseHandler.cursor.getString(2);
                String user_id = DatabaseHandler.cursor.getString(0);
                String handler = DatabaseHandler.cursor.getString(3);
                // A token stored as the text "null" marks the account as not authorised and gets
                // the gray tick.
                if (access_token.equals("null")) {
                    getdata(handler, 0, DatabaseHandler.cursor.getCount(), i);
                } else {
                    getdata(handler, 1, DatabaseHandler.cursor.getCount(), i);
                }

            } while (DatabaseHandler.cursor.moveToNext());
        }
        DatabaseHandler.cursor.close();
    }


    /**
     * Adds one horizontal row to main_linear: a 50×50 tick image (gray when tick is 0) followed by
     * the handle text, tagged with the handle. number sizes the arrays and x indexes the row
     * within them, so x must be below number. showHandler_name passes the cursor count and a
     * 0-based row index.
     */
    public void getdata(String handler, int tick, int number, int x)

    {

        tv = new TextView[number];
        iv = new ImageView[number];


        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams rrrr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(rrrr);


        LinearLayout.LayoutParams rr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rr.setMargins(20, 20, 20, 20);
        tv[x] = new TextView(this);
        tv[x].setTextSize(14);

        tv[x].setText(handler);

        tv[x].setLayoutParams(rr);
        tv[x].setTag(handler);
        tv[x].setTextColor(getResources().getColor(R.color.white));

        View view = new View(this);

        LinearLayout.LayoutParams mmmm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundResource(R.color.view_color);
        view.setLayoutParams(mmmm);


        LinearLayout.LayoutParams mm = new LinearLayout.LayoutParams(50, 50);
        mm.setMargins(20, 15, 20, 20);
        iv[x] = new ImageView(this);
        if (tick == 0) {

            iv[x].setImageResource(R.drawable.tick_gray); //setting image of tick

        } else {
            iv[x].setImageResource(R.drawable.tickiconsmall);   //setting image of tick

        }

        iv[x].setLayoutParams(mm);

        ll.addView(iv[x]);
        ll.addView(tv[x]);


        main_linear.addView(ll);

    }


    @Override
    public void onBackPressed() {

        // Back and the toolbar's home button both open Login and finish this screen instead of
        // following the back stack.
        Intent intent = new Intent(SocialLogin.this, Login.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(SocialLogin.this, Login.class);
            startActivity(intent);
            finish();
        }
        // Returns true for every item, so menu selections never reach the default handling.
        return true;
    }

    /**
     * Starts SMS verification for "+91" followed by the ten typed digits, with a 60-second timeout
     * tied to this activity. Results go to mCallbacks, and onCodeSent stores the id that verify()
     * needs.
     */
    public void firebaseVerify(String number){

        Toast.makeText(SocialLogin.this, getResources().getString(R.string.code),Toast.LENGTH_SHORT).show();
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+91"+number,
                60,
                TimeUnit.SECONDS,
                SocialLogin.this,
                mCallbacks );

    }

    public void verify(String code) {
        // Pairs the id saved by onCodeSent with the six-character code from the dialog; Firebase
        // checks the pair when signing in.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
        signInWithPhoneAuthCredential(credential);
    }

    /**
     * Signs in with the phone credential. On success it dismisses both dialogs and follows
     * check_sign_in exactly as onVerificationCompleted does. On failure the wait dialog goes; only
     * an invalid-credential error shows the invalid_code toast, and the code field stays open for
     * another try.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            tDialog.dismiss();
                            if(check_sign_in) {

                                try {

                                    login("",Phone_number,"",4);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                signOut();
                                Intent intent = new Intent(SocialLogin.this, Registration.class);
                                intent.putExtra("loginValue", true);
                                intent.putExtra("Phone_number", Phone_number);
                                startActivity(intent);
                                finish();
                            }
                            Toast.makeText(SocialLogin.this, getResources().getString(R.string.verified), Toast.LENGTH_SHORT).show();

                        } else {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(SocialLogin.this, getResources().getString(R.string.invalid_code), Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                });
    }

    /**
     * Asks a yes/no question with message, then routes by val: 1 to SelectionPage, 2 to
     * SelectionPageBooth, 3 to MultipleBlock. "Yes" first clears the block, ward and booth tables;
     * "No" keeps them. Any other val only closes the dialog.
     */
    public void showAlert(Context context, String message, final int val) {

        if (message != null && !message.equals("null") && !message.equals("")) {

        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.BLOCK_LIST);
                DatabaseHandler.sqLiteDatabase.execSQL(" DELETE FROM " + DatabaseHandler.BLOCK_TABLE);
                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.WARD_FOR_BOOTH);
                DatabaseHandler.sqLiteDatabase.execSQL("DELETE FROM " + DatabaseHandler.BOOTH_ADD);

                if (val == 1) {
                    Intent intent = new Intent(SocialLogin.this, SelectionPage.class);
                    intent.putExtra("from", "login");
                    startActivity(intent);
                    finish();
                } else if (val == 2) {
                    Intent intent = new Intent(SocialLogin.this, SelectionPageBooth.class);
                    startActivity(intent);
                    finish();
                } else if (val == 3) {
                    Intent intent = new Intent(SocialLogin.this, MultipleBlock.class);
                    intent.putExtra("from", "login");
                    startActivity(intent);
                    finish();
                }


            }

        });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (val == 1) {
                    Intent intent = new Intent(SocialLogin.this, SelectionPage.class);
                    intent.putExtra("from", "login");
                    startActivity(intent);
                    finish();
                } else if (val == 2) {
                    Intent intent = new Intent(SocialLogin.this, SelectionPageBooth.class);
                    startActivity(intent);
                    finish();
                } else if (val == 3) {
                    Intent intent = new Intent(SocialLogin.this, MultipleBlock.class);
                    intent.putExtra("from", "login");
                    startActivity(intent);
                    finish();
                }

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Writes one SET_TONE row with the three extra tones from the login reply; login() empties the
     * table before calling this.
     */
    public void insert_into_tone_table(String q,String f,String w)
    {
        ContentValues values = new ContentValues();
        values.put("Tone1", q);
        values.put("Tone2", f);
        values.put("Tone3", w);
        DatabaseHandler.sqLiteDatabase.insert(DatabaseHandler.SET_TONE, null, values);
    }

    @Override
    protected void onResume() {

        // The saved language is applied before super.onResume(), each time the screen comes back
        // to the foreground.
        CommonUtilities.changeLang(this, CommonUtilities.getlanugage());
        super.onResume();
    }
}
