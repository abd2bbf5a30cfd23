package mobi.calrono.app.leavemanagement;

import androidx.recyclerview.widget.GridLayoutManager;

class RequestCardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final RequestCardsHolder owner;
    final int spanCount;

    RequestCardSpanSizeLookup(RequestCardsHolder owner,int spanCount) {
        super();
        this.owner = owner;
        this.spanCount = spanCount;
    }

    // the last card takes both columns when the number of cards is odd
    @Override
    public int getSpanSize(int position) {
        // spanCount holds the card count here. With 3 cards, position 2 is last and even, so it
        // spans 2; with 4 cards the last position, 3, is odd and spans 1.
        return position == this.spanCount - 1 && position % 2 == 0 ? 2 : 1;
    }
}
