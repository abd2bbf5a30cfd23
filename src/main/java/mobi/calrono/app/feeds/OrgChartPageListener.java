/*
 * Page change listener for OrgChartTest that only logs the selected position; the scroll callbacks
 * are empty and no data is loaded.
 */
package mobi.calrono.app.feeds;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

class OrgChartPageListener implements ViewPager.OnPageChangeListener {
    final OrgChartTest orgChart;
    OrgChartPageListener(OrgChartTest caller){
        this.orgChart=caller;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.v("pos",""+position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
