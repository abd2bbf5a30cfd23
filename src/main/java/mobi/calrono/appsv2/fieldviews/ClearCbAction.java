/*
 * Clears a checkbox field when its clear button is tapped. It blanks the holder's value label,
 * hides the button, removes the field's _id entry from the activity's current node and has the
 * adapter redraw every row.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONObject;

import mobi.calrono.appsv2.FieldClickListener;
import mobi.calrono.appsv2.FormFragment;

class ClearCbAction extends FieldClickListener {

    final CheckboxFieldHolder owner;

    ClearCbAction(CheckboxFieldHolder checkboxFieldHolder, FormFragment formFragment, JSONObject data) {
        super(formFragment, data);
        owner = checkboxFieldHolder;
    }

    @Override
    public void performAction() {
        owner.subLabelView.setText("");
        owner.clearButton.setVisibility(View.INVISIBLE);
        owner.activity.peekNode().remove(owner.data.optString("_id"));
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
