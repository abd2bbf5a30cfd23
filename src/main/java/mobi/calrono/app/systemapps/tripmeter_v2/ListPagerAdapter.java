/*
 * Pager adapter over a fixed list of fragments, with a title for each page taken from a parallel
 * JSON array of date entries. Pages are created and destroyed through FragmentStatePagerAdapter,
 * and the page count follows the fragment list alone.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ListPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    private List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
    private JSONArray dates;

    public ListPagerAdapter(androidx.fragment.app.FragmentManager fm, List<androidx.fragment.app.Fragment> fragments, JSONArray dates) {
        super(fm);
        this.fragments = fragments;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        // A null fragment list shows zero pages instead of failing.
        if(fragments != null)
            return fragments.size();
        return 0;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The super result is thrown away; the title is the "trip_date" of the dates entry at the
        // same index, so dates must hold an object for every fragment position, or optJSONObject
        // returns null and the call throws.
        super.getPageTitle(position);
        return dates.optJSONObject(position).optString("trip_date");
    }

    // -2: every page is treated as changed when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

}
