package mobi.calrono.app.systemapps.messaging;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;

/**
 * Shows the landing screen's shadow only while the list has content above the visible part.
 * canScrollVertically(-1) is true once scrolled down. The host must be a
 * CalronoLandingFragmentActivity.
 */
class LandingScrollListener extends RecyclerView.OnScrollListener {
    final MessageInboxFragment fragment;
    LandingScrollListener(MessageInboxFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        if (rv.canScrollVertically(-1)) {
            ((CalronoLandingFragmentActivity)fragment.getActivity()).fakeShadow.setVisibility(View.VISIBLE);
        }
        else
            ((CalronoLandingFragmentActivity)fragment.getActivity()).fakeShadow.setVisibility(View.GONE);
    }
}
