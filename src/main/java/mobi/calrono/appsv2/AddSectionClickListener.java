package mobi.calrono.appsv2;

import android.view.View;

/**
 * Opens the customer's edit page to add a section.
 */
class AddSectionClickListener implements View.OnClickListener {
    final CustomerDetailsFragment fragment;

    AddSectionClickListener(CustomerDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openEditPage();
    }
}
