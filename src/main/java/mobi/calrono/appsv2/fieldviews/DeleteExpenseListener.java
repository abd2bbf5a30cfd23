/*
 * Deletes the expense card at a fixed position once deletion is confirmed. It updates the owner's
 * selectedIds, drops the card's validation errors, removes the card from the stored answer array
 * and refreshes the summary before closing the dialog. The position is captured when the dialog
 * opens, and it indexes both the adapter's items and the stored array.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class DeleteExpenseListener implements View.OnClickListener {

    final int position;
    final DeleteConfirmClickListener parent;

    DeleteExpenseListener(DeleteConfirmClickListener deleteConfirmClickListener, int pos) {
        parent = deleteConfirmClickListener;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        List<String> ids = new ArrayList<>();
        // A missing selectedIds array starts from an empty list.
        JSONArray idsArray = parent.owner.selectedData.optJSONArray("selectedIds");
        if (idsArray != null)
            for (int k = 0; k < idsArray.length(); k++)
                ids.add(idsArray.optString(k));
        JSONObject expense = parent.owner.items.optJSONObject(position);
        // automatic trips release the ids of all their trips
        if (expense.optString("travel_type").equals("trip")
                && expense.optString("sub_type","").equals("automatic")) {
            JSONArray trips = expense.optJSONArray("trips");
            // List.remove(Object) drops only the first matching id, once per trip.
            for (int k = 0; k < trips.length(); k++)
                ids.remove(trips.optJSONObject(k).optString("_id"));
        }
        AppHelper.putJsonValue(parent.owner.selectedData, "selectedIds", new JSONArray(ids));
        String tmpId = expense.optString("temp_id");
        // Errors are keyed by the card's temp_id; the card_errors object is removed entirely once
        // it becomes empty.
        JSONObject cardErrors = parent.owner.activity.peekNode().optJSONObject("card_errors");
        if (cardErrors != null && cardErrors.has(tmpId))
            cardErrors.remove(tmpId);
        if (cardErrors != null && cardErrors.length() == 0)
            parent.owner.activity.peekNode().remove("card_errors");
        JSONArray expenseItems = parent.owner.activity.peekNode().optJSONArray(parent.owner.selectedData.optString("_id"));
        ArrayList<Integer> indices = new ArrayList<>();
        indices.add(position);
        // The same position is removed from the array stored under the field's _id, and the result
        // is written back.
        JSONArray expenseItemsArray = AppHelper.removeJsonIndices(indices, expenseItems);
        AppHelper.putJsonValue(parent.owner.activity.peekNode(), parent.owner.selectedData.optString("_id"), expenseItemsArray);
        parent.owner.summaryHolder.refresh();
        // The confirmation dialog held in FeedUtils.currentDialog closes only after all updates
        // are done.
        FeedUtils.currentDialog.dismiss();
    }
}
