/*
 * When a page is selected in OrgChartTest, it takes the user id at that position from
 * secondAdapter. It then calls loadOrgChart with that id, the value 3 and a fields list holding
 * only reportees.
 */
package mobi.calrono.app.feeds;

import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;

class OrgChartPageChangeListener implements ViewPager.OnPageChangeListener {
    final OrgChartTest orgChart;
    OrgChartPageChangeListener(OrgChartTest caller){
        this.orgChart=caller;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.v("pos",""+position);
        String userId=orgChart.secondAdapter.getUserId(position);

        JSONArray fieldsArray=new JSONArray();
        fieldsArray.put("reportees");
        orgChart.loadOrgChart(userId,3,fieldsArray);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
