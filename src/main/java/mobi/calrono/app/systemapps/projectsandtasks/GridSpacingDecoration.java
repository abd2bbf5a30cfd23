/*
 * Gives grid items their spacing: every item gets spacing below it, and only the first row also
 * gets it above. Left and right are split so that outer edges get the full spacing and inner
 * gutters get half from each neighbour. With spacing 16 and three spans, the columns get 16/8, 8/8
 * and 8/16, so every edge and every gap is 16.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        int position = parent.getChildLayoutPosition(view);
        // For one or two spans, column 0 gets left 16 and right 8, and column 1 gets 8 and 16
        // (spacing 16). With one span, position % 1 is always 0, so every item gets 16 and 8.
        if (spanCount <= 2) {
            if (position == 0) {
                outRect.right = outRect.left = spacing;
                outRect.right = outRect.right / 2;
            } else if (position % spanCount != 0) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                outRect.right = outRect.left = spacing;
                outRect.right = outRect.right / 2;
            }
        } else {
            // Three or more spans: column 0 and the last column get the full outer edge, and
            // middle columns get half on both sides.
            if (position == 0) {
                outRect.right = outRect.left = spacing;
                outRect.right = outRect.right / 2;
            } else if (position % spanCount == 0) {
                outRect.right = outRect.left = spacing;
                outRect.right = outRect.right / 2;
            } else if (position % spanCount == spanCount - 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
            }
        }
        // Positions 0 to spanCount-1 form the first row and are the only items with a top offset.
        if (position < spanCount) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }
}
