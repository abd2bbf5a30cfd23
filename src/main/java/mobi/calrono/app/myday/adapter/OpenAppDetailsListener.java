/*
 * Opens AppFieldDisplyActivity when a reimbursement section's title is tapped. It passes the
 * account JSON, the app id and name from the holder's current model, and a customApp flag.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Intent;
import android.view.View;

import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONObject;

class OpenAppDetailsListener implements View.OnClickListener {
    final ReimbursementViewHolder holder;
    final View view;
    final JSONObject data;

    OpenAppDetailsListener(ReimbursementViewHolder holder, View view, JSONObject data) {
        this.holder = holder;
        this.view = view;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.getContext(), AppFieldDisplyActivity.class);

        intent.putExtra("accountDetailsDto", data.toString());
        // holder.model is read at tap time and is only set by bind. A tap before the first bind
        // therefore throws NullPointerException.
        intent.putExtra("appId", holder.model.getApp_id());
        intent.putExtra("customApp", true);
        intent.putExtra("app_name", holder.model.name);
        view.getContext().startActivity(intent);
    }
}
