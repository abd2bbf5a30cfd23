/*
 * Shows an org chart as three side-by-side ViewPagers, each filled from a JSON array of users that
 * buildItems turns into OrgChartFragment pages. onCreate gives every pager an empty adapter and
 * then asks the server for the chart through loadOrgChart, which sends a multipart POST via
 * ServerRequestTask and hands the reply to an OrgChartLoadCallback. Setting the second pager's
 * data always empties the third. navigate moves the three arrays previousData, currentData and
 * savedData between pagers before requesting the next set of users.
 */
package mobi.calrono.app.feeds;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrgChartTest extends AppCompatActivity {
    public ViewPager firstPager;
    public ViewPager secondPager;
    public ViewPager thirdPager;
    /**
     * Adapters are replaced, never updated in place, whenever a pager's data changes; these fields
     * hold the one last set on each pager.
     */
    OrgChartTest.OrgChartPagerAdapter firstAdapter;
    OrgChartTest.OrgChartPagerAdapter secondAdapter;
    OrgChartTest.OrgChartPagerAdapter thirdAdapter;
    /**
     * Start as null and are rotated by navigate, which needs the arrays it reads to be set first,
     * since buildItems calls length() on them.
     */
    JSONArray previousData;
    JSONArray currentData;
    JSONArray savedData;
    /**
     * Replaces the first pager's adapter with pages for data, tagged pageIndex 1, and attaches a
     * fresh page listener built from this activity.
     */
    public void setFirstPagerData(JSONArray data){
        firstAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(data, 1));
        firstPager.setAdapter(firstAdapter);
        firstPager.setOnPageChangeListener(new OrgChartPageListener(OrgChartTest.this));
    }
    public void setSecondPagerData(JSONArray data){
        // Clearing the old list first means the replaced adapter reports zero pages if anything
        // still queries it.
        if(secondAdapter != null)
        secondAdapter.items.clear();
        secondAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(data, 2));
        secondPager.setAdapter(secondAdapter);
        // Each new second-pager data set leaves the third pager with zero pages until it is filled
        // again.
        setThirdPagerData(new JSONArray());
        secondPager.setOnPageChangeListener(new OrgChartPageChangeListener(OrgChartTest.this));
    }
    public void setThirdPagerData(JSONArray data){
        if(thirdAdapter != null)
        thirdAdapter.items.clear();
        thirdAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(data, 3));
        thirdPager.setAdapter(thirdAdapter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_chart_test);

        firstPager = (ViewPager)findViewById(R.id.viewPager1);
        secondPager = (ViewPager)findViewById(R.id.viewPager2);
        thirdPager = (ViewPager)findViewById(R.id.viewPager3);

        // Placeholder adapters with pageIndex 0; the first one is replaced at once by
        // setFirstPagerData, so the setAdapter call after it reattaches that new adapter.
        firstAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(new JSONArray(), 0));
        secondAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(new JSONArray(), 0));
        thirdAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(new JSONArray(), 0));
        setFirstPagerData(new JSONArray());
        firstPager.setAdapter(firstAdapter);
        secondPager.setAdapter(secondAdapter);
        thirdPager.setAdapter(thirdAdapter);

        // An empty userId makes loadOrgChart use its fixed id, and an empty selectedPages adds no
        // "get" field.
        loadOrgChart("", 1, new JSONArray());
    }

    /**
     * One fragment per array entry, e.g. three users with pageNumber 2 give fragments with
     * tabIndex 0, 1, 2, all with pageIndex 2; optJSONObject gives null for an entry that is not an
     * object, and an empty array gives a pager with no pages.
     */
    private List<OrgChartFragment> buildItems(JSONArray data, int pageNumber){
        List<OrgChartFragment> items = new ArrayList<>();

        for(int i=0; i<data.length(); i++){
            OrgChartFragment fragment = new OrgChartFragment();
            fragment.userData = data.optJSONObject(i);
            fragment.tabIndex = i;
            fragment.pageIndex = pageNumber;
            items.add(fragment);
        }

        return items;
    }



    class OrgChartPagerAdapter extends FragmentStatePagerAdapter {

        List<OrgChartFragment> items;

        public OrgChartPagerAdapter(FragmentManager fm, List<OrgChartFragment> items) {
            super(fm);
            this.items = items;
        }

        /**
         * Each page takes a third of the pager width, so three pages are visible at once.
         */
        @Override
        public float getPageWidth(int position) {
            return .33f;
        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public Fragment getItem(int postition) {
            return items.get(postition);
        }

        /**
         * Reads the "_id" of the user at pos, or optString's default when the key is missing.
         */
        public String getUserId(int pos){
            return items.get(pos).userData.optString("_id");
        }

        /**
         * True when that user's JSON has a manager_id key, whatever its value.
         */
        public boolean hasManager(int pos){
            return items.get(pos).userData.has("manager_id");
        }
    }

    public void loadOrgChart(String userId, int pageIdx, JSONArray selectedPages) {
        // An empty userId is replaced by a fixed id, so a first load with no selection still sends
        // a focused user.
        if (userId.equals("")) {
            userId = "54ad099ce72f450e1c153bd9";
        }
        String url = AppConstants.websiteUrl + "calrono/organization/";
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "accountId", FeedUtils.getCurrentAccountId(this.getApplicationContext()));
        AppHelper.putJsonValue(data, "userId", FeedUtils.getCurrentUserId(this.getApplicationContext()));
        // The "get" field is sent only for a non-empty list, such as ["reportees"] or ["managers"]
        // from navigate.
        if(selectedPages.length() > 0){
            AppHelper.putJsonValue(data, "get", selectedPages);
        }
        if(userId != null)
        AppHelper.putJsonValue(data, "focused_user", userId);
        AppHelper.putJsonValue(jsonObject, "url", url);
        AppHelper.putJsonValue(jsonObject, "data", data);
        OrgChartLoadCallback callback = new OrgChartLoadCallback(this);
        // Request type 2 makes ServerRequestTask send a multipart POST with this data object as
        // its bulkData part.
        ServerRequestTask serverRequestTask = new ServerRequestTask(this.getApplicationContext(), callback, 2);
        serverRequestTask.execute(jsonObject);
    }

    /**
     * Direction 3 shifts the arrays one way and requests reportees, and direction 1 shifts them
     * back and requests managers; any other value does nothing.
     */
    public void navigate(int direction, String userId, int pageNumber){
        if(direction == 3){
            // Example: with previous P, current C, saved S, the first pager shows C and the second
            // shows S at pageNumber, leaving previous C, current S, saved S; the third pager is
            // not changed here.
            firstAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(currentData, 1));
            firstPager.setAdapter(firstAdapter);
            secondAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(savedData, 2));
            secondPager.setAdapter(secondAdapter);
            secondPager.setCurrentItem(pageNumber);
            previousData = currentData;
            currentData = savedData;
            JSONArray selectedPages = new JSONArray();
            selectedPages.put("reportees");
            loadOrgChart(userId, 3, selectedPages);
        } else if(direction == 1){
            // Example: with previous P, current C, saved S, the second pager shows P at pageNumber
            // and the third shows C, leaving saved C, current P, previous P; the first pager is
            // not changed here.
            secondAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(previousData, 2));
            secondPager.setAdapter(secondAdapter);
            secondPager.setCurrentItem(pageNumber);
            thirdAdapter = new OrgChartTest.OrgChartPagerAdapter(getSupportFragmentManager(), buildItems(currentData, 3));
            thirdPager.setAdapter(thirdAdapter);
            savedData = currentData;
            currentData = previousData;
            JSONArray selectedPages = new JSONArray();
            selectedPages.put("managers");
            loadOrgChart(userId, 1, selectedPages);
        }
    }
}
