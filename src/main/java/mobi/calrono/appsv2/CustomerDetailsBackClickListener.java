/*
 * Click handler for the customer details back control; it passes the press to the host activity's
 * handleBackPress instead of popping anything itself.
 */
package mobi.calrono.appsv2;

import android.view.View;

class CustomerDetailsBackClickListener implements View.OnClickListener {

    final CustomerDetailsFragment fragment;

    CustomerDetailsBackClickListener(CustomerDetailsFragment customerDetailsFragment) {
        this.fragment = customerDetailsFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.hostActivity.handleBackPress();
    }
}
