/*
 * Click listener that closes its MultiselectActivity by calling finish on it.
 */
package mobi.calrono.appsv2;

import android.view.View;

class MultiselectCloseListener implements View.OnClickListener {
    final MultiselectActivity activity;
    MultiselectCloseListener(MultiselectActivity a) { activity = a; }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
