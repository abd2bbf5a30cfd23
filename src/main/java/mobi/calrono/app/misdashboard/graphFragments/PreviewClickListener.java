/*
 * Opens the pie fragment's GraphPreview screen when the fragment's root view, which it is set on,
 * is clicked.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.view.View;

class PreviewClickListener implements View.OnClickListener
{
    final PieChartFragment fragment;

    PreviewClickListener(PieChartFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v)
    {
        fragment.openPreview();
    }
}
