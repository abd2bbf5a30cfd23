/*
 * Handles a row click in CustomerContactListFragment by posting an EditReportTask for the clicked
 * position on the row view, to run 200 ms later.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.AdapterView;

class DelayedItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerContactListFragment owner;

    DelayedItemClickListener(CustomerContactListFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.postDelayed(new EditReportTask(this, position), 200);
    }
}
