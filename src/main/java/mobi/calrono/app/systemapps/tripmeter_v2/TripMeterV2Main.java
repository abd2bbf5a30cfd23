/*
 * Hosts the trip meter screen: a tab bar tied to a pager whose pages come from TripPagerAdapter,
 * under a toolbar showing the app name with a smaller version label. onCreate finds the views
 * first, then loads the cached user details for the current account, then styles the toolbar and
 * tabs. The menu's done action is reused as a manager button, shown only when the cached details
 * mark the user as a manager, and it opens TripMeterManagerActivity. returnResult hands a trip
 * back to the caller as an expense to add and closes the screen.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarBinder;
import mobi.calrono.appsv2.TrackingHelper;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;
import mobi.calrono.appsv2.tabfonts.TabStyler;

import org.joda.time.DateTime;
import org.json.JSONObject;

import weekcalendar.WeekCalendar;

public class TripMeterV2Main extends BaseCalronoActivity {


    WeekCalendar weekCalendar;
    TripPagerAdapter pagerAdapter;
    TabLayout tabLayout ;
    CustomTripMeterViewPager viewPager;

    Toolbar toolbar;
    public ProjectDetailTheme theme;

    JSONObject userDetails;

    boolean isLoaded = false;

    protected boolean isInitialized = false;
    DateTime selectedDate = null;

    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    View.OnClickListener navClickListener = new FinishClickListener(this);

    private void initViews() {
        viewPager = (CustomTripMeterViewPager) findViewById(R.id.tripMeterViews);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);

        pagerAdapter = new TripPagerAdapter(getSupportFragmentManager(), this);

        viewPager.setAdapter(pagerAdapter);
    }
    private void openManager() {
        Intent Intent = new Intent(getApplicationContext(), TripMeterManagerActivity.class);
        startActivity(Intent);
    }





    private void applyTabBackground() {
        tabLayout.setBackgroundResource(R.color.pure_white);


    }


    private void showTitleWithAppCode() {
        // The version name is formatted into the app_code string and joined to the title with two
        // spaces.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(getString(R.string.trip_meter) + "  " + getString(R.string.app_code, AppHelper.getAppVersionName(this)));
        // Characters from index 10 through the end are drawn at half the normal size.
        strBuilder.setSpan(new RelativeSizeSpan(0.5f), 10, strBuilder.length(), 0);
        getActionBarHelper().setTitleStyled(strBuilder);
    }

    protected void returnResult(JSONObject reimburseData) {

        // The trip JSON goes back as a string with the expense mode set to adding and a travel
        // type of "trip", under result code 3, before finish closes the screen.
        Intent returnIntent = new Intent().putExtra("expense_item_data", reimburseData.toString())
                .putExtra("expense_status", ReimbursementUtils.ExpenseMode.ADD_EXPENSE)
                .putExtra("travel_type", "trip");
        setResult(3, returnIntent);
        finish();

    }


    @Override
    public void finish() {
        // The week calendar is reset only when one has been assigned, then the screen closes as
        // usual.
        if (weekCalendar!= null)
            weekCalendar.reset();

        super.finish();
    }

    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.tripMeterModule;
    }


    public void setupToolbarAndTabs() {
        theme = new ProjectDetailTheme(this);
        actionBarHelper = new ToolbarBinder(toolbar, theme);
        setStatusAndNavBarColor(theme.backgroundColor);

        showTitleWithAppCode();

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(navClickListener);
        getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));


        setStatusAndNavBarColor(theme.surfaceColor);

        // Tab titles are given in the order activities, then trips.
        TabStyler.setTabTitles(tabLayout, this, new String[]{getString(R.string.activities), getString(R.string.trips)}, 0, theme);

        applyTabBackground();

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_meter_v2_main);

        // initViews must come before setupToolbarAndTabs, which uses the toolbar and tab layout
        // found there.
        initViews();

        // Loaded before the menu is built, because onCreateOptionsMenu reads "isManager" from it.
        userDetails = DataCache.getJsonObject(this, "userDetails_" + getAccountId());
        setupToolbarAndTabs();
        TrackingHelper.setCoverPicUrl(getApplicationContext(),getAccountId());

    }






    private MenuItem doneItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.input_page_menu, menu);

        doneItem = menu.findItem(R.id.action_done).setVisible(true);
        doneItem.setIcon(R.drawable.attnd_manager_icon);

        // Runs after the icon swap, so the manager icon is the one it sees.
        actionBarHelper.tintMenuIcons(menu);
        // A missing cache entry and a missing key both count as 0, which hides the button; for
        // example {"isManager":1} shows it.
        final int isManager = (userDetails!=null)? userDetails.optInt("isManager",0) : 0;


        if(isManager == 0)
        {
            doneItem.setVisible(false);
        }
        else {
            doneItem.setVisible(true);
        }



        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item, acting as the manager button, does anything, yet every selection is
        // reported as handled.
        if (item.getItemId() == R.id.action_done) {
            openManager();
        }

        return true;
    }




}
