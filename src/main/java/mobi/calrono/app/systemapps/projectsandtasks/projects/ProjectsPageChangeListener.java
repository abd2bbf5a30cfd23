/*
 * Restyles the tab strip of a ProjectsDetailActivity when its pager selects a new page. It passes
 * the selected position and the activity's theme to TabStyler; scroll offsets and scroll state
 * changes are ignored.
 */
package mobi.calrono.app.systemapps.projectsandtasks.projects;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class ProjectsPageChangeListener implements ViewPager.OnPageChangeListener {

    final ProjectsDetailActivity detailActivity;

    ProjectsPageChangeListener(ProjectsDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(detailActivity.tabLayout, position, detailActivity.theme);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
