package mobi.calrono.app;

import android.app.Activity;

import b.k.a.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the fragment list passed in by the caller. The list reference is kept as
 * given.
 */
class TabsPagerAdapter extends b.k.a.z {
    Activity activity;
    private List<b.k.a.h_2> fragments = new ArrayList<>();


    TabsPagerAdapter(Activity activity, o fm, List<b.k.a.h_2> fragments) {
        super(fm);
        this.fragments = fragments;
        this.activity = activity;
    }

    @Override
    public int a() {
        // Returns the number of fragments in the list.
        return this.fragments.size();
    }

    @Override
    public b.k.a.h_2 c(int position) {
        // Returns the fragment at position, which must be between 0 and size minus 1.
        return this.fragments.get(position);
    }
}
