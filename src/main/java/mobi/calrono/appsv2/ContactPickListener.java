/*
 * Handles a tap on a contact list row by returning the chosen contact to the calling screen and
 * closing the list.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

class ContactPickListener implements AdapterView.OnItemClickListener {

    final ContactListActivity activity;

    ContactPickListener(ContactListActivity cLa) {
        this.activity = cLa;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        JSONArray selectedRecords=new JSONArray();

        // The result carries the full contact JSON under data and a one-element array holding its
        // _id under contacts.
        selectedRecords.put(activity.contactAdapter.contacts.optJSONObject(position).optString("_id"));

        activity.handleSelectedContact(activity.contactAdapter.contacts.optJSONObject(position));

        Intent intent = new Intent();
        intent.putExtra("data", activity.contactAdapter.contacts.optJSONObject(position).toString());
        intent.putExtra("contacts",selectedRecords.toString());
        // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller must check
        // for that value.
        activity.setResult(1, intent);
        activity.finish();


    }
}
