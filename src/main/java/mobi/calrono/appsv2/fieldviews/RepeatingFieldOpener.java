/*
 * Opens a new page for adding one entry to a repeating field, in create mode, and passes the
 * field's definition and the current answers.
 */
package mobi.calrono.appsv2.fieldviews;

import android.os.Bundle;

import org.json.JSONObject;

class RepeatingFieldOpener implements Runnable {

    RepeatingFieldOpener(MonitorRowHolder monitorRowHolder) {
        this.monitorRowHolder = monitorRowHolder;
    }

    final MonitorRowHolder monitorRowHolder;

    @Override
    public void run() {
        Bundle b = new Bundle();
        b.putString("mode", "create");
        b.putString("fieldId", monitorRowHolder.data.optString("linked_page"));
        b.putString("repeatingFieldMeta",monitorRowHolder.data.toString());
        b.putBoolean("repeatingField",true);
        // Read mode follows whether the form has been submitted. monitorValues is added only when
        // the fragment returns answers.
        b.putBoolean("pageReadMode", monitorRowHolder.fragment.isSubmitted());
        JSONObject otherValues = monitorRowHolder.fragment.getAnswersJson();
        if (otherValues != null)
            b.putString("monitorValues", otherValues.toString());
        // An empty node is pushed before the page opens, so the new entry's values go into a fresh
        // top node.
        monitorRowHolder.activity.pushNode(new JSONObject());
        monitorRowHolder.activity.openAppPageForTarget(b,monitorRowHolder.fragment);
    }

}
