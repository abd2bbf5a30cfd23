/*
 * Click listener that makes the detail fragment's host activity handle a back press, so the tapped
 * view acts as a back button.
 */
package mobi.calrono.appsv2;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final DfDetailFragment holder;

    ActionClickListener(DfDetailFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        this.holder.activity.handleBackPress();
    }
}
