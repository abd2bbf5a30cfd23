/*
 * A click listener that does nothing. It holds a contact row holder that it never reads.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class ContactRowNoOpClickListener implements View.OnClickListener {

    final ContactRowHolder contactRowHolder;

    ContactRowNoOpClickListener(ContactRowHolder contactRowHolder) {
        this.contactRowHolder = contactRowHolder;
    }

    @Override
    public void onClick(View v) {
    }
}
