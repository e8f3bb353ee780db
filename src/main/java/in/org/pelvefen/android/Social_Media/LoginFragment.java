package in.org.pelvefen.android.Social_Media;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import in.org.pelvefen.android.Database.DatabaseHandler;
import in.org.pelvefen.android.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter authorization for the handle in the "name" argument (or the "Name" saved in MyPrefs by
 * GettingEmail). It gets a request token with the consumer pair TwiterTestOnApp stored in its
 * preferences, lets the user sign in in a WebView, exchanges the verifier for an access token and
 * stores it in TWITTER_DETAIL for that handle.
 */
public class LoginFragment extends Fragment {
    static final String CALLBACK_URL = "pelvefen-twitter://callback";
    View view;
    WebView webView;
    TextView status;
    String name = "";
    Twitter twitter;
    RequestToken requestToken;
    String error = "";

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.twitter_login_fragment, container, false);
        webView = (WebView) view.findViewById(R.id.twitter_login_webview);
        status = (TextView) view.findViewById(R.id.twitter_login_status);

        name = getArguments().getString("name");
        if (name == null) {
            name = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("Name", "");
        }

        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
        twitter = new TwitterFactory().getInstance();
        twitter.setOAuthConsumer(pref.getString("CONSUMER_KEY", ""), pref.getString("CONSUMER_SECRET", ""));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Twitter redirects here after sign-in with the verifier as a query parameter.
                if (url.startsWith(CALLBACK_URL)) {
                    new GetAccessToken().execute(Uri.parse(url).getQueryParameter("oauth_verifier"));
                    return true;
                }
                return false;
            }
        });
        status.setText("Connecting to Twitter for " + name + " ...");
        new GetRequestToken().execute();
        return view;
    }

    private void showFailure() {
        status.setText("Twitter authorization failed: " + error);
        Toast.makeText(getActivity(), "Twitter authorization failed", Toast.LENGTH_SHORT).show();
    }

    class GetRequestToken extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                return requestToken.getAuthenticationURL();
            } catch (TwitterException e) {
                e.printStackTrace();
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String url) {
            if (url != null) {
                status.setText(name);
                webView.loadUrl(url);
            } else {
                showFailure();
            }
        }
    }

    class GetAccessToken extends AsyncTask<String, String, AccessToken> {
        @Override
        protected AccessToken doInBackground(String... verifier) {
            try {
                return twitter.getOAuthAccessToken(requestToken, verifier[0]);
            } catch (TwitterException e) {
                e.printStackTrace();
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(AccessToken accessToken) {
            if (accessToken == null) {
                showFailure();
                return;
            }
            // TwitterAccountListing shows a handle as authorized when its access_token is not "null".
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", String.valueOf(accessToken.getUserId()));
            contentValues.put("access_token", accessToken.getToken());
            contentValues.put("access_token_secret", accessToken.getTokenSecret());
            DatabaseHandler.sqLiteDatabase.update(DatabaseHandler.TWITTER_DETAIL, contentValues, "handler_name = ?", new String[]{name});
            DatabaseHandler.sqLiteDatabase.execSQL(" UPDATE " + DatabaseHandler.TWITTER_ACCOUNT_DETAIL + " SET authorize_flag = '1' WHERE twitter_handle_name = ?", new Object[]{name});
            Toast.makeText(getActivity(), "Authorized " + accessToken.getScreenName(), Toast.LENGTH_SHORT).show();
            // The host routes back to GettingEmail or TwitterAccountListing and finishes.
            getActivity().onBackPressed();
        }
    }
}
