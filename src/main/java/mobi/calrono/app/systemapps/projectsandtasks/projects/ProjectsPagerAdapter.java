package mobi.calrono.app.systemapps.projectsandtasks.projects;

import b.k.a.h_2;
import b.k.a.o;

import java.util.List;

/**
 * Supplies a fixed list of fragments to the pager. The given list is kept as is and indexed by
 * page position.
 */
public class ProjectsPagerAdapter extends b.k.a.C {

    private List<h_2> fragments;

    public ProjectsPagerAdapter(o fm, List<h_2> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public h_2 c(int pos) {
        return fragments.get(pos);
    }

    @Override
    public int a() {
        return fragments.size();
    }
}
