/*
 * Click handler that hides the soft keyboard for the clicked view's window. It then pops the top
 * page off the activity's back stack, so the keyboard does not stay open over the page that
 * appears.
 */
package mobi.calrono.app.inventory;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DismissKeyboardClickListener implements View.OnClickListener {

    final ProductConsumeFragment holder;

    DismissKeyboardClickListener(ProductConsumeFragment productConsumeFragment) {
        this.holder = productConsumeFragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) holder.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        holder.activity.getSupportFragmentManager().popBackStack();
    }
}
