/*
 * Shows the landing activity's fakeShadow view while the list is scrolled away from its top and
 * hides it at the top.
 */
package mobi.calrono.app.myday;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    final CalronoMyDayFragment fragment;

    ScrollVisibilityListener(CalronoMyDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // canScrollVertically(-1) is true while the list can still move up, so the shadow stays
        // until the first row is back at the top; it is checked on every scroll event.
        if (recyclerView.canScrollVertically(-1)) {
            this.fragment.landingActivity.fakeShadow.setVisibility(View.VISIBLE);
        } else {
            this.fragment.landingActivity.fakeShadow.setVisibility(View.GONE);
        }

    }
}
