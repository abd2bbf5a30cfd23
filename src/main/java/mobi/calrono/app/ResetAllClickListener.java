/*
 * On click, clears the filters and hides the clear-status button. The status choice is cleared
 * only when isTask is set.
 */
package mobi.calrono.app;

import android.view.View;

class ResetAllClickListener implements View.OnClickListener{
    final FilterActivity activity;
    ResetAllClickListener(FilterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetFilters();

        if(activity.isTask){
            activity.clearStatus();
        }
        activity.clearStatusButton.setVisibility(View.GONE);
    }
}
