/*
 * Opens the holder's detail screen on row tap, reading the holder's currentData at click time, not
 * at bind time.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class OpenDetailClickListener implements View.OnClickListener {
    final WorkflowDropdownHolder item;

    OpenDetailClickListener(final WorkflowDropdownHolder item) {
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        item.openDetailActivity(item.currentData);
    }
}
