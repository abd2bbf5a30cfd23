package mobi.calrono.appsv2;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the loading overlay once it has faded out.
 */
class FooterFadeListener implements Animation.AnimationListener {
    final ReportsFragment fragment;

    FooterFadeListener(ReportsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.activity.dialogView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
