package mobi.calrono.appsv2;

import android.view.View;

import b.k.a.h_2;

/**
 * Calls showFragment with a null fragment typed as h_2.
 */
class ResetClickListener implements View.OnClickListener {
    final AppLandingFragment fragment;

    ResetClickListener(AppLandingFragment fragment){
        this.fragment=fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.showFragment((h_2) null);
    }
}
