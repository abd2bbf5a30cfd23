/*
 * Shows the filter's clear-status button whenever the open toggle changes, whether it became
 * checked or unchecked.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.CompoundButton;

class OpenStatusCheckListener implements CompoundButton.OnCheckedChangeListener{
    final FilterActivity activity;
    OpenStatusCheckListener(FilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.clearStatusButton.setVisibility(View.VISIBLE);
    }
}
