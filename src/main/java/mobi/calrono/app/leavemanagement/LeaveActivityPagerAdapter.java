/*
 * Supplies the leave screen's pager pages: a user leave inbox and a leave balance page, plus, when
 * built with fourTabs, a LeaveInboxFragment and a team members page.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
class LeaveActivityPagerAdapter  extends androidx.fragment.app.FragmentStatePagerAdapter {

    Context context;
    mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment leaveFragment;
    public boolean fourTabs;

    public LeaveActivityPagerAdapter(Context context, FragmentManager fm, boolean fourTabs) {
        super(fm);
        this.context = context;
        this.fourTabs = fourTabs;
    }

    @Override
    public int getCount() {
        // fourTabs sets the page count. With 4 pages, positions 0 to 3 are reachable; otherwise
        // only 0 and 1 are.
        return fourTabs ? 4 : 2;

    }

    @Override
    public Fragment getItem(int pos) {
        if (pos == 0) return new mobi.calrono.app.leavemanagement.Fragment.UserLeaveInboxFragment();
        if (pos == 1)
            return new LeaveBalanceFragment();
        // The inbox at position 2 is created once and cached, so getLeaveFragment returns that
        // same instance. It stays null until the pager first asks for position 2.
        if (pos == 2) {
            if (leaveFragment == null)
                leaveFragment = new mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment();
            return leaveFragment;
        }
        // Position 3, and any position not matched above, gets a new team members page.
        return new mobi.calrono.app.leavemanagement.Fragment.TeamMembersFragment();
    }

    public mobi.calrono.app.leavemanagement.Fragment.LeaveInboxFragment getLeaveFragment() {
        return leaveFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }
}
