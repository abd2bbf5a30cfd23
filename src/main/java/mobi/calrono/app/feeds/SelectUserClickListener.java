/*
 * Opens the global search screen in "select" mode with the poll activity's account details.
 * Because it uses startActivityForResult, the choice returns to NewPollActivity under
 * REQUEST_CHANNEL_OR_GROUP.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class SelectUserClickListener implements View.OnClickListener {
    final NewPollActivity activity;

    SelectUserClickListener(NewPollActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GlobalSearchFragmentActivity.class);
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        intent.putExtra("action", "select");
        activity.startActivityForResult(intent, NewPollActivity.REQUEST_CHANNEL_OR_GROUP);
    }
}
