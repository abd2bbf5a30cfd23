package mobi.calrono.app.leavemanagement;

import b.k.a.C;
import b.k.a.h_2;
import b.k.a.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is the fragment at the same index in the fragments list.
 */
class LeavePagerAdapter extends C {
    public List<h_2> fragments = new ArrayList();

    public LeavePagerAdapter(o fm) {
        super(fm);
    }

    @Override
    public h_2 c(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int a() {
        return this.fragments.size();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list change the pages.
     */
    public void setFragments(List<h_2> fragments) {
        this.fragments = fragments;
    }

}
