/*
 * Opens the map picker for the owner's currently bound data when the row is tapped.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;

class RowClickListener implements View.OnClickListener {
    final ClearableLocationHolder owner;

    RowClickListener(ClearableLocationHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.openMapPicker(owner.data);
    }
}
