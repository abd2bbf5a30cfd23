/*
 * Click listener for a label field; its onClick does nothing, so taps have no effect.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final LabelFieldHolder owner;

    NoOpClickListener(LabelFieldHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
