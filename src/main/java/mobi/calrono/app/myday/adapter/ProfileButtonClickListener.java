/*
 * Makes a button tap act like a tap on the whole profile card by performing a click on the
 * holder's item view.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;

class ProfileButtonClickListener implements View.OnClickListener {
    final EditProfileViewHolder holder;

    ProfileButtonClickListener(EditProfileViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.performClick();
    }
}
