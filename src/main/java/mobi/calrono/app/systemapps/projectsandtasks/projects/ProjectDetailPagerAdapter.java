/*
 * Supplies the three tabs of a project screen: the details, the project's task list and its
 * activity feed. All three fragments are built once in the constructor from the project id, user
 * id and public flag. getItem returns those same instances, and any position other than 0 or 1
 * gives the activity feed.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import mobi.calrono.app.systemapps.projectsandtasks.ActivitiesFragment;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskListFragment;

public class ProjectDetailPagerAdapter extends FragmentStatePagerAdapter {

    ProjectDetailFragment detailsFragment;
    TaskListFragment tasksFragment;
    ActivitiesFragment activitiesFragment;

    public ProjectDetailPagerAdapter(FragmentManager fm, String projectId, String userId, int isPublic) {
        super(fm);
        detailsFragment = ProjectDetailFragment.newInstance(projectId);
        tasksFragment = TaskListFragment.newInstance(projectId, userId, null);
        activitiesFragment = ActivitiesFragment.newInstance(projectId, isPublic, false);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 0:
                return detailsFragment;
            case 1:
                return tasksFragment;
            default:
                return activitiesFragment;
        }
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the fragments built in the constructor.
        return 3;
    }
}
