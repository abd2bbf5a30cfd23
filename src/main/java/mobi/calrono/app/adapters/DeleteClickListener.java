/*
 * Handles a tap on a grid row's delete button by passing the row's position, which bind stores as
 * the button's tag, to the host's select method.
 */
package mobi.calrono.app.adapters;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final MediaGridAdapter.ViewHolder viewHolder;

    DeleteClickListener(MediaGridAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        viewHolder.adapter.host.select(position);
    }
}
