package mobi.calrono.app.leavemanagement.adapter;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.leavemanagement.Fragment.BaseLeaveFragment;

public class LeavePagerAdapter extends b.k.a.C {
    public List<BaseLeaveFragment> fragments = new ArrayList<>();

    public LeavePagerAdapter(b.k.a.o fm) {
        super(fm);
    }

    @Override
    public int a() {
        return fragments.size();
    }

    /**
     * Stores the given list itself, and the page count and pages below read straight from it.
     */
    public void setFragments(ArrayList<BaseLeaveFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public BaseLeaveFragment c(int position) {
        return fragments.get(position);
    }

}
