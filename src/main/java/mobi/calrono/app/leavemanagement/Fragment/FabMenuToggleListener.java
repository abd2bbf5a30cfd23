/*
 * Fades an overlay view, looked up by ViewIds.patch through the fragment's cached view lookup, in
 * when the floating action menu opens and out when it closes. Each toggle clears any running
 * animation on the overlay before starting its own, so an old fade does not keep running. On
 * close, the overlay is set to GONE only after the fade-out ends.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionMenu;

import mobi.calrono.app.ViewIds;

final class FabMenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {
  final LeaveLandingFragment fragment;

  FabMenuToggleListener(LeaveLandingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onMenuToggle(boolean opened) {
    if (opened) {
      RelativeLayout patch = (RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch);
      AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
      // The duration comes from the platform's short animation time resource, so the fade follows
      // the system setting.
      fadeIn.setDuration(patch.getResources().getInteger(android.R.integer.config_shortAnimTime));
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).clearAnimation();
      // The overlay is made visible before the fade starts, because a GONE view draws nothing
      // while it animates.
      patch.setVisibility(View.VISIBLE);
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).startAnimation(fadeIn);
    } else {
      final RelativeLayout patch = (RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch);
      // The fade-out leaves the overlay VISIBLE and transparent until its listener hides it.
      AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
      fadeOut.setDuration(patch.getResources().getInteger(android.R.integer.config_shortAnimTime));
      fadeOut.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // A reopen's clearAnimation ends this fade too; the overlay then stays for the fade-in.
          if (patch.getAnimation() == null || patch.getAnimation() == animation) {
            patch.setVisibility(View.GONE);
          }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
      });
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).clearAnimation();
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).startAnimation(fadeOut);
    }

  }
}
