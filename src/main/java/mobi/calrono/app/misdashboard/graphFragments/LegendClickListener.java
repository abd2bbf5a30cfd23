/*
 * Opens the pie fragment's GraphPreview screen when the legend layout it is set on is clicked.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.view.View;

class LegendClickListener implements View.OnClickListener
{
    final PieChartFragment fragment;
    LegendClickListener(PieChartFragment f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.openPreview();
    }
}
