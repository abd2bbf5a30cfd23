/*
 * On each click, shows the activity's action popup, which must already exist by then.
 */
package mobi.calrono.appsv2;

import android.view.View;

class InvoiceDialogOpenListener implements View.OnClickListener {
    final InvoiceActivity activity;

    InvoiceDialogOpenListener(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.actionPopup.show();
    }
}
