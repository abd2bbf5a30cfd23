/*
 * Drives the collapsing-header transitions of the profile screen from the app bar's vertical
 * offset. Each offset change is checked against three conditions. Being fully expanded or fully
 * collapsed swaps the navigation icon. Full collapse fades in the title and reveals the toolbar
 * section. Coming within 100 px of collapse hides the cover picture and fades out the details
 * toolbar. The pendingCrop and isBusy flags on the activity record which state was last entered,
 * so each animation starts once per crossing. HideOnStartListener and HideOnEndListener complete
 * the fade-outs by hiding views.
 */
package mobi.calrono.appsv2;

import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

import mobi.calrono.app.svasa.R;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final UserProfileActivity activity;

    AppBarOffsetListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset is 0 when fully expanded and minus getTotalScrollRange() when fully
        // collapsed. The back icon shows at both ends and a blank drawable shows in between.
        if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0 || offset == 0) {
            if (activity.toolbar != null)
                activity.toolbar.setNavigationIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_back_30));
        } else {
            if (activity.toolbar != null)
                activity.toolbar.setNavigationIcon(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.blank));
        }

        // Guarded by the title's visibility, so the fade-in and reveal run once on reaching full
        // collapse, not on every callback while collapsed.
        if (Math.abs(offset) - appBarLayout.getTotalScrollRange() == 0) {
            if (activity.titleView.getVisibility() != View.VISIBLE) {
                activity.titleView.setVisibility(View.VISIBLE);
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setDuration(200);
                activity.titleView.startAnimation(fadeIn);
                // Records that the collapsed state was entered, so the else branch reverses it
                // only once when scrolling back.
                activity.pendingCrop = true;
                // The reveal grows from 0 to the section's current width over 200 ms. Below
                // Lollipop only the title fade runs.
                float finalWidth = activity.profileSectionToolbarView.getWidth();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.revealView(0, finalWidth, View.VISIBLE, activity.profileSectionToolbarView, 200);
                }
            }
        } else {
            if (activity.pendingCrop) {
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setDuration(200);
                activity.titleView.startAnimation(fadeOut);

                // HideOnStartListener sets the title to GONE when this fade-out starts.
                fadeOut.setAnimationListener(new HideOnStartListener(AppBarOffsetListener.this));
                activity.pendingCrop = false;
                float initialWidth = activity.profileSectionToolbarView.getWidth();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.revealView(initialWidth, 0, View.INVISIBLE, activity.profileSectionToolbarView, 100);
                }
            }
        }

        // Example: with a scroll range of 300, offsets from -200 to -300 pass, since abs(-200) -
        // 300 = -100. isBusy makes the hide run once per entry into this band.
        if (Math.abs(offset) - appBarLayout.getTotalScrollRange() >= -100) {
            if (!activity.isBusy) {
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                activity.coverPicView.setVisibility(View.GONE);
                fadeOut.setDuration(200);
                // The cover picture is hidden at once, while HideOnEndListener sets the details
                // toolbar to GONE only after the 200 ms fade ends.
                fadeOut.setAnimationListener(new HideOnEndListener(AppBarOffsetListener.this));
                activity.detailsToolbarView.startAnimation(fadeOut);
                activity.isBusy = true;
            }
        } else {
            if (activity.isBusy) {
                // This animation runs from 0 to 1, a fade-in, which restores both views when
                // scrolling back out of the band.
                AlphaAnimation fadeOut = new AlphaAnimation(0.0f, 1.0f);
                fadeOut.setDuration(200);
                activity.detailsToolbarView.setVisibility(View.VISIBLE);
                activity.coverPicView.setVisibility(View.VISIBLE);
                activity.detailsToolbarView.startAnimation(fadeOut);
                activity.isBusy = false;
            }
        }
    }
}
