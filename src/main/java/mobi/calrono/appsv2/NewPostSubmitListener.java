/*
 * Toggles the post target. With no postedIn value it opens account search so one can be chosen;
 * otherwise it clears the current target and redraws the header.
 */
package mobi.calrono.appsv2;

import android.view.View;

class NewPostSubmitListener implements android.view.View.OnClickListener {
    final NewPostActivity activity;

    NewPostSubmitListener(NewPostActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.postJson.optString("postedIn").equals("")) {
            activity.openAccountSearch();
        } else {
            activity.clearPostTarget();
            activity.setupHeader();
        }
    }
}
