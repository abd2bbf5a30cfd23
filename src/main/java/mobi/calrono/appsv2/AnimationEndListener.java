package mobi.calrono.appsv2;

import android.animation.Animator;
import android.view.View;

class AnimationEndListener implements Animator.AnimatorListener {
    private final int _cVisibility;
    private final View _cTarget;
    private final UserProfileActivity activity;

    AnimationEndListener(UserProfileActivity activity, int visibility, View target) {
        this.activity = activity;
        _cVisibility = visibility;
        _cTarget = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Only INVISIBLE and GONE are applied when the animation ends; a VISIBLE value is never set
     * here. A cancelled Animator also reaches onAnimationEnd.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (_cVisibility == View.INVISIBLE) {
            _cTarget.setVisibility(_cVisibility);
        }
        if (_cVisibility == View.GONE) {
            _cTarget.setVisibility(_cVisibility);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
