package mobi.calrono.appsv2.fieldviews;

import android.view.View;

/**
 * A tap on the form's title opens openExpenseDetails, the claim's failed trips.
 */
class ShowDetailListener implements View.OnClickListener {
    final AppFormFragment fragment;

    ShowDetailListener(AppFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openExpenseDetails();
    }
}
