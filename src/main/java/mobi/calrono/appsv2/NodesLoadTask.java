/*
 * Parses the fragment's "nodes" argument into a JSON array off the main thread, then fills the
 * fragment's list with a WorkflowUsersAdapter on the main thread.
 */
package mobi.calrono.appsv2;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

class NodesLoadTask extends AsyncTask<Void, Void, Void> {

    final WorkflowTrailDetailFragment fragment;

    NodesLoadTask(WorkflowTrailDetailFragment fragmentParam) {
        fragment = fragmentParam;
    }

    @Override
    protected Void doInBackground(Void[] voids) {
        // The parsed array is written onto the fragment, so onPostExecute can read it after this
        // step completes.
        fragment.items = AppHelper.parseJsonArray(fragment.getArguments().getString("nodes"));
        return null;
    }

    @Override
    protected void onPostExecute(Void voided) {
        super.onPostExecute(voided);
        // Runs on the main thread after parsing, so the adapter is always built from the freshly
        // parsed items.
        fragment.recyclerView.setAdapter(new WorkflowUsersAdapter(fragment.activity, fragment.items));
    }
}
