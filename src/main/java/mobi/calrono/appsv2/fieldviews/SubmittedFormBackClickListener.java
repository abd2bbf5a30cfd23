/*
 * Treats a tap on the attached view as a back press, passing it to the session's handleBackPress.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class SubmittedFormBackClickListener implements View.OnClickListener {
    final AppFormFragment owner;

    SubmittedFormBackClickListener(AppFormFragment appFormFragment) {
        this.owner = appFormFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.session.handleBackPress();
    }
}
