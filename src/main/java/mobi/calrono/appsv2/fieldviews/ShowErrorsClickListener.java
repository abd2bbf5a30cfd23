package mobi.calrono.appsv2.fieldviews;

import android.view.View;

/**
 * Shows the owner fragment's validation errors on every click.
 */
class ShowErrorsClickListener implements View.OnClickListener {
    final AppFormFragment owner;

    ShowErrorsClickListener(AppFormFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.showValidationErrors();
    }
}
