/*
 * Shows a MemberCards section as a two-column grid of cards inside one row of the directory list.
 * bind swaps in the cards and then resets the span lookup so that its count matches the new list.
 */
package mobi.calrono.app.MemberDirectory;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.MemberDirectory.MemberModels.BaseMember;
import mobi.calrono.app.MemberDirectory.MemberModels.MemberCards;

/** StatCardsHolder listing has CardViews */
public final class MemberStatsViewHolder extends MemberViewHolder {
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private MemberCardAdapter adapter;

    /** Lets a lone card in the last row span the full width */
    private final void updateSpanCount(int itemCount) {
        // With 5 cards, position 4 is the last one and is even, so it spans both columns; with 4
        // cards the last position, 3, is odd, so every card spans one column.
        LastRowSpanSizeLookup lastRowSpanSizeLookup = new LastRowSpanSizeLookup(itemCount);
        this.layoutManager.setSpanSizeLookup(lastRowSpanSizeLookup);
    }

    @Override
    public void bind(BaseMember data) {
        MemberCards cards = (MemberCards)data;
        adapter.setItems(cards.getMemberCards());
        updateSpanCount(cards.getMemberCards().size());
    }

    public MemberStatsViewHolder(View itemView) {
        super(itemView);
        this.layoutManager = new GridLayoutManager(itemView.getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is off so the grid does not scroll inside the outer list.
                return false;
            }
        };
        this.recyclerView = (RecyclerView)itemView.findViewById(ViewIds.rv_memberstat);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MemberCardAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }
}
