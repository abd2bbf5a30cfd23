/*
 * Closes the filter option list when clicked, without setting a result, so no selection is
 * returned.
 */
package mobi.calrono.appsv2.filter;

import android.view.View;

class CloseFilterListListener implements View.OnClickListener {

    final FilterListActivity activity;

    CloseFilterListListener(FilterListActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
