package mobi.calrono.appsv2.fields;

import android.view.View;

import mobi.calrono.appsv2.UpdateUserProfileActivity;

/**
 * Starts picking a phone contact for one row of a repeating field. Before calling pickContact with
 * request code 201, it records the field definition and the row's adapter position on the
 * activity. Without READ_CONTACTS permission, pickContact only asks for it, but these values stay
 * set.
 */
class PickContactClickListener implements View.OnClickListener {
    final RepeatingFieldAdapter adapter;
    final RepeatingFieldAdapter.RepeatingViewHolder holder;

    PickContactClickListener(RepeatingFieldAdapter adapter, RepeatingFieldAdapter.RepeatingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        UpdateUserProfileActivity activity = adapter.activity;
        activity.pendingField = null;
        activity.pendingField = adapter.definition;
        activity.lastPosition = holder.getAdapterPosition();
        adapter.pickContact(201, adapter.definition);
    }
}
