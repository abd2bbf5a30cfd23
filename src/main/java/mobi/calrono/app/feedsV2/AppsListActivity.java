/*
 * Shows the full app list screen. It inflates a layout with a toolbar and a holder, styles the
 * toolbar and system bars from the shared theme, and places a new AppListFragment in the holder.
 * The back icon, title and finish-on-tap are set when the options menu is created, through the
 * helper that initAppBar builds.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.landing.AppListFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.SharedTheme;

public class AppsListActivity extends BaseCalronoActivity {

    SharedTheme sharedTheme;

    /**
     * Needs toolbar to be assigned already; onCreate looks it up first so that both
     * setSupportActionBar and the ToolbarStyler get the real view.
     */
    public void initAppBar() {
        this.setSupportActionBar(toolbar);
        sharedTheme = SharedTheme.getInstance(this.getApplicationContext(), 1);

        this.actionBarHelper = new ToolbarStyler(toolbar, sharedTheme);
        this.setStatusAndNavBarColor(sharedTheme.fgColor);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_apps_list);

        toolbar = findViewById(R.id.tool_bar);

        this.initAppBar();


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The replace runs on every onCreate, so after a recreation a fresh fragment takes the
        // holder; the "apps" tag lets it be found by name.
        fragmentTransaction.replace(R.id.holder, new AppListFragment(), "apps");
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_back));
        this.getActionBarHelper().setTitle(this.getString(R.string.all_apps_title));
        this.getActionBarHelper().setNavigationOnClickListener(v -> finish());

        return true;
    }

    Toolbar toolbar;
}
