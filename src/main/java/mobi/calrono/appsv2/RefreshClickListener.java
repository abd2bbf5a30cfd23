/*
 * Click handler that calls refresh() on the activity held by the given AppLandingFragment,
 * ignoring the view.
 */
package mobi.calrono.appsv2;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final AppLandingFragment fragment;

    RefreshClickListener(AppLandingFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(View view) {
        fragment.activity.refresh();

    }
}
