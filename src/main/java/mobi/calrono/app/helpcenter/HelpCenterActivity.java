package mobi.calrono.app.helpcenter;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.svasa.R;

/**
 * The help pages of the app's server in a web view. It needs no signed-in account, so the login
 * screen opens it too (with a "signup" extra).
 */
public class HelpCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        WebView webView = findViewById(R.id.helpcenter_webview);
        webView.loadUrl(AppConstants.websiteUrl + "help-center/");
    }
}
