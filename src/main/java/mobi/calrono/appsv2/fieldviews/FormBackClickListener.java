package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class FormBackClickListener implements View.OnClickListener {
    final AppFormFragment owner;

    FormBackClickListener(AppFormFragment appFormFragment) {
        this.owner = appFormFragment;
    }

    @Override
    public void onClick(View view) {
        // Behaves the same as SubmittedFormBackClickListener: a back press in the session.
        this.owner.session.handleBackPress();
    }
}
