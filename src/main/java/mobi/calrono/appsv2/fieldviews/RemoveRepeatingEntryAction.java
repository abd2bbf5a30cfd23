/*
 * Deletes a monitor row's stored value.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.appsv2.FieldClickListener;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONObject;

class RemoveRepeatingEntryAction extends FieldClickListener {

    final MonitorRowHolder monitorRowHolder;

    RemoveRepeatingEntryAction(MonitorRowHolder monitorRowHolder, FormFragment fragment, JSONObject data) {
        super(fragment,data);
        this.monitorRowHolder = monitorRowHolder;
    }

    @Override
    public void performAction() {
        // For "repeating" rows, it first clears the left and right monitor values found by page id
        // and linked page, each removed by its own _id and skipped when absent. Every row type
        // then hides the clear button, removes the row's _id from the top node and refreshes the
        // adapter.
        if (monitorRowHolder.data.optString("type").equals("repeating")) {
            JSONObject found = monitorRowHolder.activity.getMonitorsByPageId(monitorRowHolder.data.optString(AppConstants.pageIdKey),
                    monitorRowHolder.data.optString("linked_page"));
            if (found != null) {
                if (found.optJSONObject("left") != null) {
                    monitorRowHolder.activity.removeMonitorValue(found.optJSONObject("left").optString("_id"));
                }
                if (found.optJSONObject("right") != null) {
                    monitorRowHolder.activity.removeMonitorValue(found.optJSONObject("right").optString("_id"));
                }
            }
        }
        monitorRowHolder.clearButton.setVisibility(View.INVISIBLE);
        monitorRowHolder.activity.peekNode().remove(monitorRowHolder.data.optString("_id"));
        monitorRowHolder.fragment.adapter.notifyDataSetChanged();
    }
}
