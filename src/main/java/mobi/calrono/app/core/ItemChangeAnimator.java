/*
 * animateChange handles in-place changes itself. Two listeners drive one view's scale, first
 * growing it and then shrinking it back, and the end listener resets the scale and reports
 * completion to RecyclerView.
 */
package mobi.calrono.app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Item animator whose changed rows stay in place and pulse: the row grows to 1.2 times its size
 * and settles back. Adds, moves and removals animate as in DefaultItemAnimator.
 */
public class ItemChangeAnimator extends DefaultItemAnimator {

    /**
     * Because this is set on the AnimatorSet, it applies to each of the two steps, so a whole
     * pulse lasts 300 ms.
     */
    private static final long PULSE_MS = 150;

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Returning true lets RecyclerView pass the same holder as both old and new for a change,
        // which is what makes the pulse branch below reachable.
        return true;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull final RecyclerView.ViewHolder newHolder,
                                 @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        if (oldHolder != newHolder) {
            // Separate holders keep DefaultItemAnimator's own change animation.
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }
        View view = newHolder.itemView;
        ValueAnimator grow = ValueAnimator.ofFloat(1f, 1.2f);
        grow.addUpdateListener(new ScaleAnimationListener(this, view));
        ValueAnimator settle = ValueAnimator.ofFloat(1.2f, 1f);
        settle.addUpdateListener(new SettleScaleAnimationListener(this, view));
        AnimatorSet pulse = new AnimatorSet();
        pulse.setDuration(PULSE_MS);
        pulse.playSequentially(grow, settle);
        pulse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                dispatchAnimationFinished(newHolder);
            }
        });
        pulse.start();
        // Returning false asks for no later runPendingAnimations call, since the pulse has already
        // started.
        return false;
    }
}
