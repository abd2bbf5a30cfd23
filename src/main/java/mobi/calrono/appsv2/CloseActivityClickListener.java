/*
 * Finishes the fragment's host activity on a click, closing the whole screen rather than only the
 * fragment.
 */
package mobi.calrono.appsv2;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final CustomerContactFragment owner;

    CloseActivityClickListener(CustomerContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.hostActivity.finish();
    }
}
