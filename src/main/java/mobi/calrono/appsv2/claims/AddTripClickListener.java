/*
 * Adds a manual trip from the trip selection screen. It pushes a node onto the host's node stack
 * with the travel type, the trip config's _id as page_id, and the source field id as type_id. It
 * then opens a composite app page for result, titled with the config's name and carrying the
 * serialised reimbursement, with the fragment as the result target.
 */
package mobi.calrono.appsv2.claims;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class AddTripClickListener implements View.OnClickListener {

    final ReimbursingTripsFragment fragment;

    AddTripClickListener(ReimbursingTripsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        JSONObject node = new JSONObject();
        AppHelper.putJsonValue(node, "travel_type", fragment.travelType);
        AppHelper.putJsonValue(node, "page_id", fragment.tripConfig.optString("_id"));
        AppHelper.putJsonValue(node, "type_id", fragment.sourceFieldId);
        fragment.host.nodeStack.add(node);

        Bundle args = new Bundle();
        args.putBoolean("composite", true);
        args.putString("title", fragment.tripConfig.optString("name"));
        args.putString("fieldId", fragment.tripConfig.optString("_id"));
        args.putBoolean("claimsTripsView", true);
        args.putString("travelReimbursement", fragment.reimbursement.toString());
        fragment.host.openAppPageForResult(args, fragment);
    }
}
