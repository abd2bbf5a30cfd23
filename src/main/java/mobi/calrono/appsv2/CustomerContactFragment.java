/*
 * Hosts one or two swipeable contact-list pages, chosen from the host activity's customer config,
 * plus the toolbar menu that drives them. getAppNames decides how many tabs the adapter reports.
 * getItem maps each position to a list fragment, which createFragment registers in fragmentsByName
 * under its config key. Search, reload and the done action reach the lists only through that map.
 * Importing a contact requests the contacts permission if needed, otherwise opens the system
 * picker and hands the picked URI to a background load task.
 */
package mobi.calrono.appsv2;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.HashMap;

import mobi.calrono.app.svasa.R;

public class CustomerContactFragment extends Fragment {
    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;
    AppActivity hostActivity;
    ContactPagerAdapter pagerAdapter;

    /**
     * List fragments keyed by config key, contacts or customers. createFragment fills it as the
     * pager builds pages; search updates and the done action read it. It stays null until the
     * first onCreateView.
     */
    HashMap<String, CustomerContactListFragment> fragmentsByName;

    /**
     * Titles come from each section's appname. With both sections present the order is contacts,
     * then customers; with one section there is one title. No config, or neither section, gives
     * null, and the adapter then reports zero pages. This order must match getItem's position
     * mapping.
     */
    private String[] getAppNames() {
        String[] appNames;
        if (hostActivity.getCustomerConfig() != null) {
            if (hostActivity.getCustomerConfig().has("contacts") && hostActivity.getCustomerConfig().has("customers")) {
                appNames = new String[]{hostActivity.getCustomerConfig().optJSONObject("contacts").optString("appname"),
                        hostActivity.getCustomerConfig().optJSONObject("customers").optString("appname")};
            }
            else if (hostActivity.getCustomerConfig().has("contacts")) {
                appNames = new String[]{hostActivity.getCustomerConfig().optJSONObject("contacts").optString("appname")};
            } else if (hostActivity.getCustomerConfig().has("customers")) {
                appNames = new String[]{hostActivity.getCustomerConfig().optJSONObject("customers").optString("appname")};
            }
            else
            {
                appNames = null;
            }
        } else {
            appNames = null;
        }
        return appNames;
    }

    /**
     * Submits the list fragment of the page the pager is currently showing, using the same
     * position mapping as getItem.
     */
    private void submitFirstTab() {
        if (fragmentsByName != null) {
            // Position 0 is contacts when that section exists, otherwise customers, the same rule
            // getItem uses. For example, with only customers configured, page 0 resolves to
            // customers.
            String key = viewPager.getCurrentItem() == 0 && hostActivity.getCustomerConfig().has("contacts")
                    ? "contacts" : "customers";
            CustomerContactListFragment fragment = fragmentsByName.get(key);
            if (fragment != null) {
                fragment.buildLocationJson();
            }
        }
    }

    /**
     * When READ_CONTACTS is not granted, this call only requests it and opens no picker; below
     * Jelly Bean it does nothing at all. Request code 179 is shared by the permission request and
     * the picker.
     */
    private void pickContact() {
        int hasReadContactPermission = ContextCompat.checkSelfPermission(hostActivity,
                Manifest.permission.READ_CONTACTS);

        if (hasReadContactPermission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        179);
            }
        } else {
            Intent contactPickerIntent = new Intent(
                    Intent.ACTION_PICK);
            contactPickerIntent.setType(
                    ContactsContract.Contacts.CONTENT_TYPE);
            startActivityForResult(contactPickerIntent, 179);
        }
    }

    private void findViews() {
        tabLayout = rootView.findViewById(R.id.tab);
        viewPager = rootView.findViewById(R.id.viewpager);
    }

    private void setupViewPager() {
        // The adapter reads its tab titles once, at construction, so the page count reflects the
        // config only as it stood at this point.
        pagerAdapter = new ContactPagerAdapter(hostActivity.getApplicationContext(), hostActivity.getSupportFragmentManager());
        // A limit of 3 covers both possible pages, so each list fragment stays built and
        // registered in the map.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

    }

    private void setupTabLayout() {

        // In contacts or customers mode the tab strip is hidden. Otherwise the tabs are bound to
        // the pager and take their titles from getPageTitle.
        if (hostActivity.mode != null && (hostActivity.mode.equals("customers")
                || hostActivity.mode.equals("contacts"))) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.calrono_title));
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    private void setupNavigation() {
        hostActivity.getToolbar().setNavigationOnClickListener(new CloseActivityClickListener(this));
    }

    private void updateToolbarTitle() {
        // Contacts or customers mode gets a fixed localized title. Any other mode, including null,
        // uses the config's top-level appname.
        if (hostActivity.mode != null && (hostActivity.mode.equals("customers")
                || hostActivity.mode.equals("contacts"))) {
            if (hostActivity.mode.equals("contacts")) {
                hostActivity.getToolbar().setTitle(getString(R.string.contacts));
            } else if (hostActivity.mode.equals("customers")) {
                hostActivity.getToolbar().setTitle(getString(R.string.customers));
            }
        } else {
            hostActivity.getToolbar().setTitle(hostActivity.getCustomerConfig()
                    .optString("appname"));
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a successful result with code 179 starts a load, so a cancelled pick is ignored.
        // The picked content URI goes, together with a new importer, to a background task.
        if (resultCode == Activity.RESULT_OK) {
            if (reqCode == 179) {
                Uri uri = data.getData();
                ContactImporter contactParser = new ContactImporter(hostActivity);
                ContactLoadTask cursorTask = new ContactLoadTask(this,
                        uri, contactParser);
                cursorTask.execute();

            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.customer_contact_landing, menu);
        hostActivity.getActionBarHelper().attachMenu(menu);
        hostActivity.getActionBarHelper().setBackIcon(ContextCompat.getDrawable(hostActivity, R.drawable.icon_back));
        updateToolbarTitle();
        hostActivity.getToolbar().setTitleTextColor(hostActivity.theme.titleTextColor);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem contactItem = menu.findItem(R.id.import_contact);
        MenuItem doneButton = menu.findItem(R.id.done);

        this.configureSearch(searchItem);
        hostActivity.searchHelper.attachSearch(searchItem);

        if (hostActivity.mode != null && (hostActivity.mode.equals("customers")
                || hostActivity.mode.equals("contacts"))) {
            contactItem.setVisible(false);
            if (hostActivity.selectedItem != null && hostActivity.selectedItem.optString("type").equals("multiSelect")) {
                doneButton.setVisible(true);
            }
            hostActivity.getActionBarHelper().attachSearchItem(searchItem);
        } else {
            doneButton.setVisible(false);
            searchItem.setVisible(true);
            if (hostActivity.getCustomerConfig().has("contacts")) {
                contactItem.setVisible(true);
            } else {
                contactItem.setVisible(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {

    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater,
                                          android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {

        // The root view is built once and cached. Later calls reuse it, hide the keyboard and
        // schedule a reload instead of rebuilding the pager.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.customer_contact_fragment,
                    null, false);

            // hostActivity and the map must be set before setupViewPager: the adapter constructor
            // reads the config through hostActivity, and getItem writes into the map.
            hostActivity = (AppActivity) getActivity();
            fragmentsByName = new HashMap<>();

            findViews();
            setHasOptionsMenu(true);
            setupViewPager();
            setupTabLayout();
            setupNavigation();
            setHasOptionsMenu(true);
        } else {
            android.view.View v = hostActivity.getCurrentFocus();

            if (v != null) {
                InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            // The reload is deferred 800 ms through the root view's message queue, so it runs on
            // the UI thread.
            rootView.postDelayed(new ReloadRunnable(this), 800);
        }

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int menuItemId = item.getItemId();

        switch (menuItemId) {
            case R.id.import_contact:
                pickContact();
                break;
            case R.id.done:
                submitFirstTab();
        }

        // Both handled items still go on to super, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Styles the search field white and expands it on the root page. Query text is routed to a
     * SearchQueryListener built with this fragment. The cursor color is set by reflection on
     * TextView's private mCursorDrawableRes field; a failure there, or while swapping the
     * magnifier icon, is only logged.
     */
    public void configureSearch(MenuItem item) {

        SearchManager searchManager = (SearchManager) hostActivity.getSystemService(Context.SEARCH_SERVICE);
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) MenuItemCompat.getActionView(item);

        hostActivity.searchInput = searchView.findViewById(R.id.search_src_text);

        if (searchView != null && hostActivity.searchInput != null) {

            hostActivity.searchInput.setTextColor(Color.WHITE);
            hostActivity.searchInput.setHint("Search");
            hostActivity.searchInput.setHintTextColor(getResources().getColor(R.color.white));

            if (hostActivity.isRootPage) {
                searchView.setIconified(false);
            }

            try {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(hostActivity.searchInput, R.drawable.white_cursor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        SearchView actionView = null;
        if (item != null) {
            actionView = (SearchView) item.getActionView();
        }

        if (actionView != null) {

            // Get the SearchView and set the searchable configuration
            actionView.setSearchableInfo(searchManager.getSearchableInfo(hostActivity.getComponentName()));
        }

        SearchQueryListener queryListener
                = new SearchQueryListener(this);

        if (searchView != null) {
            searchView.setOnQueryTextListener(queryListener);
        }


        try {
            ImageView v = searchView.findViewById(R.id.search_mag_icon);
            v.setImageResource(R.drawable.search_vector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the query and the first-load flag to every registered list fragment, so all tabs
     * filter together. It does nothing before the map exists.
     */
    final void updateFragments(String query, boolean firstLoad) {
        if (fragmentsByName != null) {
            for (String activityKey : fragmentsByName.keySet()) {
                fragmentsByName.get(activityKey).reload(query, firstLoad);
            }
        }
    }

    /**
     * Builds a list page whose arguments carry the config key and that section's appId. The page
     * is recorded under its key, replacing any earlier entry, so the map points at the newest
     * instance when the state adapter recreates a page.
     */
    private Fragment createFragment(String activityKey) {
        Fragment fragment = new CustomerContactListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("activity", activityKey);
        arguments.putString("appId", hostActivity.getCustomerConfig().optJSONObject(activityKey).optString("appId"));
        fragment.setArguments(arguments);

        if (fragmentsByName.containsKey(activityKey)) {
            fragmentsByName.remove(activityKey);
        }

        fragmentsByName.put(activityKey, (CustomerContactListFragment) fragment);
        return fragment;
    }

    class ContactPagerAdapter extends FragmentStatePagerAdapter {

        String[] tabTitles = null;

        Context context;

        public ContactPagerAdapter(Context context, FragmentManager fm) {
            super(fm);

            this.context = context;
            this.tabTitles = getAppNames();
        }

        @Override
        public int getCount() {
            // Zero pages when getAppNames returned null, so the pager shows nothing.
            return (this.tabTitles == null ? 0 : this.tabTitles.length);
        }

        @Override
        public Fragment getItem(int position) {
            // With both sections configured, position 0 is contacts and 1 is customers, matching
            // the title order from getAppNames.
            if (position == 0) {
                if (hostActivity.getCustomerConfig().has("contacts")) {
                    return createFragment("contacts");
                } else {
                    return createFragment("customers");
                }
            } else {
                return createFragment("customers");
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.tabTitles[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
