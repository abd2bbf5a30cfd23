/*
 * Click handler that appends one empty row to the nested list of the repeating field whose holder
 * it was given.
 */
package mobi.calrono.appsv2.fields;

import android.view.View;

class AddRepeatingItemListener implements View.OnClickListener {
    final RepeatingFieldViewHolder holder;

    AddRepeatingItemListener(RepeatingFieldViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.addEmptyItem();
    }
}
