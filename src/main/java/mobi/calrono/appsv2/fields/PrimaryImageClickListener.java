package mobi.calrono.appsv2.fields;

import android.view.View;

/**
 * Profile picture click: when the field's "editable" flag is true it opens the edit popup; a
 * missing flag counts as false, and the image opens full screen.
 */
class PrimaryImageClickListener implements View.OnClickListener {
    final ProfileViewHolder owner;

    PrimaryImageClickListener(ProfileViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.profilePicField.optBoolean("editable")) {
            owner.showPopup(view, true);
        }
        else {
            owner.openFullScreenImage(owner.profilePicField.optString("value"));
        }
    }
}
