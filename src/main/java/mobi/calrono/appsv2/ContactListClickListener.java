/*
 * Opens the contact list screen from the customer details fragment and waits for its result with
 * request code 1. It passes the working copy, account id, app id and summary fields as string
 * extras.
 */
package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

class ContactListClickListener implements View.OnClickListener {
    final CustomerDetailsFragment fragment;

    ContactListClickListener(CustomerDetailsFragment customerDetailsFragment) {
        this.fragment = customerDetailsFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.hostActivity, ContactListActivity.class);
        intent.putExtra("workingCopy", this.fragment.hostActivity.getWorkingCopy().toString());
        intent.putExtra("accountId", this.fragment.accountId);
        intent.putExtra("appId", this.fragment.hostActivity.getAppData().optString("_id"));
        // summary_fields must be present in the app data, because optJSONObject gives null for a
        // missing key and toString is then called on it.
        intent.putExtra("summary_fields", this.fragment.hostActivity.getAppData().optJSONObject("summary_fields").toString());
        // Started through the fragment, so the result comes back to the fragment's
        // onActivityResult.
        this.fragment.startActivityForResult(intent, 1);
    }
}
