package mobi.calrono.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.tabfonts.TabStyler;
import mobi.calrono.appsv2.theme.BaseTheme;
import mobi.calrono.appsv2.theme.SharedTheme;

import org.json.JSONObject;

/**
 * Web login: page 0 scans a QR code to sign the user in on the web (QrScanFragment), page 1 lists
 * the account's web sessions with a logout for each and for all (WebLoginSessionsFragment). Opened
 * from the More screen with the account under "accountDetailsDto".
 */
public class WebLoginSessionsActivity extends BaseCalronoActivity {
    public BaseTheme theme;
    public ViewPager pager;
    public TabLayout tabLayout;
    public ProgressBar loadingBar;
    /**
     * The web sessions shown by the list, newest first; WebLoginSessionsResponseHandler rebuilds
     * it from each reply.
     */
    public ArrayList<JSONObject> sessions = new ArrayList<>();
    public QrScanFragment scannerFragment;
    public WebLoginSessionsFragment sessionsFragment;

    @Override
    public String getScreenName() {
        return "Web Login";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login_sessions);
        theme = SharedTheme.getInstance(getApplicationContext(), 1);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionBarHelper = new ToolbarStyler(toolbar, theme);
        actionBarHelper.setTitleStyled(getString(R.string.web_login));
        setSupportActionBar(toolbar);
        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setNavigationClickListener(new WebLoginSessionsBackListener(this));
        setStatusAndNavBarColor(theme.surfaceColor);

        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);

        scannerFragment = new QrScanFragment();
        sessionsFragment = new WebLoginSessionsFragment();
        pager.setAdapter(new SessionsPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new WebLoginSessionsPageListener(this));
        tabLayout.setupWithViewPager(pager);
        TabStyler.setTabTitles(tabLayout, this, new String[]{getString(R.string.scan_qr_code), getString(R.string.web_logins)}, 0, theme);
    }

    /**
     * Asks the server for the account's web sessions; WebLoginSessionsResponseHandler fills the
     * list from the "status" array of the reply.
     */
    public void sendLoginDeviceInfo() {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "userid", accountDetails.optString("userId"));
        AppHelper.putJsonValue(data, "account", accountDetails.optString("accountId"));
        AppHelper.putJsonValue(json, "url", AppConstants.websiteUrl + "calrono/login-device-info/");
        AppHelper.putJsonValue(json, "data", data);
        new ServerRequestTask(this, new WebLoginSessionsResponseHandler(this), 2, accountDetails.optString("accountId")).execute(json);
    }

    /**
     * A short buzz when a web login succeeds.
     */
    public void vibrate() {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }

    /**
     * The scanner, then the session list.
     */
    class SessionsPagerAdapter extends FragmentPagerAdapter {
        SessionsPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? scannerFragment : sessionsFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.scan_qr_code) : getString(R.string.web_logins);
        }
    }
}
