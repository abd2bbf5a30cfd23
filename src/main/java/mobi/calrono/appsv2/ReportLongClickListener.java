/*
 * Forwards a long press on a report row to the fragment's showReportMenu and returns its boolean,
 * which tells the list whether the press was consumed.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a report shows its menu.
 */
class ReportLongClickListener implements AdapterView.OnItemLongClickListener {
    final ReportsFragment fragment;

    ReportLongClickListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return fragment.showReportMenu(view, position);
    }
}
