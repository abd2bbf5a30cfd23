/*
 * Grid layout manager whose canScrollVertically returns false, so this request-card grid never
 * scrolls vertically itself. The column count comes from spanCount.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

class NonScrollingGridLayoutManager extends GridLayoutManager {
    final RequestCardsHolder owner;

    NonScrollingGridLayoutManager(RequestCardsHolder owner, Context context, int spanCount) {
        super(context, spanCount);
        this.owner = owner;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
