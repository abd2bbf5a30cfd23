/*
 * Handles the server reply to a request to leave a group. A successful answer closes the group
 * screens; otherwise a toast shows the server's reason or a generic failure message, and the
 * dialog held here is closed afterwards.
 */
package mobi.calrono.app.feedsV2;

import android.app.AlertDialog;
import android.widget.Toast;

import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import java.net.HttpURLConnection;

class ExitGroupCallback implements ResponseCallback {
    final GroupExitClickListener clickListener;
    final AlertDialog dialog;

    ExitGroupCallback(GroupExitClickListener clickListener, AlertDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(String responseString, int responseCode) {
        // Only status 200 counts; any other code, including other 2xx codes, leads to the generic
        // failure toast.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            JSONObject result = AppHelper.parseJsonObject(responseString);
            if (result.optBoolean("success")) {
                // The fragment must still be attached before its activity is touched; a detached
                // fragment gets no navigation at all.
                if (clickListener.fragment.isAdded()) {
                    // When the activity's notification flag is set the whole activity closes;
                    // otherwise two back stack entries are popped and the groups list is refreshed
                    // if it exists.
                    if (clickListener.fragment.activity.notification) {
                        clickListener.fragment.activity.finish();
                    } else {
                        clickListener.fragment.activity.getSupportFragmentManager().popBackStack();
                        clickListener.fragment.activity.getSupportFragmentManager().popBackStack();
                        if (clickListener.fragment.activity.groupsFragment
                                != null) {
                            clickListener.fragment.activity.groupsFragment
                                    .refresh();
                        }
                    }
                }
            } else {
                // A failed answer that carries a reason shows that text; without one the stock
                // exit failure message is shown.
                if (result.has("reason")) {
                    Toast.makeText(clickListener.fragment.getContext(), result
                            .optString("reason"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(clickListener.fragment.getContext(), clickListener.fragment
                                    .getString(R.string.exit_group_failed_msg),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(clickListener.fragment.getContext(), clickListener.fragment
                            .getString(R.string.exit_group_failed_msg),
                    Toast.LENGTH_LONG).show();
        }

        // The dialog is dismissed on every path, success or failure.
        dialog.dismiss();

    }
}
