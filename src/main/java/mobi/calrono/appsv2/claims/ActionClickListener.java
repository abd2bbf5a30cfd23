package mobi.calrono.appsv2.claims;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final ClaimsFragment fragment;

    ActionClickListener(ClaimsFragment fragment) {
        this.fragment = fragment;

    }
    @Override
    public void onClick(View view) {
        // Every click opens a new claim, with the fragment as the page's result listener.
        fragment.createReport(fragment);
    }
}
