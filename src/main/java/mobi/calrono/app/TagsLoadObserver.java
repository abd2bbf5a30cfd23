/*
 * Reveals the tags list once the status LiveData emits exactly "loaded", showing listContainer and
 * hiding the loader; any other status string changes nothing.
 */
package mobi.calrono.app;

import android.view.View;

import androidx.lifecycle.Observer;

class TagsLoadObserver implements Observer<String> {
    final CalronoTagsActivity activity;

    TagsLoadObserver(CalronoTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String s) {
        if(s.equals("loaded")) {
            activity.listContainer.setVisibility(View.VISIBLE);
            activity.loader.setVisibility(View.GONE);
        }
    }
}
