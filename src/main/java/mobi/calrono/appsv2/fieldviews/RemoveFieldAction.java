/*
 * Clears a location field's value: hides its clear button, deletes the value from the current data
 * node, resets the field and refreshes the list.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import mobi.calrono.appsv2.FieldClickListener;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONObject;

class RemoveFieldAction extends FieldClickListener {

    final LocationFieldHolder owner;


    RemoveFieldAction(LocationFieldHolder owner, FormFragment fragment, JSONObject data) {
        super(fragment, data);
        this.owner = owner;
    }

    @Override
    public void performAction() {
        owner.clearButton.setVisibility(View.INVISIBLE);
       // The value is stored in the node on top of the activity's stack, keyed by the field's _id.
       owner.activity.peekNode().remove(owner.data.optString("_id"));
        owner.fragment.resetFieldValue(owner.data);
        owner.fragment.adapter.notifyDataSetChanged();

    }



}
