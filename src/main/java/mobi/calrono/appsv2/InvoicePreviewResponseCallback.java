/*
 * The response is parsed only for status 200, and result.images is read one level at a time. Any
 * missing level leaves images null, and the failure toast is shown.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.widget.Toast;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the pages of the invoice preview the server rendered.
 */
class InvoicePreviewResponseCallback implements ResponseCallback {
    final InvoiceActivity activity;

    InvoicePreviewResponseCallback(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, int statusCode) {
        JSONObject json = statusCode == 200 ? AppHelper.parseJsonObject(response) : null;
        JSONObject result = json != null ? json.optJSONObject("result") : null;
        JSONArray images = result != null ? result.optJSONArray("images") : null;
        // The viewer opens only for a successful response with at least one page. An empty images
        // array counts as a failure.
        if (json != null && json.optBoolean("success") && images != null && images.length() > 0) {
            Intent intent = new Intent(activity, FullScreenImageDisply.class);
            intent.putExtra("images", images.toString());
            intent.putExtra("invoice", true);
            activity.startActivity(intent);
        } else if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.invoice_preview_failed, Toast.LENGTH_LONG).show();
        }
    }
}
