/*
 * Leaves the bundle detail screen: hides the soft keyboard for the clicked view's window, then
 * pops the top entry off the activity's fragment back stack.
 */
package mobi.calrono.app.inventory;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class BundleDetailBackClickListener implements View.OnClickListener {

    final BundleDetailFragment owner;

    BundleDetailBackClickListener(BundleDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        owner.activity.getSupportFragmentManager().popBackStack();
    }
}
