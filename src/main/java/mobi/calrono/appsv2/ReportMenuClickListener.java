/*
 * Runs the chosen menu action for one list position and reads the report from the activity's
 * tempReports. Delete goes to the fragment. Edit prepares the activity for editing and opens the
 * linked page for a result. View opens the report view with the report as a JSON string. Every
 * item id is reported as handled.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

/**
 * The report menu: delete, edit or view the report at the position.
 */
class ReportMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final ReportsFragment fragment;
    final int position;

    ReportMenuClickListener(ReportsFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        AppActivity activity = fragment.activity;
        // Read once before the branch, so edit and view use the same report.
        JSONObject report = activity.tempReports.optJSONObject(position);
        if (item.getItemId() == R.id.menu_delete) {
            fragment.deleteReport(position);
        } else if (item.getItemId() == R.id.menu_edit) {
            activity.saveMode = "edit";
            activity.setWorkingCopy(report);
            // Cleared so the edited report becomes the only entry on the node stack.
            activity.nodeStack.clear();
            activity.nodeStack.add(report);
            Bundle args = new Bundle();
            args.putString("fieldId", activity.getAppData().optString("linked_page"));
            args.putString("mode", "edit");
            activity.openAppPageForResult(args, fragment);
        } else if (item.getItemId() == R.id.menu_view) {
            Bundle args = new Bundle();
            args.putString("workingCopy", report.toString());
            activity.openReportView(args);
        }
        return true;
    }
}
