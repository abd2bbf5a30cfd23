/*
 * Connects a LiveData of paged tag strings to CalronoTagsActivity, holding the activity so each
 * emission reaches its current tagsAdapter.
 */
package mobi.calrono.app;

import androidx.lifecycle.Observer;

/**
 * Forwards every list the LiveData emits to activity.tagsAdapter.submitList.
 */
class TagsDataObserver implements Observer<androidx.paging.PagedList<String>> {
    final CalronoTagsActivity activity;

    TagsDataObserver(CalronoTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(androidx.paging.PagedList<String> list) {
        activity.tagsAdapter.submitList(list);
    }
}
