/*
 * Debounces search typing for a ProductListFragment. Each text change clears every pending
 * callback and message on the fragment's handler and posts the fragment's load runnable 700 ms
 * later, so only the last change within that pause triggers a load. Submitting only consumes the
 * event.
 */
package mobi.calrono.app.inventory;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.SearchView;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    @Override
    public boolean onQueryTextChange(String newText) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(newText, "newText");
        try {
            // Restart the delayed search on every change.
            Handler handler = ProductListFragment.getHandler(filter);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            Handler delayedHandler = ProductListFragment.getHandler(filter);
            if (delayedHandler != null) {
                delayedHandler.postDelayed(filter.getLoadRunnable(), 700);
            }
        } catch (Exception e) {
            // A failure while rescheduling is logged, and the change is still reported as handled.
            Log.e("IOException", e.getMessage());
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(query, "query");
        return true;
    }

    SearchQueryListener(ProductListFragment fragment) {
        filter = fragment;
    }

    final ProductListFragment filter;
}
