/*
 * Pages through a set of reports in a ViewPager, one ReportCardFragment per report id from the
 * nodes argument. onCreateView builds everything once and caches the root view, so the page list
 * and adapter are created only on the first call. onCreateOptionsMenu relies on host, which
 * onCreateView sets. It titles the toolbar with the app name and attaches the toolbar and
 * navigation click listeners.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

public class ReportSelectFragment extends Fragment
{

    ViewPager pager;
    View rootView;

    AppActivity host;

    JSONArray reportIds;

    StageFlow reportStore;

    private List<Object> items = new ArrayList<Object>();

    public List<ReportCardFragment> fragments = new ArrayList<ReportCardFragment>();

    private void loadReportIds()

    {
        // The nodes argument is a JSON array string of report ids.
        reportIds=AppHelper.parseJsonArray(getArguments().getString("nodes"));

    }

    private void createReportFragments()
    {

        for (int i=0;i<reportIds.length();i++)
        {
            ReportCardFragment fragment = new ReportCardFragment();

            Bundle arguments = new Bundle();


            // Each card receives only its report id, through the reportId argument. Index i of
            // fragments matches index i of reportIds, which getItem relies on.
            arguments.putString("reportId",reportIds.optString(i));

            fragment.setArguments(arguments);

            fragments.add(fragment);
        }

    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        host.getActionBarHelper().setTitle(host.getAppName());

        host.toolbar.setOnClickListener(new ShowDetailsClickListener(this));
        host.toolbar.setNavigationOnClickListener(new DelegatingClickListener(this));
    }



    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        if (rootView==null) {
            rootView = layoutInflater.inflate(R.layout.report_select_fragment, null, false);

            pager = (ViewPager) rootView.findViewById(R.id.pager);

            setHasOptionsMenu(true);

            host = (AppActivity)getActivity();

            reportStore=new StageFlow(host.getAppData());

            loadReportIds();

            createReportFragments();

            // Keeps every report page alive instead of rebuilding pages while swiping. ViewPager
            // raises any limit below 1, such as the 0 from an empty id list, to 1.
            pager.setOffscreenPageLimit(reportIds.length());

            pager.setAdapter(new ReportPagerAdapter());

        }
        return rootView;
    }

    class ReportPagerAdapter extends FragmentStatePagerAdapter {

        public ReportPagerAdapter() {
            // Uses the activity's fragment manager, not this fragment's child manager.
            super(host.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return reportIds.length();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so the adapter never creates card fragments of its
            // own.
            return fragments.get(position);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
