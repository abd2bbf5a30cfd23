/*
 * Forwards a click to the pie fragment's applyFilter with its position, its filter parameters and
 * the "filter" object from its data.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.view.View;

class FilterClickListener implements View.OnClickListener
{
    final PieChartFragment fragment;
    FilterClickListener(PieChartFragment f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View view)
    {
        fragment.applyFilter(fragment.position, fragment.filterParams, fragment.data.optJSONObject("filter"));
    }
}
