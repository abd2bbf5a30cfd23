package mobi.calrono.appsv2.fieldviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FeedUtils;

class DiscardClickListener implements View.OnClickListener {
    final AppFormFragment owner;

    DiscardClickListener(AppFormFragment appFormFragment) {
        this.owner = appFormFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("discard", true);
        // The target fragment hears of the discard first, with request code 2 and RESULT_OK.
        // Only then are the dialog dismissed and the back stack popped.
        this.owner.getTargetFragment().onActivityResult(2, Activity.RESULT_OK, intent);
        // FeedUtils.currentDialog must be non-null when this runs.
        FeedUtils.currentDialog.dismiss();
        this.owner.session.getSupportFragmentManager().popBackStack();
    }
}
