/*
 * Opens the URL passed in the intent extra "url" in a WebView with JavaScript enabled, under a
 * toolbar with an up arrow. A progress dialog is shown in onCreate before loading starts, and the
 * nested WebViewClient closes it once a page finishes, so the activity and that client share the
 * dialog field. Back and the up arrow both start SocialMediaFeature and finish this activity,
 * rather than returning through the back stack.
 */
package in.org.pelvefen.android.Social_Media;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.org.pelvefen.android.R;

public class GetContent extends AppCompatActivity {

    WebView webview;

    ActionBar actionBar;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_content);

        Toolbar my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        actionBar = getSupportActionBar();
        // The toolbar must be installed before the getSupportActionBar calls below, which then act
        // on it. actionBar is read one line earlier, so it holds whatever action bar existed
        // before the toolbar was set.
        setSupportActionBar(my_toolbar);

        // pd is dismissed by MyWebViewClient when the page finishes loading.
        pd = ProgressDialog.show(GetContent.this, "", getResources().getString(R.string.please_wait));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string. Get_Content);

        webview = (WebView) findViewById(R.id.webview);

        // No default is given: if the extra is absent, url is null and is passed as is to loadUrl.
        String url=getIntent().getStringExtra("url");

        final WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // With this client set, links open inside the WebView, and onPageFinished can close pd.
        webview.setWebViewClient(new MyWebViewClient(GetContent.this));

        webview.loadUrl(url);

    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(GetContent.this, SocialMediaFeature.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(GetContent.this, SocialMediaFeature.class));
            finish(); // close this activity and return to preview activity (if there is any)
        }

        // true is returned for every item, home or not, so each menu event is marked as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Precondition: pd must already be assigned when a page finishes loading, or the isShowing call
     * throws NullPointerException.
     */
    class MyWebViewClient extends WebViewClient {

        private Context context;
        public MyWebViewClient(Context context) {
            this.context=context;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished can run more than once for one load, for example on redirects, but
            // the dialog is only dismissed while it is still showing.
            if (pd.isShowing()){
                pd.dismiss();
            }
        }
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Defers to WebViewClient, which returns false, so the WebView loads each link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
}
