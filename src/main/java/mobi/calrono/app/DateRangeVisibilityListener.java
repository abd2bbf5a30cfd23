/*
 * Shows the from/to date section when the switch is checked and hides it when unchecked.
 */
package mobi.calrono.app;

import android.view.View;
import android.widget.CompoundButton;

class DateRangeVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final DateRangeActivity activity;

    DateRangeVisibilityListener(DateRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.fromToDateSection.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also removes the section's space from the layout.
            activity.fromToDateSection.setVisibility(View.GONE);
        }
    }
}
