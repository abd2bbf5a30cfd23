/*
 * Click handler that opens the image popup for the cover picture; showPopup always gets false, the
 * non-primary choice.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

class OpenImageMenuClickListener implements View.OnClickListener {
    final ProfileViewHolder owner;

    OpenImageMenuClickListener(ProfileViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showPopup(view, false);
    }
}
