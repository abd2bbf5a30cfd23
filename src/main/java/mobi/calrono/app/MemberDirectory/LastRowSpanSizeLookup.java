package mobi.calrono.app.MemberDirectory;

import androidx.recyclerview.widget.GridLayoutManager;

/** used for lookup of last row in Grid Layout: a lone last item spans both columns */
public final class LastRowSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Holds the item count given by MemberStatsViewHolder, not the column count.
     */
    final int spanCount;

    @Override
    public int getSpanSize(int position) {
        // With 5 items, position 4 is last and even, so it spans 2; with 4 items, position 3 spans
        // 1.
        return position == this.spanCount - 1 && position % 2 == 0 ? 2 : 1;
    }

    LastRowSpanSizeLookup(int spanCount) {
        super();
        this.spanCount = spanCount;
    }
}
