/*
 * Background task that fetches contacts matching a query for the activity's account, drops those
 * whose "_id" is already in existingIds, and hands the rest to the contacts adapter. The fetch and
 * filtering run in doInBackground off the main thread, and filteredContacts carries the result to
 * onPostExecute on the main thread.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import org.json.JSONArray;

class LoadContactsTask extends AsyncTask<Void, Void, Void> {
    final ContactListActivity activity;
    final String query;
    private JSONArray filteredContacts;

    LoadContactsTask(ContactListActivity activity, String s) {
        this.activity = activity;
        query = s;

    }

    protected Void doInBackground(Void... params) {
        JSONArray contacts = activity.recordStore.getContacts("582c3594d517f006dd6ff482", query, activity.accountId);
        JSONArray filtered = new JSONArray();
        for (int i = 0; i < contacts.length(); i++) {
            // Example: fetched ids a, b and c with existingIds holding b leave a and c.
            if (!activity.existingIds.contains(contacts.optJSONObject(i).optString("_id"))) {
                filtered.put(contacts.optJSONObject(i));
            }
        }

        // The items field is swapped and the adapter is notified on the main thread in
        // onPostExecute.
        filteredContacts = filtered;
        return null;
    }

    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.contactsAdapter.items = filteredContacts;
        activity.contactsAdapter.notifyDataSetChanged();

    }
}
