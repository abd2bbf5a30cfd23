/*
 * A click listener that does nothing. It keeps a reference to a contact row holder that it never
 * uses.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final ContactRowHolder contactRowHolder;

    EmptyClickListener(ContactRowHolder contactRowHolder) {
        this.contactRowHolder = contactRowHolder;
    }

    @Override
    public void onClick(View v) {
    }
}
