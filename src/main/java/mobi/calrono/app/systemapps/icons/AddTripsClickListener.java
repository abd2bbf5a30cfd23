/*
 * Opens the edit page for a manual trip row. The tapped trip, which bindItem stores on the edit
 * button as a tag, is parsed again and pushed onto the activity's node stack. A second parsed
 * object, flagged with is_edit, goes into the page arguments as travelReimbursement. The page is
 * opened for a result that is routed to the adapter's fragment.
 */
package mobi.calrono.app.systemapps.icons;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

class AddTripsClickListener implements View.OnClickListener {

    final ReimburseTripsAdapter.ManualTripViewHolder holder;

    AddTripsClickListener(ReimburseTripsAdapter.ManualTripViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // ManualTripViewHolder.bindItem sets this tag on every bind. The listener itself is
        // attached only once, so the click always reads the trip that is currently bound.
        JSONObject trip = (JSONObject) v.getTag(R.id.selectAll);

        holder.adapter.activity.nodeStack.add(AppHelper.parseJsonObject(trip.toString()));
        Bundle args = new Bundle();
        args.putBoolean("composite", true);
        args.putString("fieldId", holder.adapter.page.optString("_id"));
        args.putString("title", holder.adapter.page.optString("name"));
        // Only this second parsed object receives is_edit; the object pushed on the node stack is
        // parsed separately from the same string.
        JSONObject data = AppHelper.parseJsonObject(trip.toString());
        AppHelper.putJsonValue(data, "is_edit", true);
        args.putBoolean("claimsTripsView", true);
        args.putString("travelReimbursement", data.toString());
        holder.adapter.activity.openAppPageForResult(args, holder.adapter.callback);
    }
}
