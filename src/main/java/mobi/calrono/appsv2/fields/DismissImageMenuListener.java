/*
 * Menu action that removes the primary or cover picture, chosen by isPrimary, and then dismisses
 * the dialog held in FeedUtils.currentDialog.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class DismissImageMenuListener implements View.OnClickListener {
    final ProfileViewHolder owner;
    final boolean isPrimary;

    DismissImageMenuListener(ProfileViewHolder owner, boolean isPrimary) {
        this.owner = owner;
        this.isPrimary = isPrimary;
    }

    @Override
    public void onClick(View view) {
        owner.removePicture(isPrimary);
        FeedUtils.currentDialog.dismiss();
    }
}
