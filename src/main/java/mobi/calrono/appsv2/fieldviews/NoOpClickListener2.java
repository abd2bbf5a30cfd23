package mobi.calrono.appsv2.fieldviews;

import android.view.View;

/**
 * Takes the click without any action; the row reference is never used.
 */
class NoOpClickListener2 implements View.OnClickListener {

    final ContactRowHolder contactRowHolder;

    NoOpClickListener2(ContactRowHolder contactRowHolder) {
        this.contactRowHolder = contactRowHolder;
    }

    @Override
    public void onClick(View v) {
    }
}
