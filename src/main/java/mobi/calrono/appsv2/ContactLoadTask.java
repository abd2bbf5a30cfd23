/*
 * Reads one contact from a content URI off the main thread and turns the cursor into a JSON record
 * with the importer. Then, on the main thread, it loads the contacts app config into the host
 * activity and switches it to create mode. Finally it opens a page prefilled with that record.
 */
package mobi.calrono.appsv2;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONObject;

class ContactLoadTask extends AsyncTask<Void, Void, JSONObject> {
    final CustomerContactFragment owner;
    final Uri uri;
    final ContactImporter parser;

    ContactLoadTask(CustomerContactFragment fragment, Uri uri, ContactImporter parser) {
        this.owner = fragment;
        this.uri = uri;
        this.parser = parser;
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        JSONObject doc = new JSONObject();
        Cursor cursor = owner.hostActivity.getContentResolver().query(uri, null, null, null, null);
        // query may return null; the empty object built above is then the result, and the create
        // page opens with nothing prefilled.
        if (cursor != null) {
            try {
                doc = parser.buildContactJson(cursor, uri);
            } finally {
                // Closing in finally releases the cursor even when buildContactJson throws.
                cursor.close();
            }
        }
        return doc;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        AppActivity activity = owner.hostActivity;
        activity.loadAppObject(activity.getCustomerConfig().optJSONObject("contacts"));
        // Cleared here so that only the empty placeholder and the imported record pushed below end
        // up on the node stack, with the record on top.
        owner.hostActivity.nodeStack.clear();
        owner.hostActivity.mode = "create";
        owner.hostActivity.saveMode = "create";
        owner.hostActivity.pendingRefresh = true;
        owner.hostActivity.setWorkingCopy(result);
        Bundle payload = new Bundle();
        payload.putString("mode", "create");
        payload.putBoolean("importContact", true);
        payload.putString("fieldId", owner.hostActivity.getAppData().optString("linked_page"));
        owner.hostActivity.nodeStack.add(new JSONObject());
        owner.hostActivity.nodeStack.add(result);
        owner.hostActivity.openModePage(payload);
    }
}
