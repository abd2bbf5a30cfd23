/*
 * Back button handler that finishes the web login sessions activity.
 */
package mobi.calrono.app;

import android.view.View;

class WebLoginSessionsBackListener implements View.OnClickListener {

    final WebLoginSessionsActivity activity;

    WebLoginSessionsBackListener(WebLoginSessionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
