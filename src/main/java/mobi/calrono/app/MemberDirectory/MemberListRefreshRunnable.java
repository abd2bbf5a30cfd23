/*
 * Applies the activity's current query as a new search. It stores the query as the search key,
 * shows the main progress bar and hides the search-result text and bottom progress. It then
 * invalidates the current data source, so the factory makes a new one whose first request carries
 * the key. The key has to be set before the invalidation; in the other order the new source could
 * send the old key.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;
import mobi.calrono.app.views.CalronoTextView;

final class MemberListRefreshRunnable implements Runnable {
    final MemberListActivity activity;

    @Override
    public final void run() {
        this.activity.getMemberDetailsViewModel().search(this.activity.getQuery());
        this.activity.getProgressBar().setVisibility(View.VISIBLE);
        CalronoTextView searchResultView = (CalronoTextView)this.activity.findCachedViewById(ViewIds.txtSearchResult);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchResultView, "txtSearchResult");
        searchResultView.setVisibility(View.GONE);
        ProgressBar bottomProgress = (ProgressBar)this.activity.findCachedViewById(ViewIds.bottomProgress);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bottomProgress, "bottomProgress");
        bottomProgress.setVisibility(View.GONE);
        LiveData<androidx.paging.ItemKeyedDataSource<String, MemberListObj>> liveDataSource = this.activity.getMemberDetailsViewModel().liveDataSource;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(liveDataSource, "memberDetailsViewModel.liveDataSource");
        // Invalidate the current source so paging reloads with the new search key
        androidx.paging.DataSource dataSource = (androidx.paging.ItemKeyedDataSource<String, MemberListObj>)liveDataSource.getValue();
        // Null when no source has been published yet. In that case nothing reloads now, and the
        // key is sent with the next load.
        if (dataSource != null) {
            dataSource.invalidate();
        }

    }

    MemberListRefreshRunnable(MemberListActivity activity) {
        this.activity = activity;
    }
}
