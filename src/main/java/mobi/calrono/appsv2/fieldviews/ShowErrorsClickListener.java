package mobi.calrono.appsv2.fieldviews;

import android.view.View;

/**
 * The "View" of a failed claim's card-errors banner: opens the claim's failed trips.
 */
class ShowErrorsClickListener implements View.OnClickListener {
    final AppFormFragment owner;

    ShowErrorsClickListener(AppFormFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.openExpenseDetails();
    }
}
