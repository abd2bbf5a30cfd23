/*
 * Finishes the activity held by a ReportViewFragment when the attached view is tapped, closing
 * that screen.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final ReportViewFragment holder;

    CloseActivityClickListener(ReportViewFragment reportViewFragment) {
        this.holder = reportViewFragment;
    }

    @Override
    public void onClick(View view) {
        this.holder.activity.finish();
    }
}
