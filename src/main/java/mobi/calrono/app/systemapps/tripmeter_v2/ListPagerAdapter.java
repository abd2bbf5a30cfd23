package mobi.calrono.app.systemapps.tripmeter_v2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ListPagerAdapter extends b.k.a.C {
    private List<b.k.a.h_2> fragments = new ArrayList<>();
    private JSONArray dates;

    /**
     * dates must have an entry for every fragment index, since the title for position p is
     * dates[p].trip_date.
     */
    public ListPagerAdapter(b.k.a.o fm, List<b.k.a.h_2> fragments, JSONArray dates) {
        super(fm);
        this.fragments = fragments;
        this.dates = dates;
    }

    @Override
    public int a() {
        if(fragments != null)
            return fragments.size();
        return 0;
    }

    @Override
    public b.k.a.h_2 c(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence a(int position) {
        super.a(position);
        return dates.optJSONObject(position).optString("trip_date");
    }

    // -2: every page is treated as changed when the data set changes
    @Override
    public int a(Object object) {
        return -2;
    }

}
