/*
 * Opens the profile update screen for the profile shown in the holder, passing its id and a flag
 * that marks the launch as coming from My Day.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.appsv2.UpdateUserProfileActivity;

class EditProfileClickListener implements View.OnClickListener {
    final EditProfileViewHolder holder;

    EditProfileClickListener(EditProfileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(v.getContext(), UpdateUserProfileActivity.class);
        // Reads the profile that bind stored on the holder, so this listener is only attached
        // after that field is set.
        myIntent.putExtra("userId", holder.profile.getId());
        myIntent.putExtra("is_from_myday", true);
        v.getContext().startActivity(myIntent);
    }
}
