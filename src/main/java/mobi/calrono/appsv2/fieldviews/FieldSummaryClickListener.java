/*
 * Builds the detail list for a data-fetch entry when its row is tapped, then opens it through the
 * activity. For each node, a user header from buildUserSummary comes first. It is followed by one
 * summary row per display field whose resolved value is not blank.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Bundle;
import android.view.View;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.appsv2.FieldValueResolver;

import org.json.JSONArray;
import org.json.JSONObject;

class FieldSummaryClickListener implements View.OnClickListener {
    final DataFetchDetailHolder owner;
    final JSONObject fieldData;

    FieldSummaryClickListener(DataFetchDetailHolder holder, JSONObject fieldData) {
        owner = holder;
        this.fieldData = fieldData;
    }

    @Override
    public void onClick(View view) {
        JSONArray details = new JSONArray();
        JSONArray nodes = fieldData.optJSONArray("nodes");
        JSONArray fields = fieldData.optJSONArray("display_fields");
        // nodes and display_fields are read without null checks, so the tapped entry must carry
        // both arrays.
        for (int nodeIndex = 0; nodeIndex < nodes.length(); nodeIndex++) {
            JSONObject userData = owner.buildUserSummary(nodes.optJSONObject(nodeIndex));
            details.put(userData);

            for (int fieldIndex = 0; fieldIndex < fields.length(); fieldIndex++) {
                JSONObject fieldSummary = new JSONObject();

                AppHelper.putJsonValue(fieldSummary, "sub_type", "dataFetchSub");

                // set field type
                AppHelper.putJsonValue(fieldSummary, "type", fields.optJSONObject(fieldIndex).optString("type"));

                // copy field data
                String fieldValue = owner.summaryFields.resolveValue(fields.optJSONObject(fieldIndex), nodes.optJSONObject(nodeIndex)).toString();
                // Blank values produce no row. A node's header can therefore be followed by fewer
                // rows than there are display fields.
                if (fieldValue != null && !fieldValue.trim().equals("")) {
                    AppHelper.putJsonValue(fieldSummary, "text", fieldValue);

                    // A field with nested display_fields takes the label of its first one,
                    // otherwise its own lbl. For example, display_fields [{lbl: City}] gives the
                    // row lbl City.
                    if (fields.optJSONObject(fieldIndex).optJSONArray("display_fields") != null
                            && fields.optJSONObject(fieldIndex).optJSONArray("display_fields").optJSONObject(0) != null) {
                        AppHelper.putJsonValue(fieldSummary, "lbl", fields.optJSONObject(fieldIndex).optJSONArray("display_fields").optJSONObject(0).optString("lbl"));
                    } else {
                        AppHelper.putJsonValue(fieldSummary, "lbl", fields.optJSONObject(fieldIndex).optString("lbl"));
                    }

                    // Rating rows also need the raw value, resolved with a field_copy resolver,
                    // and the star settings. RatingFieldHolder.bindData renders from data,
                    // maxValue, halfStarEnabled and commentEnabled.
                    if (fieldSummary.optString("type").equals("rating")) {
                        AppHelper.putJsonValue(fieldSummary, "data", new FieldValueResolver("field_copy").resolveValue(fields.optJSONObject(fieldIndex), nodes.optJSONObject(nodeIndex)));
                        AppHelper.putJsonValue(fieldSummary, "maxValue", fields.optJSONObject(fieldIndex).opt("maxValue"));
                        AppHelper.putJsonValue(fieldSummary, "halfStarEnabled", fields.optJSONObject(fieldIndex).opt("halfStarEnabled"));
                        AppHelper.putJsonValue(fieldSummary, "commentEnabled", fields.optJSONObject(fieldIndex).opt("commentEnabled"));
                    }

                    //add to list
                    details.put(fieldSummary);
                }

            }
        }

        Bundle args = new Bundle();
        // The list is passed as a JSON string because a Bundle has no entry type for a JSONArray.
        args.putString("fields", details.toString());

        owner.appActivity.openDfDetail(owner.host, args);
    }
}
