/*
 * Clear action for an address field. It removes the value stored under the field's _id from the
 * activity's current node, has the fragment refresh this field's dependents, then redraws the
 * list.
 */
package mobi.calrono.appsv2.fieldviews;

import org.json.JSONObject;

import mobi.calrono.appsv2.FieldClickListener;
import mobi.calrono.appsv2.FormFragment;

class RemoveRowAction extends FieldClickListener {

    final AddressFieldHolder owner;

    RemoveRowAction(AddressFieldHolder addressFieldHolder, FormFragment formFragment, JSONObject data) {
        super(formFragment, data);
        owner = addressFieldHolder;
    }

    @Override
    public void performAction() {
        owner.activity.peekNode().remove(owner.data.optString("_id"));
        owner.fragment.refreshDependentsOf(owner.data);
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
