/*
 * Runs shortly after a list item is tapped. It puts the activity into edit mode on the tapped
 * temporary report, marks that report as the adapter's active record and routes to its page.
 */
package mobi.calrono.appsv2;

import java.util.LinkedHashMap;

import mobi.calrono.app.core.AppHelper;

class EditRecordRunnable implements Runnable {
    final ItemClickDelayer owner;
    final int position;

    EditRecordRunnable(ItemClickDelayer owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.owner.activity.pendingData = new LinkedHashMap<>();
        owner.owner.activity.nodeStack.clear();
        owner.owner.activity.mode = "edit";
        owner.owner.activity.saveMode = "edit";
        // pendingRefresh follows the record's isEditable flag, and optBoolean yields false when
        // that key is absent.
        owner.owner.activity.pendingRefresh = owner.owner.activity.tempReports.optJSONObject(position).optBoolean("isEditable");
        owner.owner.activity.setWorkingCopy(owner.owner.activity.tempReports.optJSONObject(position));
        owner.owner.activity.nodeStack.add(owner.owner.activity.tempReports.optJSONObject(position));
        // A record whose _id is missing or empty is identified by its temporary_report_id instead.
        owner.owner.activity.listAdapter.setActiveRecordId(owner.owner.activity.getWorkingCopy().optString("_id").equals("") ? owner.owner.activity.getWorkingCopy().optString("temporary_report_id") : owner.owner.activity.getWorkingCopy().optString("_id"));
        owner.owner.routeToOpenNode(AppHelper.parseJsonObject(owner.owner.activity.tempReports.optJSONObject(position).toString()));
    }
}
