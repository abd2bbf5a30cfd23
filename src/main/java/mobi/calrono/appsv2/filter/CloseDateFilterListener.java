/*
 * Closes the custom date screen when clicked, without setting a result, so the caller gets no
 * range.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

class CloseDateFilterListener implements View.OnClickListener{

    final FilterCustomDateActivity activity;

    CloseDateFilterListener(FilterCustomDateActivity activity){
        this.activity= activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
