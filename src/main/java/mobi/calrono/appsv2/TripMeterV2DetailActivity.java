/*
 * Shows one swipeable page of trip details per trip in the "trips" intent extra, opening on the
 * trip numbered by "trips_count" (1-based). onCreate binds views, styles the toolbar, reads the
 * intent, then builds the pages; readIntent needs headerLayout and currentMonth already bound, and
 * loadTrips needs trips already parsed. The navigation, page-change and prev/next listeners are
 * separate classes holding this activity, and they use dateText and updateArrows to keep the
 * header text and arrows in step with the pager.
 */
package mobi.calrono.appsv2;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.tripmeter_v2.ListPagerAdapter;
import mobi.calrono.app.systemapps.tripmeter_v2.TripDetailsFragment;
import mobi.calrono.appsv2.theme.ProjectDetailTheme;

import org.json.JSONArray;

public class TripMeterV2DetailActivity extends BaseCalronoActivity {

    /**
     * Parsed from the intent; every position bound below is taken from its length.
     */
    private JSONArray trips;
    public ProjectDetailTheme profileModel;
    public TextView currentMonth;
    ViewPager viewPager;
    ImageView prevButton, nextButton;
    String selectedDate;
    Toolbar toolbar;
    /**
     * 1-based number of the trip to open first; the pager index is this minus one.
     */
    int tripsCount = 0;
    RelativeLayout headerLayout;



    /**
     * Created during field initialisation with this activity, before onCreate runs; they are
     * attached to views in bindViews.
     */
    View.OnClickListener navClickListener=new TripNavigationClickListener(this);

    ViewPager.OnPageChangeListener pageListener=new TripPageChangeListener(this);

    /**
     * Reformats selectedDate from dd-MM-yyyy to dd MMM and adds the position and the total trip
     * count, so position 2 of 5 trips gives the date plus 2 and 5.
     */
    final String dateText(int position){
        return getString(R.string.trip_date_text, AppHelper.reformatDate(selectedDate, "dd-MM-yyyy", "dd MMM"), position,trips.length());

    }

    View.OnClickListener prevClickListener=new TripPrevClickListener(this);
    View.OnClickListener nextClickListener=new TripNextClickListener(this);

    /**
     * Dims an arrow to 0.3 alpha at its end of the list; with 3 trips, position 0 dims prev and
     * position 2 dims next, and a single trip dims both.
     */
    final void updateArrows(int position) {
        if (position > 0) {
            prevButton.setAlpha(1f);
        } else {
            prevButton.setAlpha(0.3f);
        }

        if (position < trips.length() - 1) {
            nextButton.setAlpha(1f);
        } else {
            nextButton.setAlpha(0.3f);
        }
    }


    private void readIntent() {
        trips = AppHelper.parseJsonArray(getIntent().getStringExtra("trips"));
        selectedDate = getIntent().getStringExtra("selectedDate");
        tripsCount = getIntent().getIntExtra("trips_count", 0);

        // For reimbursement the header is removed, so the date text is never set.
        if (getIntent().getBooleanExtra("reimbursement", false)) {
            headerLayout.setVisibility(View.GONE);
        }
        else{
            currentMonth.setText(dateText(tripsCount));
        }
    }

    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.trip_overview));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.pure_white));
        viewPager = findViewById(R.id.tripsViewPager);
        currentMonth=findViewById(R.id.current_month);
        prevButton=findViewById(R.id.prev_btn);
        nextButton=findViewById(R.id.next_btn);
        toolbar.setNavigationOnClickListener(navClickListener);
        viewPager.addOnPageChangeListener(pageListener);
        prevButton.setOnClickListener(prevClickListener);
        nextButton.setOnClickListener(nextClickListener);
        headerLayout=findViewById(R.id.headerLayout);

    }

    private void loadTrips() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < trips.length(); i++) {
            // Fragments are numbered from 1 to match the trip numbering used by tripsCount.
            fragments.add(TripDetailsFragment.newInstance(trips.optJSONObject(i), i + 1));
        }
        showTrips(fragments);
    }

    private void showTrips(ArrayList<Fragment> fragments) {
        ListPagerAdapter adapter = new ListPagerAdapter(getSupportFragmentManager(), fragments, trips);
        viewPager.setAdapter(adapter);
        // Converts the 1-based trip number to a 0-based pager index, and the arrows are set for
        // that same index.
        viewPager.setCurrentItem(tripsCount - 1);
        updateArrows(tripsCount-1);
    }


    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.tripMeterModule;
    }

    public void setupToolbar() {
        profileModel = new ProjectDetailTheme(this);
        // actionBarHelper is a field this class does not declare.
        actionBarHelper = new ToolbarStyler(toolbar, profileModel);

        actionBarHelper.setNavigationIconTinted(ContextCompat.getDrawable(this, R.drawable.icon_back));
        actionBarHelper.setTitleStyled(getString(R.string.trip_overview));
        setStatusAndNavBarColor(profileModel.surfaceColor);
        // The light status bar flag is only applied on API 23 and above.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        currentMonth.setTypeface(profileModel.settings.getTypeface());
        currentMonth.setTextColor(profileModel.primaryColor);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_meter_detail);
        bindViews();
        setupToolbar();
        readIntent();
        loadTrips();
    }
}
