/*
 * Shows a leave preview for cancellation. onCreate sets the layout, styles the toolbar, then
 * places a CancelLeaveFragment in the fragment_preview container, passing the launching intent's
 * extras as its arguments. Views are fetched through findCachedView, which keeps findViewById
 * results in a map created on first use. The toolbar title is set to the leave string each time
 * the options menu is prepared.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.ViewIds;
import mobi.calrono.app.leavemanagement.Fragment.CancelLeaveFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.TealTheme;

public final class CancelPreviewActivity extends BaseCalronoActivity {

    private HashMap viewCache;
    private TealTheme prefs;


    /**
     * The intent extras go to the fragment unchanged; if there are none, the fragment gets null
     * arguments. The fragment is not added to the back stack.
     */
    private void showPreviewFragment() {
        Fragment fragment = new CancelLeaveFragment();
        Intent intent = this.getIntent();
        Bundle args = intent.getExtras();
        fragment.setArguments(args);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_preview, fragment, "leave_preview");
        transaction.commit();
    }

    /**
     * Creates actionBarHelper from the theme and makes the same toolbar the support action bar, so
     * the options menu shows in it; navigation clicks go to DelayedBackClickListener.
     */
    public void initToolbar() {
        Context applicationContext = this.getApplicationContext();



            prefs = new TealTheme(applicationContext);
            actionBarHelper = new ToolbarStyler((Toolbar) findCachedView(ViewIds.tool_bar), prefs);
            setSupportActionBar((Toolbar) findCachedView(ViewIds.tool_bar));
            setStatusAndNavBarColor(prefs.statusBarColor);
            getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
            getActionBarHelper().setNavigationClickListener(new DelayedBackClickListener(this));


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cancel_preview);
        this.initToolbar();
        this.showPreviewFragment();
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        actionBarHelper.setTitleStyled(getString(R.string.leave));
        return super.onPrepareOptionsMenu(menu);
    }

        // Looks a view up once and keeps it for later calls
        public View findCachedView(int id) {
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }

            View view = (View)this.viewCache.get(id);
            // A null lookup is stored too, but a null entry reads as a miss, so findViewById is
            // tried again on every later call until the view is found.
            if (view == null) {
                view = this.findViewById(id);
                this.viewCache.put(id, view);
            }

            return view;
        }

        @Override
        public String getScreenName() {
            return null;
        }


    }
