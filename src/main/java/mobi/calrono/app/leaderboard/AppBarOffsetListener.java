/*
 * Turns an AppBarLayout offset into two whole-number percentages of its total scroll range and
 * passes them to onScrollProgress. Because onOffsetChanged is final, every subclass gets this same
 * math.
 */
package mobi.calrono.app.leaderboard;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        float progress = 0;
        float offPercentage = 0;
        if (offset != 0) {
            // progress runs 200 px ahead of the raw offset
            progress = (float) (Math.abs(offset) + 200) / appBarLayout.getTotalScrollRange() * 100.0F;
            offPercentage = (float) Math.abs(offset) / appBarLayout.getTotalScrollRange() * 100.0F;
        }

        onScrollProgress(appBarLayout, (int) offPercentage, (int) progress);
    }

    public abstract void onScrollProgress(AppBarLayout appBarLayout, int offPercentage, int progress);
}
