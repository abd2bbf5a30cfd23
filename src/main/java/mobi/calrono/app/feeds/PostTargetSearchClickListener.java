/*
 * Opens the global search screen in "select" mode with the account details as a JSON string. The
 * chosen target comes back to NewEventActivity as an activity result under
 * REQUEST_PICK_POST_TARGET.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class PostTargetSearchClickListener implements View.OnClickListener {

    final NewEventActivity activity;

    PostTargetSearchClickListener(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, GlobalSearchFragmentActivity.class);
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        intent.putExtra("action", "select");
        activity.startActivityForResult(intent, NewEventActivity.REQUEST_PICK_POST_TARGET);
    }
}
