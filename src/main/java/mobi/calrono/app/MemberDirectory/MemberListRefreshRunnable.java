package mobi.calrono.app.MemberDirectory;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberListObj;
import mobi.calrono.app.views.CalronoTextView;

/**
 * Runs the delayed search: it stores the key, shows the main progress bar, hides the empty-result
 * text and the bottom spinner, then reloads.
 */
final class MemberListRefreshRunnable implements Runnable {
    final MemberListActivity activity;

    @Override
    public final void run() {
        // The key must be set before the reload below, because the new source reads it when it
        // builds its first request.
        this.activity.getMemberDetailsViewModel().search(this.activity.getQuery());
        this.activity.getProgressBar().setVisibility(View.VISIBLE);
        CalronoTextView searchResultView = (CalronoTextView)this.activity.findCachedViewById(ViewIds.txtSearchResult);
        f.d.b.j_2.a(searchResultView, "txtSearchResult");
        searchResultView.setVisibility(View.GONE);
        ProgressBar bottomProgress = (ProgressBar)this.activity.findCachedViewById(ViewIds.bottomProgress);
        f.d.b.j_2.a(bottomProgress, "bottomProgress");
        bottomProgress.setVisibility(View.GONE);
        LiveData<b.q.l_2<String, MemberListObj>> liveDataSource = this.activity.getMemberDetailsViewModel().liveDataSource;
        f.d.b.j_2.a(liveDataSource, "memberDetailsViewModel.liveDataSource");
        // Invalidate the current source so paging reloads with the new search key
        b.q.j_2 dataSource = (b.q.l_2<String, MemberListObj>)liveDataSource.a();
        // With no source yet there is nothing to reload, but the key is already stored for the
        // first load.
        if (dataSource != null) {
            dataSource.a();
        }

    }

    MemberListRefreshRunnable(MemberListActivity activity) {
        this.activity = activity;
    }
}
