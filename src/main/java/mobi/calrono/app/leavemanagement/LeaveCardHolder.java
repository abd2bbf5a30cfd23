/*
 * Binds a horizontal row of leave cards on the landing screen, with a sticky date header
 * decoration built from the same card list. The layout manager and the scroll listener both hold
 * this holder. The listener records the last horizontal scroll direction in scrollDirection, which
 * the header callbacks later read. bind replaces the adapter's cards and rebuilds the decoration
 * so that headers index into the list currently shown. formatDate turns card dates into "Today",
 * "Tomorrow" or a short day-month label for those headers.
 */
package mobi.calrono.app.leavemanagement;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.adapter.LeaveCardAdapter;
import mobi.calrono.app.leavemanagement.model.BaseData;
import mobi.calrono.app.leavemanagement.model.LeaveCardData;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

class LeaveCardHolder extends BaseLeaveViewHolder {
    LeaveCardAdapter adapter;

    /**
     * Starts at 0. ScrollDirectionListener sets it to 1 or -1, and LeaveSectionCallbacks reports
     * it as the header count.
     */
    int scrollDirection;

    /**
     * Null until the first non-empty bind. After that it refers to the decoration currently
     * attached.
     */
    StickyHeaderDecoration headerDecoration;

    RecyclerView recyclerView;

    CalronoTextView viewAllText;

    LinearLayoutManager layoutManager;

    View emptySpace;

    LeaveLandingActivity activity;

    public LeaveCardHolder(View view, LeaveLandingActivity leaveLandingActivity) {
        super(view);
        this.scrollDirection = 0;
        this.activity = leaveLandingActivity;
        this.viewAllText = (CalronoTextView) view.findViewById(R.id.txt_view_all_onleave);
        this.recyclerView = view.findViewById(R.id.rv_onleave_user);
        this.emptySpace = view.findViewById(R.id.empty_space);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the cards are laid out in a single
        // row.
        this.layoutManager = new LeaveLayoutManager(this, view.getContext(), 0, false);
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.recyclerView.addOnScrollListener(new ScrollDirectionListener(this));
        this.viewAllText.setOnClickListener(clicked -> this.activity.showScreen("on_leave_users_preview", (Bundle) null));
        this.adapter = new LeaveCardAdapter(leaveLandingActivity);
        this.recyclerView.setAdapter(this.adapter);
    }

    private StickyHeaderDecoration.HeaderProvider createSectionCallbacks(List<LeaveCardData> list) {
        return new LeaveSectionCallbacks(this, list);
    }

    /**
     * The string must be parseable by Joda LocalDate in ISO form. A date equal to today gives
     * "Today" and one day later gives "Tomorrow". Any other date is formatted as an unpadded day
     * number and a short month name, such as "5 Mar".
     */
    String formatDate(String date) {
        return LocalDate.now().compareTo(new LocalDate(date)) == 0 ? "Today" : LocalDate.now().plusDays(1).compareTo(new LocalDate(date)) == 0 ? "Tomorrow" : new LocalDate(date).toString(DateTimeFormat.forPattern("d MMM"));
    }

    @Override
    public void bind(ArrayList<BaseData> items) {
        if (items.size() == 0) {
            ArrayList<LeaveCardData> emptyCards = new ArrayList<>();
            this.adapter.setCards(emptyCards);
            // Removing before adding keeps the existing decoration attached exactly once while the
            // card list is empty.
            if (this.headerDecoration != null) {
                this.recyclerView.removeItemDecoration(this.headerDecoration);
                this.recyclerView.addItemDecoration(this.headerDecoration);
            }
        } else if (items.get(0) instanceof LeaveCardData) {
            List cards = Arrays.asList(items.toArray(new LeaveCardData[items.size()]));
            this.adapter.setCards(cards);
            if (this.headerDecoration != null) {
                // The old decoration is removed before the new one is added so that headers are
                // not drawn twice.
                this.recyclerView.removeItemDecoration(this.headerDecoration);
            }
            this.headerDecoration = new StickyHeaderDecoration(createSectionCallbacks(cards));
            this.recyclerView.addItemDecoration(this.headerDecoration);
        }
    }
}
