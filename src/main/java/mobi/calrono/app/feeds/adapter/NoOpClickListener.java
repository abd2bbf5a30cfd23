/*
 * Gives the player row a click handler that does nothing, so the row itself consumes those clicks.
 */
package mobi.calrono.app.feeds.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AudioItemHolder holder;
    NoOpClickListener(AudioItemHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {}
}
