package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class SearchClickListener3 implements View.OnClickListener {

    final NewEventActivity activity;

    SearchClickListener3(NewEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens global search in "select" mode. The chosen target returns under
        // REQUEST_PICK_POST_TARGET.
        Intent intent = new Intent(activity, GlobalSearchFragmentActivity.class);
        intent.putExtra("accountDetailsDto", activity.accountDetails.toString());
        intent.putExtra("action", "select");
        activity.startActivityForResult(intent, NewEventActivity.REQUEST_PICK_POST_TARGET);
    }
}
