/*
 * Forwards a tap on an account list row to the selector, using the row position as an index into
 * the selector's accountIds list, so the rows and that list must be in the same order.
 */
package mobi.calrono.app.systemapps.attendance.notifier;

import android.view.View;
import android.widget.AdapterView;

class AccountClickListener implements AdapterView.OnItemClickListener {
    final NotifierAccountSelector selector;

    AccountClickListener(NotifierAccountSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selector.openNotificationTarget(selector.accountIds.get(position));
    }
}
