/*
 * Shows or hides the inbox fragment's patchLayout as the floating action menu opens or closes,
 * playing a 400 ms alpha fade each time.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.github.clans.fab.FloatingActionMenu;

class MenuFadeListener implements FloatingActionMenu.OnMenuToggleListener {
    final UserLeaveInboxFragment fragment;

    MenuFadeListener(UserLeaveInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuToggle(boolean opened) {
        if (opened) {
            fragment.patchLayout.setVisibility(View.VISIBLE);
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setDuration(400);

            // Clearing first stops a fade still running from an earlier toggle before the new one
            // starts.
            fragment.patchLayout.clearAnimation();
            fragment.patchLayout.startAnimation(fadeInAnimation);


        } else {
            // The view is set to GONE at once, before the fade-out starts.
            fragment.patchLayout.setVisibility(View.GONE);
            AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setDuration(400);

            fragment.patchLayout.clearAnimation();
            fragment.patchLayout.startAnimation(fadeOutAnimation);
        }
    }
}
