/*
 * On tap, stores the row's field JSON in the activity's pendingField, then calls requestContact
 * with request code 201 and that same object.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

import org.json.JSONObject;

class ContactPickListener implements View.OnClickListener {
    final ContactFieldViewHolder holder;
    final JSONObject json;
    ContactPickListener(ContactFieldViewHolder holder, JSONObject json) {
        this.holder = holder;
        this.json= json;
    }
    @Override
    public void onClick(View v) {
        holder.activity.pendingField =null;
        holder.activity.pendingField = json;
        holder.requestContact(201, holder.activity.pendingField);
    }
}
