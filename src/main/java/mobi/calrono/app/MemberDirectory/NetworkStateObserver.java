/*
 * Turns the state strings posted by page loads into what the member list shows: the main and
 * bottom progress bars, the search-result text and the list's bottom padding. Each known state
 * sets these views in its own way. Every state, known or not, is then passed to the adapter's
 * setLoadingState. The three checks are separate ifs, but the strings differ, so at most one
 * matches.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.views.CalronoTextView;

  final class NetworkStateObserver<T> implements androidx.lifecycle.Observer<String> {
  final MemberListActivity activity;


  @Override
  public final void onChanged(String state) {
      // "loaded" always hides the main spinner and the search-result text.
      if (state.equals("loaded")) {
        activity .getProgressBar().setVisibility(View.GONE);
        ProgressBar bottomProgress;
        // The bottom spinner appears only with more than 6 items. With 7 items it shows, with 150
        // px of padding below the list; with 6 it is hidden and the padding is removed.
        if (activity.getNewMemberListAdapter().getItemCount() > 6) {
            bottomProgress = (ProgressBar)activity.findCachedViewById(ViewIds.bottomProgress);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bottomProgress, "bottomProgress");
            bottomProgress.setVisibility(View.VISIBLE);
                ((RecyclerView)activity.findCachedViewById(ViewIds.rv_memberlist)).setPadding(0, 0, 0, 150);
        } else {
            bottomProgress = (ProgressBar)activity.findCachedViewById(ViewIds.bottomProgress);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bottomProgress, "bottomProgress");
            bottomProgress.setVisibility(View.GONE);
                ((RecyclerView)activity.findCachedViewById(ViewIds.rv_memberlist)).setPadding(0, 0, 0, 0);
        }

        CalronoTextView searchResultView = (CalronoTextView)activity.findCachedViewById(ViewIds.txtSearchResult);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchResultView, "txtSearchResult");
        searchResultView.setVisibility(View.GONE);
      }

      // "search_result_empty" shows the no-results text and hides both spinners, leaving the
      // padding as it was.
      if (state.equals("search_result_empty")) {
        CalronoTextView searchResultView = (CalronoTextView)activity.findCachedViewById(ViewIds.txtSearchResult);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchResultView, "txtSearchResult");
        searchResultView.setVisibility(View.VISIBLE);
      activity.getProgressBar().setVisibility(View.GONE);
        ProgressBar bottomProgress = (ProgressBar)activity.findCachedViewById(ViewIds.bottomProgress);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bottomProgress, "bottomProgress");
        bottomProgress.setVisibility(View.GONE);
      }

      // "all_loaded" hides both spinners and the text, and clears the bottom padding.
      if (state.equals("all_loaded")) {
        activity.getProgressBar().setVisibility(View.GONE);
        ProgressBar bottomProgress = (ProgressBar)activity.findCachedViewById(ViewIds.bottomProgress);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(bottomProgress, "bottomProgress");
        bottomProgress.setVisibility(View.GONE);
        CalronoTextView searchResultView = (CalronoTextView)activity.findCachedViewById(ViewIds.txtSearchResult);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(searchResultView, "txtSearchResult");
        searchResultView.setVisibility(View.GONE);
          ((RecyclerView)activity.findCachedViewById(ViewIds.rv_memberlist)).setPadding(0, 0, 0, 0);
      }

      // An unknown state reaches only this call and leaves every view unchanged.
      activity.getNewMemberListAdapter().setLoadingState(state);
    }


    NetworkStateObserver(MemberListActivity activity) {
        this.activity = activity;
    }
}
