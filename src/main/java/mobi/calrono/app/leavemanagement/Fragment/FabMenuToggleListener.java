package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionMenu;

import mobi.calrono.app.ViewIds;

/**
 * Shows the patch overlay with a fade-in when the menu opens and hides it with a fade-out when it
 * closes.
 */
final class FabMenuToggleListener implements FloatingActionMenu.OnMenuToggleListener {
  final LeaveLandingFragment fragment;

  FabMenuToggleListener(LeaveLandingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onMenuToggle(boolean opened) {
    if (opened) {
      RelativeLayout patch = (RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch);
      patch.setVisibility(View.VISIBLE);
      // clearAnimation drops a fade that is still running after a quick toggle, so the new one
      // starts from a clean state.
      AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).clearAnimation();
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).startAnimation(fadeIn);
    } else {
      RelativeLayout patch = (RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch);
      patch.setVisibility(View.GONE);
      AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).clearAnimation();
      ((RelativeLayout)this.fragment.findCachedViewById(ViewIds.patch)).startAnimation(fadeOut);
    }

  }
}
