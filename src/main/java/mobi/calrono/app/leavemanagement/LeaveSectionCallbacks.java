/*
 * Supplies sticky header data for the leave card row. It uses the card list captured when the
 * decoration was built and formats each card's date through the holder.
 */
package mobi.calrono.app.leavemanagement;

import java.util.List;

import mobi.calrono.app.leavemanagement.model.LeaveCardData;

class LeaveSectionCallbacks implements StickyHeaderDecoration.HeaderProvider {
    final LeaveCardHolder holder;

    final List items;

    LeaveSectionCallbacks(LeaveCardHolder leaveCardHolder, List list) {
        this.holder = leaveCardHolder;
        this.items = list;
    }

    @Override
    public boolean hasHeader(int position) {
        // Positions past the end of the list have no header.
        int size = this.items.size();
        if (position >= size) {
            return false;
        }
        // the date is read, but every item in range is treated as a header
        ((LeaveCardData) this.items.get(position)).getDate();
        return true;
    }

    @Override
    public CharSequence getHeaderText(int position) {
        // Returns empty text for out-of-range positions, null items or cards without a date.
        // Otherwise the date is formatted by LeaveCardHolder.formatDate.
        return (position >= this.items.size() || this.items.get(position) == null) ? "" : ((LeaveCardData) this.items.get(position)).getDate() != null ? this.holder.formatDate(((LeaveCardData) this.items.get(position)).getDate()) : "";
    }

    @Override
    public int getHeaderCount() {
        // Returns the holder's last scroll direction: 0 before any scroll, 1 after a scroll to the
        // right, and -1 otherwise.
        return this.holder.scrollDirection;
    }
}
