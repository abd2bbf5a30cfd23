/*
 * Click listener holding its PieLegendAdapter; its onClick does nothing.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final PieLegendAdapter owner;

    NoOpClickListener(PieLegendAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
    }

}
