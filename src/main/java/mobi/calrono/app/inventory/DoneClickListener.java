/*
 * Forwards a click on the done action view to NewBatchFragment.submit, which validates the form
 * and returns the new batch.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final NewBatchFragment owner;

    DoneClickListener(NewBatchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.submit();
    }

}
