/*
 * Runs a name search for the assign list. It shows the progress bar, wraps the current search text
 * as {"name": text} and passes that to fetchAssignList.
 */
package mobi.calrono.app;

import android.view.View;

import org.json.JSONObject;

import mobi.calrono.app.core.AppHelper;

class NameSubmitRunnable implements Runnable{
    final SearchTextWatcher owner;
    NameSubmitRunnable(SearchTextWatcher owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.progressBar.setVisibility(View.VISIBLE);
        JSONObject filterData = new JSONObject();
        AppHelper.putJsonValue(filterData, "name", owner.activity.searchField.getText().toString());
        owner.activity.fetchAssignList(filterData);
    }
}
