package mobi.calrono.appsv2.fieldviews;

import android.view.View;

/**
 * A tap on a contact row opens the contact's details.
 */
class ContactRowClickListener implements View.OnClickListener {
    final ContactRowHolder holder;

    ContactRowClickListener(ContactRowHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.openDetails();
    }
}
