/*
 * Asks for confirmation before a contact is removed. A tap on the delete icon opens an alert
 * dialog, and the dialog's confirm action is a RemoveConfirmListener given the tapped icon and its
 * position and _id tag.
 */
package mobi.calrono.appsv2.ui.adapter.holder;

import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;

class RemoveClickListener implements View.OnClickListener {
    final ContactHeaderHolder holder;

    RemoveClickListener(ContactHeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        FeedUtils.showAlertDialog(holder.activity,
                holder.activity.getString(R.string.dialog_are_you_sure_to_remove),
                R.drawable.icon_delete_header,
                holder.activity.getResources().getColor(R.color.logout_header),
                new RemoveConfirmListener(this, v)
        );
    }
}
