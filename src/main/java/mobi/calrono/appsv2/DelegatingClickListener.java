/*
 * Click listener that ignores the clicked view and forwards every click to the owning fragment's
 * host through onDelegatedClick.
 */
package mobi.calrono.appsv2;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener {

    final ReportSelectFragment owner;

    DelegatingClickListener(ReportSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.host.onDelegatedClick();
    }
}
