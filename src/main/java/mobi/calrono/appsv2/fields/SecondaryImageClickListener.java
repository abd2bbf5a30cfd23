package mobi.calrono.appsv2.fields;

import android.view.View;

/**
 * Cover picture click: when the field's "editable" flag is true it opens the cover popup; a
 * missing flag counts as false, and the image opens full screen.
 */
class SecondaryImageClickListener implements View.OnClickListener {
    final ProfileViewHolder owner;

    SecondaryImageClickListener(ProfileViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.coverPicField.optBoolean("editable")) {
            owner.showPopup(view, false);
        }
        else {
            owner.openFullScreenImage(owner.coverPicField.optString("value"));
        }
    }
}
