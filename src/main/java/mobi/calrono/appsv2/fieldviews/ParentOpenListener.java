/*
 * On click, removes this row's entry from the parent's entry array in the current node. Nothing
 * happens when the parent has no array there.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

import org.json.JSONArray;

class ParentOpenListener implements View.OnClickListener {
    final FieldViewHolder field;

    ParentOpenListener(FieldViewHolder field) {
        this.field = field;
    }

    public void onClick(View v) {
        JSONArray entries = this.field.activity.peekNode().optJSONArray(this.field.data.optString("parentId"));
        if (entries != null) {
            this.field.fragment.removeEntry(this.field.data, entries);
        }
    }
}
