package mobi.calrono.appsv2;

import android.content.Intent;
import android.widget.CheckBox;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single-select contact list returns the checked contact to the field that asked for it.
 */
class SingleSelectRunnable implements Runnable {
    final CheckBoxClickListener2 owner;
    final CheckBox checkBox;
    final JSONArray contacts;

    SingleSelectRunnable(CheckBoxClickListener2 owner, CheckBox checkBox, JSONArray contacts) {
        this.owner = owner;
        this.checkBox = checkBox;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        JSONObject contact = contacts.optJSONObject(Integer.parseInt(checkBox.getTag().toString()));
        AppActivity activity = owner.adapter.fragment;
        JSONArray picked = new JSONArray();
        picked.put(contact);
        Intent reply = new Intent();
        if (activity.field != null) {
            reply.putExtra("fieldId", activity.field.optString("_id"));
            reply.putExtra("field", activity.field.toString());
        }
        reply.putExtra("data", picked.toString());
        reply.putExtra("report", contact.toString());
        reply.putExtra("report_id", contact.optString("_id"));
        activity.setResult(1, reply);
        activity.finish();
    }
}
