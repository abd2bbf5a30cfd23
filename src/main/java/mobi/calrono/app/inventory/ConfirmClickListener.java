/*
 * Confirms a bundle only when the owner's hasPositiveBatch check passes. In that case it hides the
 * keyboard, adds the bundle to the activity and pops the screen. Otherwise it shows a long toast
 * about an empty quantity or price, and the screen stays open.
 */
package mobi.calrono.app.inventory;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class ConfirmClickListener implements View.OnClickListener {
    final BundleDetailFragment owner;

    ConfirmClickListener(BundleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.hasPositiveBatch()) {
            ((InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            // The bundle is added before the back stack is popped, so the item is recorded while
            // this fragment is still current.
            owner.activity.addItem(owner.bundle);
            owner.activity.getSupportFragmentManager().popBackStack();
        } else {
            Toast.makeText(owner.activity.getApplicationContext(), R.string.empty_quantity_or_price, Toast.LENGTH_LONG).show();
        }
    }
}
