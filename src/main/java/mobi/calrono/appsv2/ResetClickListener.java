package mobi.calrono.appsv2;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Calls showFragment with a null fragment typed as Fragment.
 */
class ResetClickListener implements View.OnClickListener {
    final AppLandingFragment fragment;

    ResetClickListener(AppLandingFragment fragment){
        this.fragment=fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.createReport((Fragment) null);
    }
}
