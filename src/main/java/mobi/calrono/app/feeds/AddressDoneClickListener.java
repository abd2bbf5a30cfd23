/*
 * Handles the done button of the map address picker: a blank address shows a toast and keeps the
 * screen open, and any other text saves the result and closes the activity.
 */
package mobi.calrono.app.feeds;

import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

class AddressDoneClickListener implements View.OnClickListener {

    final FeedMapActivity activity;

    AddressDoneClickListener(FeedMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // trim() makes a field that holds only spaces count as blank.
        if (activity.addressView.getText().toString().trim().equals("")) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.select_a_valid_address), Toast.LENGTH_SHORT).show();
        } else {
            activity.saveResult();
            activity.finish();
        }
    }
}
