package mobi.calrono.appsv2.fieldviews;

import android.view.View;

/**
 * Forwards every click on the view to the owner fragment's handleRowClick.
 */
class RowClickListener2 implements View.OnClickListener {
    final AppFormFragment owner;

    RowClickListener2(AppFormFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.showValidationErrors();
    }
}
