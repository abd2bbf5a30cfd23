package mobi.calrono.appsv2;

import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * The answer to a report deletion; the row is already gone, so only a refusal is told.
 */
class DeleteReportCallback implements ResponseCallback {
    final ReportsFragment fragment;

    DeleteReportCallback(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        JSONObject json = statusCode == 200 ? AppHelper.parseJsonObject(response) : null;
        if ((json == null || !json.optBoolean("success")) && fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.delete_failed, Toast.LENGTH_LONG).show();
            fragment.refresh(false);
        }
    }
}
