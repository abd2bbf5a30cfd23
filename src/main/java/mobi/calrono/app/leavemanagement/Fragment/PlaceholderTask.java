/*
 * AsyncTask whose background step returns 0 and whose onPostExecute does nothing; it holds a
 * reference to the inbox fragment.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.os.AsyncTask;

class PlaceholderTask extends AsyncTask<Void,Void,Integer> {
    final UserLeaveInboxFragment fragment;

    PlaceholderTask(UserLeaveInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPostExecute(Integer result) {

    }

    @Override
    protected Integer doInBackground(Void... params) {
        return 0;
    }
}
