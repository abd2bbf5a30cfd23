/*
 * Runs a search only after the query has stopped changing for 400 ms; each change stores the text
 * on the activity and restarts the delay. Typing "a", "an" and "ann" 100 ms apart leads to one
 * search, for "ann".
 */
package mobi.calrono.app.MemberDirectory;

import androidx.appcompat.widget.SearchView;

public final class MemberSearchQueryListener implements SearchView.OnQueryTextListener {

    final MemberListActivity activity;
    final Runnable searchRunnable;

    @Override
    public boolean onQueryTextSubmit(String query) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(query, "query");
        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(newText, "newText");
        activity.setQuery(newText);

        // Debounce: only search once typing has paused
        this.activity.getMHandler().removeCallbacksAndMessages(null);
        this.activity.getMHandler().postDelayed(searchRunnable, 400);

        return true;
    }

    MemberSearchQueryListener(MemberListActivity activity, Runnable searchRunnable) {
        this.activity = activity;
        this.searchRunnable = searchRunnable;
    }
}
