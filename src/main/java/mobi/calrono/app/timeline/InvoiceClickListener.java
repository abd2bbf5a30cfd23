/*
 * On tap, opens the full-screen image activity with the invoice's "images" array passed as JSON
 * text under the "images" extra. The holder supplies the host activity that starts the intent.
 * Rows without an invoice or without images do nothing.
 */
package mobi.calrono.app.timeline;

import android.content.Intent;
import android.view.View;

import mobi.calrono.app.feeds.FullScreenImageDisply;

import org.json.JSONObject;

class InvoiceClickListener implements View.OnClickListener {
    final CommentHolder holder;
    final JSONObject item;

    InvoiceClickListener(CommentHolder holder, JSONObject item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.optJSONObject("invoice") != null && item.optJSONObject("invoice").optJSONArray("images") != null) {
            Intent intent = new Intent(holder.host, FullScreenImageDisply.class);
            intent.putExtra("images", item.optJSONObject("invoice").optJSONArray("images").toString());
            holder.host.startActivity(intent);
        }
    }
}
