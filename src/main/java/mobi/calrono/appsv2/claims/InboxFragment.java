/*
 * Hosts a paged claims screen. The ClaimsFragment page is always present, and a MyClaimsFragment
 * inbox page is added only when the cached user details mark the user as a manager. Each page
 * keeps its own filter JSON. The toolbar filter item opens AppReportFilterActvity with the current
 * page's filter and its metadata, and onActivityResult sends the returned filter to that page.
 * updateFilterIcon runs on menu creation, on page change through TabPageChangeListener, and on
 * each filter result, so the icon always reflects the visible page's filter.
 */
package mobi.calrono.appsv2.claims;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.claims.MyClaimsFragment;
import mobi.calrono.appsv2.AppActivity;
import mobi.calrono.appsv2.filter.AppReportFilterActvity;

import org.json.JSONArray;
import org.json.JSONObject;

public class InboxFragment extends androidx.fragment.app.Fragment {
    /**
     * The request code for the filter screen, which onActivityResult checks before it reads a
     * filter result.
     */
    static int requestCode = 1;
    View rootView;
    Context context;
    MyClaimsFragment inboxTab;
    ClaimsFragment claimsTab;
    TabLayout tabLayout;
    ViewPager viewPager;
    InboxPagerAdapter pagerAdapter;

    /**
     * Points to whichever of claimsFilter or inboxFilter belongs to the page the last filter
     * dialog was opened from.
     */
    JSONObject activeFilter = new JSONObject();
    JSONObject claimsFilter = new JSONObject();
    JSONObject inboxFilter = new JSONObject();
    /**
     * Page order follows the order items are added here: index 0 is the claims page, and index 1
     * is the inbox page when it exists.
     */
    List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
    private MenuItem filterMenuItem;
    AppActivity activity;

    private void showFilterDialog() {
        JSONArray filterMeta;
        // The filter and its metadata are chosen by the type of the current page. ClaimsFragment
        // uses "filters", and the inbox uses "manager_filters" from the app data.
        int index = viewPager.getCurrentItem();
        if (pagerAdapter.getItem(index) instanceof ClaimsFragment) {
            activeFilter = claimsFilter;
            filterMeta = activity.getAppData().optJSONArray("filters");
        } else {
            activeFilter = inboxFilter;
            filterMeta = activity.getAppData().optJSONArray("manager_filters");
        }
        // The filter screen gets the metadata, app id and current filter as JSON strings. With no
        // metadata, only a toast is shown.
        if (filterMeta != null) {
            Intent intent = new Intent(activity, AppReportFilterActvity.class);

            intent.putExtra("filterMeta", filterMeta.toString());
            intent.putExtra("appId", activity.getAppId());
            intent.putExtra("filter", activeFilter.toString());
            startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so a recreated view returns the same root and the tabs are
        // set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.rmb_inbox, container, false);
            activity = (AppActivity) getActivity();
            context = activity.getApplicationContext();
            setHasOptionsMenu(true);
            bindViews();
            setupTabs();
        }
        return rootView;
    }

    private void bindViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_selector);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
    }

    private void setupTabs() {
        fragments.add(claimsTab = new ClaimsFragment());
        JSONObject userDetails = DataCache.getJsonObject(context, "userDetails_" + activity.accountId);
        // A missing details object or a missing "isManager" value counts as 0, which means no
        // inbox page.
        int canApprove = userDetails != null ? userDetails.optInt("isManager", 0) : 0;
        if (canApprove == 0) {
            // With a single page the tab strip is hidden, though the pager still shows the claims
            // page.
            tabLayout.setVisibility(View.GONE);
        } else {
            fragments.add(inboxTab = new MyClaimsFragment());
            // With two pages the limit is 1, which keeps the other page alive while one is shown.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
        }
        // Must come after the fragments list is filled, since the adapter counts and returns its
        // entries. Its titles also need context, which is set in onCreateView. The tabs live in the
        // activity's manager, as the pages they open there name them as their target fragment.
        pagerAdapter = new InboxPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.calrono_title));
        tabLayout.setupWithViewPager(viewPager);
    }

    public void updateFilterIcon(JSONObject filter) {
        if (filterMenuItem != null) {
            // Any non-empty filter object shows the enabled icon; for example {} gives the plain
            // icon. Before the menu exists, filterMenuItem is null and the call does nothing.
            if (filter.length() > 0) {
                filterMenuItem.setIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_filter_enabled));
            } else {
                filterMenuItem.setIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.icon_filter));
            }
            // The icon is tinted again after each swap, because each new drawable arrives
            // untinted.
            activity.actionBarHelper.tintIcon(filterMenuItem.getIcon());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result must carry "data" (the filter to show, passed to the page and to the icon)
        // and "filter" (the raw filter kept for the next dialog).
        if (requestCode == InboxFragment.requestCode && resultCode == Activity.RESULT_OK) {
            int index = viewPager.getCurrentItem();

            JSONObject filterShown = AppHelper.parseJsonObject(data.getStringExtra("data"));
            activeFilter = AppHelper.parseJsonObject(data.getStringExtra("filter"));
            updateFilterIcon(filterShown);
            // The current page decides which stored filter is replaced. The claims page gets the
            // shown filter through deleteTemporaryReport, and the inbox page gets it through
            // setFilters.
            if (pagerAdapter.getItem(index) instanceof ClaimsFragment) {
                claimsFilter = activeFilter;
                claimsTab.deleteTemporaryReport(filterShown);
            } else {
                inboxFilter = activeFilter;
                inboxTab.setFilters(filterShown);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the filter item is handled here. Every item still goes on to the superclass.
        if (id == R.id.action_filter) {
            showFilterDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.rmb_inbox_menu, menu);
        // The item is kept so updateFilterIcon can change its icon later.
        filterMenuItem = menu.findItem(R.id.action_filter);
        activity.getActionBarHelper().tintMenuIcons(menu);
        activity.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(activity, R.drawable.icon_back));
        activity.getActionBarHelper().setNavigationClickListener(new BackClickListener(this));
        activity.getActionBarHelper().setTitleStyled(activity.getAppData().optString("appname"));

        // When the menu is rebuilt after the tabs exist, this applies the selected tab's filter
        // state to the new icon.
        if (pagerAdapter !=null && tabLayout !=null){
            if (pagerAdapter.getItem(tabLayout.getSelectedTabPosition()) instanceof ClaimsFragment) {
                updateFilterIcon(claimsFilter);
            } else {
                updateFilterIcon(inboxFilter);
            }
        }
    }

    /**
     * A state pager adapter over the shared fragments list, so adding to that list changes the
     * page count.
     */
    class InboxPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        /**
         * Titles match the page order in fragments: "my claims" first, then "inbox". This reads
         * context, so the adapter is built only after onCreateView sets it.
         */
        String[] titles = new String[]{context.getString(R.string.my_claims), context.getString(R.string.inbox)};

        InboxPagerAdapter(androidx.fragment.app.FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Returning null gives the pager no saved adapter state to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
