package mobi.calrono.app;

import android.widget.Toast;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;
import java.net.HttpURLConnection;

/**
 * Answer to creating a tag (pin): on success the new tag is selected and the list is searched
 * again with the current text so that it shows; otherwise an error toast is shown.
 */
class TagCreatedCallback implements ResponseCallback {
    final CalronoTagsActivity activity;

    TagCreatedCallback(CalronoTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        JSONObject answer = AppHelper.parseJsonObject(response);
        if (statusCode == HttpURLConnection.HTTP_OK && answer != null && answer.optBoolean("success")) {
            String pin = activity.searchInput.getText().toString().trim();
            if (!activity.tagsAdapter.selectedTags.contains(pin)) {
                activity.tagsAdapter.selectedTags.add(pin);
            }
            activity.applySearchText();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.errorToast, Toast.LENGTH_SHORT).show();
        }
    }
}
