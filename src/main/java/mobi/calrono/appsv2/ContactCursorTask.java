/*
 * Reads a picked contact off the main thread and opens a create form prefilled with it.
 * doInBackground queries the content resolver for the URI and passes the cursor to the importer,
 * which builds a JSON object. onPostExecute then runs on the UI thread. It resets the host
 * activity's page stack and form and save modes to create, installs that object as the working
 * copy, and opens the page.
 */
package mobi.calrono.appsv2;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import org.json.JSONObject;

class ContactCursorTask extends AsyncTask<Void, Void, JSONObject> {
    final AppLandingFragment owner;
    final Uri uri;
    final ContactImporter parser;

    ContactCursorTask(AppLandingFragment owner, Uri uri, ContactImporter parser) {
        this.owner = owner;
        this.uri = uri;
        this.parser = parser;
    }
    @Override
    protected JSONObject doInBackground(Void... params) {

        // Starts empty so that a null cursor still yields an object, and the form then opens
        // blank.
        JSONObject extracted = new JSONObject();

        Cursor cursor =
                owner.activity.getContentResolver().query(uri, null, null, null, null);

        if (cursor != null) {
            try {
                extracted = parser.buildContactJson(cursor, this.uri);
            } finally {
                cursor.close();
            }
        }

        return extracted;
    }

    @Override
    protected void onPostExecute(JSONObject extracted) {

        owner.activity.nodeStack.clear();
        owner.activity.formMode = "create";
        owner.activity.saveMode = "create";
        owner.activity.pendingRefresh = true;
        owner.activity.setWorkingCopy(extracted);
        Bundle bundle = new Bundle();
        bundle.putString("mode", "create");
        bundle.putBoolean("importContact", true);
        bundle.putString("fieldId", owner.activity.getAppData().optString(
                "linked_page"));

        // An empty placeholder goes on the stack below the extracted contact, so the contact ends
        // up on top.
        owner.activity.nodeStack.add(new JSONObject());
        owner.activity.nodeStack.add(extracted);
        owner.activity.openModePage(bundle);
        super.onPostExecute(extracted);
    }
}
