/*
 * Supplies the two pages of the main trip screen: page 0 is the trip meter and every other
 * position is the trip list.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.content.Context;

public class TripPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    /**
     * Both fragments are created once with the adapter, and getItem returns the same instances
     * each time it is called.
     */
    private TripMeterFragment tripsFragment = new TripMeterFragment();
    private TripListFragment listFragment = new TripListFragment();
    private Context context;

    TripPagerAdapter(androidx.fragment.app.FragmentManager fm, Context _context) {
        super(fm);
        this.context = _context;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        if(position == 0)
            return tripsFragment;
        return listFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
