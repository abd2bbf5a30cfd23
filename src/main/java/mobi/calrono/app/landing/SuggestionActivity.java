/*
 * Multi-page screen where a user picks feeds per suggestion group, then is sent back to the
 * landing screen. onCreate binds the views, sets the toolbar theme and requests the get-started
 * feeds. If online, it loads suggestions through SuggestionResponseHandler, which is expected to
 * fill feedItems and call setupPager. Checks and additions to the selections map are synchronized
 * per suggestion id. goToNextPage advances only when the current page meets its minimum count. On
 * the last page, finishSelection posts one form per suggestion id and restarts the landing
 * activity.
 */
package mobi.calrono.app.landing;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feeds.ScalePageTransformer;
import mobi.calrono.app.feeds.ServerRequestTask;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.SuggestionFragment;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.AccentTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionActivity extends BaseCalronoActivity {

    /**
     * Must run after bindViews, because the styler needs toolBar.
     */
    public void initController() {
        appController = new AccentTheme(getApplicationContext());
        actionBarHelper = new ToolbarStyler(toolBar, appController);
        setSupportActionBar(toolBar);
        setStatusAndNavBarColor(appController.surfaceColor);
    }
    NonSwipeableViewPager viewPager;
    /**
     * Filled only as the pager adapter creates suggestion fragments, so its indices follow
     * fragment creation order.
     */
    ArrayList<SuggestionFragment> suggestionPages = new ArrayList<>();
    ProgressBar loadingProgress;
    /**
     * Starts at 0. Extra pages are the user pages that follow the suggestion pages, and while the
     * count is 0 the pager holds only suggestion pages.
     */
    int extraPageCount = 0;

    ArrayList<JSONObject> feedItems = new ArrayList<>();

    /**
     * Maps a suggestion id to the feed ids picked for it. addSelection and removeSelection ignore
     * ids that have no list here.
     */
    HashMap<String, ArrayList<String>> selections = new HashMap<>();

    LinkedList<ImageView> imageViews = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sugestion_activity);
        bindViews();
        initController();
        fetchSuggestionFeeds();
        selectedAdapter = new SuggestionAdapter(this, new JSONArray(), true);
        unselectedAdapter = new SuggestionAdapter(this, new JSONArray(), false);
        if(NetworkUtils.isConnected(this)){
            loadSuggestions();
            viewPager.addOnPageChangeListener(new SuggestionPageListener(this));
        }else{
            Toast.makeText(this,R.string.check_internet_conn,Toast.LENGTH_SHORT).show();
            setResult(181,new Intent());
            finish();
        }

    }
    @Override
    public String getScreenName() {
        return AppConstants.ModuleNames.calronoModule;
    }

    /**
     * Sends a request to websiteUrl + "feeds/<accountId>/<userId>/get-started/" with no callback,
     * using the default execute.
     */
    private void fetchSuggestionFeeds() {
        JSONObject feedDto = new JSONObject();
        AppHelper.putJsonValue(feedDto, "url",
                AppConstants.websiteUrl+"feeds/"+accountDetails.optString("accountId")+"/"+accountDetails.optString("userId")+"/get-started/");
        new ServerRequestTask(getApplicationContext(), 1,accountDetails.optString("accountId")).execute(feedDto);
    }

    Toolbar toolBar;

    private void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        loadingProgress = findViewById(R.id.suggestionLoadingProgress);
        toolBar = findViewById(R.id.tool_bar);
    }

    /**
     * On the first page, back restarts the landing screen and then finishes this activity. On any
     * later page, back slides one page to the left instead.
     */
    @Override
    public void onBackPressed() {
        if(viewPager.getCurrentItem()==0) {
            returnToLanding();
            super.onBackPressed();
        }
        else {
            viewPager.setCurrentItem(viewPager.getCurrentItem()-1,true);
        }

    }

    private void returnToLanding() {
        Intent returnIntent = new Intent(SuggestionActivity.this, CalronoLandingFragmentActivity.class);
        returnIntent.putExtra("accountDetailsDto",accountDetails.toString());
        returnIntent.putExtra("calronoLandingPage", true);
        // CLEAR_TASK with NEW_TASK replaces the whole task, so the landing activity becomes the
        // only screen in it.
        returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(returnIntent);
    }

    AccentTheme appController;

    TextView doneText;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The "Next" text is a custom action view inside the done menu item, so its click is
        // handled on the text view itself.
        getMenuInflater().inflate(R.menu.filter_page_menu, menu);
        doneText = menu.findItem(R.id.action_done).getActionView().findViewById(R.id.menuItemText);
            doneText.setText(getString(R.string.next));
        doneText.setTextColor(ContextCompat.getColor(this, R.color.calrono_blue));
        doneText.setOnClickListener(new SuggestionSubmitClickListener(this));
        getActionBarHelper().setTitleStyled(getString(R.string.connect));
        getActionBarHelper().setNavigationClickListener(new SuggestionBackClickListener(this));
        toolBar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.colorDarkGray));
        toolBar.setSubtitleTextAppearance(this,R.style.ToolbarSubtitleAppearance);
        return true;
    }

    /**
     * The count used here is the pager's child views, not the adapter's getCount. setupPager's
     * offscreen limit keeps all pages attached.
     */
    final void goToNextPage() {
        int count = viewPager.getChildCount();

        if(count>viewPager.getCurrentItem()+1) {
            // Only suggestion pages have a minimum. A position past suggestionPages, such as the
            // user pages, always advances.
            if(suggestionPages.size()>viewPager.getCurrentItem()) {
                if(selections.get(suggestionPages.get(viewPager.getCurrentItem()).suggestionId).size()>= suggestionPages.get(viewPager.getCurrentItem()).minCount) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
                }else {
                    // With minCount 3 and name "Topics", the message reads "Minimum 3 Topics needs
                    // to be selected".
                    Toast.makeText(this,"Minimum "+suggestionPages.get(viewPager.getCurrentItem()).minCount+" "+suggestionPages.get(viewPager.getCurrentItem()).name+" needs to be selected",Toast.LENGTH_LONG).show();
                }
            }else {
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
            }

        }else {
            // On the last page, the selections are submitted and the landing screen reopens.
            finishSelection();
        }


    }

    /**
     * The requests are enqueued and the screen moves on without waiting for them, so their replies
     * reach SuggestionResponseCallback after the landing activity has been started.
     */
    private void finishSelection() {
        for (Map.Entry<String, ArrayList<String>> feedItem: selections.entrySet()) {
            submitSelections(feedItem.getKey(),feedItem.getValue());
        }
        returnToLanding();


    }

    /**
     * With id "s1" and feeds ["a","b"], the form field "bulkData" holds {"s1":["a","b"]}. Each
     * suggestion id gets its own request.
     */
    private void submitSelections(String suggestionId, ArrayList<String> feeds) {
        JSONObject configurationElem = new JSONObject();
        JSONArray feedArr = new JSONArray();
        for (int i = 0; i<feeds.size();i++) {
            feedArr.put(feeds.get(i));
        }

        AppHelper.putJsonValue(configurationElem, suggestionId, feedArr);

        okhttp3.MultipartBody.Builder formDataBuilder = new okhttp3.MultipartBody.Builder();
        formDataBuilder.setType(okhttp3.MultipartBody.FORM);
        formDataBuilder.addFormDataPart("bulkData", configurationElem.toString());

        okhttp3.MultipartBody formData = formDataBuilder.build();

        ApiClientFactory.createFeedsApi(getApplicationContext()).submitForm(formData).enqueue(new SuggestionResponseCallback(this));
    }

    /**
     * Synchronized together with removeSelection, so that changes to a list do not overlap. A feed
     * id added twice is stored twice, and remove takes out only one copy.
     */
    public synchronized void addSelection(String suggestionId, String feedId) {
        if(selections.get(suggestionId)!=null) {
            selections.get(suggestionId).add(feedId);
        }
    }

    public synchronized void removeSelection(String suggestionId, String feedId) {
        if(selections.get(suggestionId)==null) {
            return;
        }
        selections.get(suggestionId).remove(feedId);
    }

    SuggestionAdapter selectedAdapter;
    SuggestionAdapter unselectedAdapter;

    /**
     * Page order: one suggestion page per feedItems entry, then the extra pages. With 3 feed items
     * and 2 extra pages, positions 0–2 are suggestion pages, 3 is the users page and 4 is the
     * other extra page.
     */
    class SuggestionPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {




        public SuggestionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return feedItems.size()+extraPageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount() - extraPageCount equals feedItems.size(), so this branch covers exactly
            // the suggestion positions. It also records each created fragment in suggestionPages.
            if(position < getCount()-extraPageCount) {
                SuggestionFragment suggestionFragment = new SuggestionFragment();
                suggestionFragment.bindSuggestion(feedItems.get(position));
                suggestionPages.add(suggestionFragment);
                return suggestionFragment;
            }else if(position == getCount()-extraPageCount) {
                mobi.calrono.app.landing.SuggestionFragment suggestionFragment = new mobi.calrono.app.landing.SuggestionFragment();

                suggestionFragment.showUsers = true;
                return suggestionFragment;
            }
            else {
                mobi.calrono.app.landing.SuggestionFragment suggestionFragment = new mobi.calrono.app.landing.SuggestionFragment();

                suggestionFragment.showUsers = false;
                return suggestionFragment;
            }
        }
    }

    public void loadSuggestions() {
        loadingProgress.setVisibility(View.VISIBLE);
        JSONObject feedDto = new JSONObject();
        AppHelper.putJsonValue(feedDto, "url",
                AppConstants.websiteUrl+"feeds/suggestions/");
        // Runs on the thread pool executor, so it is not queued behind the serially executed
        // get-started request. SuggestionResponseHandler receives the reply.
        new mobi.calrono.app.landing.ServerRequestTask(getApplicationContext(), new SuggestionResponseHandler(this), 1,accountDetails.optString("accountId")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,feedDto);
    }

    final void setupPager() {
        // The limit covers every page, so no fragment is destroyed while paging. goToNextPage
        // relies on this to count pages by child views.
        viewPager.setOffscreenPageLimit(feedItems.size()+extraPageCount);

        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.setAdapter(new SuggestionPagerAdapter(getSupportFragmentManager()));

        // suggestionPages may still be empty right after setAdapter, because the fragments are
        // created later. In that case the subtitle shows a position instead of the first page's
        // minimum.
        if(feedItems.size()>0) {
            setTitle(getString(R.string.select)+" "+feedItems.get(0).optString("name"));
            if(suggestionPages.size()>0) {
                toolBar.setSubtitle("Pick Minimum : "+suggestionPages.get(0).minCount);
            }else {
                toolBar.setSubtitle("1 of "+viewPager.getChildCount());
            }
        }
    }
}
