/*
 * Clears a date/time field. It blanks its label, hides the clear button, removes the value stored
 * under the field's _id and resets the fragment's copy of the field.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

import mobi.calrono.appsv2.FieldClickListener;
import mobi.calrono.appsv2.FormFragment;

class ClearDateFieldAction extends FieldClickListener {

    final DateTimeField owner;

    ClearDateFieldAction(DateTimeField dateTimeField, FormFragment formFragment, JSONObject data) {
        super(formFragment, data);
        owner = dateTimeField;
    }

    @Override
    public void performAction() {
        owner.subLabelView.setText("");
        owner.clearButton.setVisibility(View.INVISIBLE);
        owner.activity.peekNode().remove(owner.data.optString("_id"));
        owner.fragment.resetFieldValue(owner.data);
        // Visibility rules are re-applied across the adapter's items before the redraw, so rows
        // tied to this field's value update along with it.
        owner.activity.applyVisibility(owner.data, owner.fragment.adapter.items);
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
