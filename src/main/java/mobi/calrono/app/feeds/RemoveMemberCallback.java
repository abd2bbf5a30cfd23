package mobi.calrono.app.feeds;

import android.widget.Toast;
import java.net.HttpURLConnection;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * Shows a toast only on a successful response; other outcomes are silent.
 * MemberPopupItemClickListener has already removed the row before the request.
 */
class RemoveMemberCallback implements ResponseCallback {
    private final MemberPopupItemClickListener owner;

    RemoveMemberCallback(MemberPopupItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String body, int status) {
        if (status == HttpURLConnection.HTTP_OK) {
            JSONObject resp = AppHelper.parseJsonObject(body);
            if (resp.optBoolean("success")) {
                Toast.makeText(owner.activity.getApplicationContext(), owner.activity.getString(R.string.remove_from_group) + " "
                        + owner.activity.groupData.getName()+" "+ owner.activity.getString(R.string.was_successful), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
