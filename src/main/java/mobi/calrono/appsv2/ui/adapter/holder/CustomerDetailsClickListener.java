/*
 * Opens the customer details page when a customers header is tapped. It acts only when the
 * fragment's app code is customers. It passes the activity's working copy as a JSON string under
 * data, with app_code customerDetails, to openContactsPage.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.os.Bundle;
import android.view.View;

class CustomerDetailsClickListener implements View.OnClickListener {
    final ContactHeaderHolder holder;

    CustomerDetailsClickListener(ContactHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String appCode = holder.fragment.appCode;
        if (appCode != null && appCode.equals("customers")) {
            Bundle args = new Bundle();
            args.putString("data", holder.activity.getWorkingCopy().toString());
            args.putString("app_code", "customerDetails");
            holder.activity.openContactsPage(args);
        }
    }
}
