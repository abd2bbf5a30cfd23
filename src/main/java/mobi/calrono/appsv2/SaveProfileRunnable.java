package mobi.calrono.appsv2;

import android.view.View;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

class SaveProfileRunnable implements Runnable {
    final SearchTextWatcher holder;

    SaveProfileRunnable(SearchTextWatcher searchTextWatcher) {
        this.holder = searchTextWatcher;
    }

    /**
     * Shows the progress bar before fetching the assign list for the typed search.
     */
    @Override
    public void run() {
        this.holder.owner.progressBar.setVisibility(View.VISIBLE);
        AppHelper.putJsonValue(new JSONObject(), "name", this.holder.owner.searchInput.getText().toString());
        this.holder.owner.fetchAssignList();
    }
}
