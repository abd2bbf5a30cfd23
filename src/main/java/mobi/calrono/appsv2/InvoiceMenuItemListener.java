/*
 * Popup menu handler for the invoice screen that runs guard checks before acting on a menu choice.
 * The checks go in order: network connection, a non-blank invoice date, then no invalid email. The
 * first one that fails shows a short toast and stops. Only when all pass does item id 0 return the
 * invoice result and id 1 show a preview; any other id does nothing.
 */
package mobi.calrono.appsv2;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import mobi.calrono.app.core.NetworkUtils;
import mobi.calrono.app.svasa.R;

class InvoiceMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final InvoiceActivity activity;

    InvoiceMenuItemListener(InvoiceActivity activity) {
        this.activity = activity;


    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (!NetworkUtils.isConnected(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.network_conn_problems), Toast.LENGTH_SHORT).show();
        } else {
            // The date is trimmed first, so a value of only spaces counts as missing.
            if (activity.model.invoiceDate.trim().equals("")) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.invoice_date_not_available), Toast.LENGTH_SHORT).show();
            } else if (activity.hasInvalidEmail()) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            } else {
                switch (item.getItemId()) {
                    case 0:
                        activity.returnInvoiceResult();
                        break;
                    case 1:
                        activity.showPreview();
                        break;
                }
            }
        }
        // Returns true on every path, so the click is reported as handled even when a guard
        // failed.
        return true;
    }

}
