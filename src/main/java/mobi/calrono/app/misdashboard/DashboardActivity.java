/*
 * Hosts the dashboard screen: onCreate sets the layout, styles the toolbar and places a
 * DashboardMisFragment in the root layout. Toolbar lookups go through findCachedView, which stores
 * findViewById results in a map keyed by view id, so the repeated lookups in setupToolbar reuse
 * one view. The title is set when the options menu is created, not in onCreate.
 */
package mobi.calrono.app.misdashboard;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;

import java.util.HashMap;

import mobi.calrono.app.CalronoAccountsBaseActivity;
import mobi.calrono.app.ViewIds;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.AccentTheme;
import mobi.calrono.appsv2.theme.BaseTheme;

public final class DashboardActivity extends CalronoAccountsBaseActivity {
  // DashboardMisFragment casts its host to CalronoAccountsBaseActivity.
  private HashMap viewCache;

  private final void showDashboardFragment() {
    DashboardMisFragment dashboardFragment = new DashboardMisFragment();
    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
    // replace swaps out any fragment already in root_layout, such as one restored after
    // recreation, instead of stacking a second dashboard on top of it.
    transaction.replace(R.id.root_layout, dashboardFragment);
    transaction.commit();
  }

  public void setupToolbar() {
    BaseTheme baseTheme = new AccentTheme(this.getApplicationContext());
    // The styler must be assigned here, before the setNavigationIcon and
    // setNavigationClickListener calls below reach it through getActionBarHelper.
    this.actionBarHelper = new ToolbarStyler((Toolbar)this.findCachedView(ViewIds.tool_bar), baseTheme);
    // Makes the toolbar the support action bar that onCreateOptionsMenu later gives its title.
    this.setSupportActionBar((Toolbar)this.findCachedView(ViewIds.tool_bar));
    Toolbar toolbar = (Toolbar)this.findCachedView(ViewIds.tool_bar);
    toolbar.setBackgroundColor(baseTheme.backgroundColor);
    this.setStatusAndNavBarColor(baseTheme.surfaceColor);
    this.getActionBarHelper().setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
    this.getActionBarHelper().setNavigationClickListener(new BackButtonListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setContentView must run before setupToolbar, because findCachedView searches the content
    // view and would find no toolbar before it.
    this.setContentView(R.layout.activity_dashboard);
    this.setupToolbar();
    this.showDashboardFragment();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    ActionBar supportActionBar = this.getSupportActionBar();
    // getSupportActionBar returns null when no action bar has been set, so the title is only set
    // when one exists.
    if(supportActionBar != null) {
      supportActionBar.setTitle("Dashboard");
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public String getScreenName() {
    return null;
  }

  // Looks a view up once and caches it by id
  public View findCachedView(int viewId) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(viewId);
    // A cache miss, or a stored null, triggers a fresh findViewById and stores the result, so a
    // lookup that found nothing is retried on the next call.
    if(view == null) {
      view = this.findViewById(viewId);
      this.viewCache.put(viewId, view);
    }

    return view;
  }
}
