/*
 * View holder for one dashboard section that shows a header and a horizontal strip of event posts.
 * The constructor builds the inner list and its EventPostAdapter once. Each bind replaces the
 * adapter's events with the model's results, redraws the strip and attaches a header click
 * listener.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayEventModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.EventPostAdapter;
import mobi.calrono.app.svasa.R;

public class EventsSectionViewHolder extends BaseViewHolder {

    TextView headerTextView;
    RecyclerView eventsRecyclerView;
    EventPostAdapter eventsAdapter;


    public EventsSectionViewHolder(View itemView) {
        super(itemView);
        headerTextView = itemView.findViewById(R.id.recyclerview_header_textView);
        eventsRecyclerView = itemView.findViewById(R.id.generic_recyclerview);
        eventsRecyclerView.setLayoutManager(
                new LinearLayoutManager(eventsRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The strip's size does not depend on its contents, so RecyclerView can skip a relayout
        // when only the adapter data changes.
        eventsRecyclerView.setHasFixedSize(true);
        eventsAdapter = new EventPostAdapter(itemView.getContext());
        eventsRecyclerView.setAdapter(eventsAdapter);
    }

    @Override
    void bind(MyDayBaseModel model) {
        // The cast assumes only MyDayEventModel instances are bound to this holder; any other
        // subtype throws ClassCastException.
        MyDayEventModel eventModel = (MyDayEventModel) model;
        headerTextView.setText(model.name);
        eventsAdapter.setEvents(eventModel.results);
        eventsAdapter.notifyDataSetChanged();
        // A new listener is created on each bind and replaces the one set before.
        headerTextView.setOnClickListener(new EventsClickListener(this));

    }
}
