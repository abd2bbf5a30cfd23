package mobi.calrono.appsv2;

import android.view.View;


/**
 * Starts a new report: createReport with no listener fragment.
 */
class ResetClickListener implements View.OnClickListener {
    final AppLandingFragment fragment;

    ResetClickListener(AppLandingFragment fragment){
        this.fragment=fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.createReport(null);
    }
}
