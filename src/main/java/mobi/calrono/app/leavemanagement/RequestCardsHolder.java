/*
 * Landing-screen row that shows request cards in a two-column grid that does not scroll. Each bind
 * refills the adapter and resets the span rules for the new card count.
 */
package mobi.calrono.app.leavemanagement;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.model.BaseData;
import mobi.calrono.app.leavemanagement.model.RequestCardModel;
import mobi.calrono.app.svasa.R;

class RequestCardsHolder extends BaseLeaveViewHolder {
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    RequestCardsAdapter adapter;

    public RequestCardsHolder(View itemView, LeaveLandingActivity activity) {
        super(itemView);

        recyclerView = itemView.findViewById(R.id.rv_leave_request_cards);
        layoutManager = new NonScrollingGridLayoutManager(this,itemView.getContext(),2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RequestCardsAdapter(activity);
        recyclerView.setAdapter(adapter);

    }

    private void applySpanCount(int size) {

        // The lookup gets the card count. With 5 cards, position 4 is both last and even, so it
        // spans 2 columns; with 4 cards, every card spans 1.
        RequestCardSpanSizeLookup lookup = new RequestCardSpanSizeLookup(this,size);
        layoutManager.setSpanSizeLookup(lookup);

    }

    @Override
    public void bind(ArrayList<BaseData> data) {

        // Skips data that is empty or whose first item is not a RequestCardModel. toArray below
        // throws ArrayStoreException if a later item has another type.
        if (data.size() == 0 || !(data.get(0) instanceof RequestCardModel)) {
            return;
        }

        List<RequestCardModel> cards = Arrays.asList(data.toArray(new RequestCardModel[data.size()]));
        adapter.setCards(cards);
        applySpanCount(cards.size());
    }

}
