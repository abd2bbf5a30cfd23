/*
 * Handles a tap on a row's user picture. It passes the row's user JSON to syncCurrentAccount with
 * the adapter's activity, then runs the slide-up transition on that activity.
 */
package mobi.calrono.appsv2.claims;

import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.ActivityTransitions;

import org.json.JSONObject;

class ReportUserClickListener implements View.OnClickListener {
    final JSONObject user;
    final ReportListAdapter.ReportViewHolder holder;

    ReportUserClickListener(ReportListAdapter.ReportViewHolder h, JSONObject u) {
        holder = h;
        user = u;
    }

    @Override
    public void onClick(View v) {
        AppHelper.syncCurrentAccount(holder.adapter.activity, user);
        ActivityTransitions.pushFromBottom(holder.adapter.activity);
    }
}
