/*
 * Opens an expense card for viewing or editing. Automatic trips go to the add-expense screen with
 * the card's JSON, a read or update mode chosen from viewMode, and the invalid trips taken from
 * the view's tag. Every other card is pushed as a copy onto the activity's node stack and opened
 * as a composite form page. That page gets a copy of the parent reimbursement marked is_edit and a
 * read-only flag taken from viewMode.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Bundle;
import android.view.View;

import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.systemapps.icons.ReimbursementUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class EditExpenseClickListener implements View.OnClickListener {

    final JSONObject expenseItem;
    final ExpenseCardAdapter owner;
    final JSONObject field;

    EditExpenseClickListener(ExpenseCardAdapter expenseCardAdapter, JSONObject jsonObject, JSONObject field) {
        owner = expenseCardAdapter;
        expenseItem = jsonObject;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        // The null default means a missing travel_type fails the "trip" check below.
        String travelType = expenseItem.optString("travel_type", null);
        String sourceTypeId = expenseItem.optString("type_id");
        String sourceFieldId = expenseItem.optString("page_id");
        // automatic trips open the expense screen, everything else opens its form page
        if ("trip".equals(travelType) && expenseItem.optString("sub_type","").equals("automatic")) {
            Bundle oldFragmentData = new Bundle();
            oldFragmentData.putString("expense_item_data", expenseItem.toString());
            if (owner.viewMode)
                oldFragmentData.putSerializable("expense_status", ReimbursementUtils.ExpenseMode.READ_EXPENSE);
            else
                oldFragmentData.putSerializable("expense_status", ReimbursementUtils.ExpenseMode.UPDATE_EXPENSE);
            oldFragmentData.putString("travel_type", travelType);
            // The source_field_id key carries the card's type_id, and page_id carries its page_id.
            oldFragmentData.putString("source_field_id", sourceTypeId);
            oldFragmentData.putString("page_id", sourceFieldId);
            oldFragmentData.putString("travelReimbursement", owner.selectedData.toString());
            JSONArray invalidTrips = new JSONArray();
            // When set, the tag must be a JSONArray; otherwise an empty array is sent.
            if (view.getTag() != null)
                invalidTrips = (JSONArray) view.getTag();
            oldFragmentData.putString("invalid_trips", invalidTrips.toString());
            owner.activity.openAddExpense(oldFragmentData, owner.rootView);
        } else  {
            // A card without temp_id gets a random one before opening unless the form was already
            // submitted; the cast requires rootView to be an AppFormFragment.
            if (!expenseItem.has("temp_id") && !((AppFormFragment)owner.rootView).submitted)
                AppHelper.putJsonValue(expenseItem, "temp_id", UUID.randomUUID().toString());
            // A parsed copy is pushed, so the opened page works on its own node rather than the
            // adapter's item object.
            owner.activity.nodeStack.add(AppHelper.parseJsonObject(expenseItem.toString()));
            Bundle oldFragmentState = new Bundle();
            oldFragmentState.putBoolean("composite", true);
            oldFragmentState.putString("fieldId", expenseItem.optString("page_id"));
            oldFragmentState.putString("title", field.optString("lbl"));
            JSONObject parent = AppHelper.parseJsonObject(owner.selectedData.toString());
            AppHelper.putJsonValue(parent, "is_edit", true);
            oldFragmentState.putString("travelReimbursement", parent.toString());
            oldFragmentState.putBoolean("pageReadMode", owner.viewMode);
            owner.activity.openModePage(oldFragmentState);
        }
    }
}
