package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class AssignSearchRunnable implements Runnable {
    final SearchTextWatcher watcher;

    AssignSearchRunnable(SearchTextWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Shows the progress bar before fetching the assign list for the typed search.
     */
    @Override
    public void run() {
        this.watcher.owner.progressBar.setVisibility(View.VISIBLE);
        AppHelper.putJsonValue(new JSONObject(), "name", this.watcher.owner.searchInput.getText().toString());
        this.watcher.owner.fetchAssignList();
    }
}
