/*
 * An AsyncTask tied to a PieLegendAdapter, whose background step returns null and does no other
 * work.
 */
package mobi.calrono.app.misdashboard.graphFragments;

import android.os.AsyncTask;

class PlaceholderTask extends AsyncTask<Void, Void, Void> {
    final PieLegendAdapter owner;

    PlaceholderTask(PieLegendAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
