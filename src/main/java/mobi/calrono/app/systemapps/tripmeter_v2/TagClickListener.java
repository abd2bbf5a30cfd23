/*
 * Reads the Integer position ReporteesAdapter stored as the row's tag and forwards it to
 * onItemClicked.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final ReporteesAdapter adapter;

    TagClickListener(ReporteesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final Integer currentTag = (Integer) v.getTag();
        adapter.onItemClicked(currentTag);
    }
}
