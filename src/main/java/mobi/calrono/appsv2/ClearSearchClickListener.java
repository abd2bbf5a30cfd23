/*
 * Click handler that empties the search input of the AssignFragment it was built with, by setting
 * its text to an empty string.
 */
package mobi.calrono.appsv2;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final AssignFragment host;

    ClearSearchClickListener(AssignFragment assignUserFragment) {
        this.host = assignUserFragment;
    }

    @Override
    public void onClick(View view) {
        this.host.searchInput.setText("");
    }
}
