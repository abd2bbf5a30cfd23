/*
 * Listens to the collapse rotation of an expandable row's arrow and hides that row's filter button
 * once the rotation ends. Start and repeat events are ignored.
 */
package mobi.calrono.app.misdashboard.rows;

import android.view.View;
import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener {
    final ExpandableItemViewHolder holder;

    CollapseAnimationListener(ExpandableItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.holder.filterButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
