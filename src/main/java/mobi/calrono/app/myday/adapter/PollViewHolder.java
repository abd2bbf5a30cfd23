/*
 * Renders a polls section: a header above a horizontal list backed by a PollAdapter. The adapter
 * is created once from the fragment and the account JSON. Each bind casts the model to
 * MyDayPollModel, gives its results to the adapter, refreshes it, and makes the header open the
 * polls screen.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayPollModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.PollAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class PollViewHolder extends BaseViewHolder{

    TextView headerTextView;
    RecyclerView recyclerView;
    PollAdapter adapter;

    public PollViewHolder(@NonNull View itemView, CalronoMyDayFragment fragment, JSONObject data) {
        super(itemView);
        headerTextView = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setHasFixedSize(true);
        adapter = new PollAdapter(fragment,data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void bind(MyDayBaseModel model){
        MyDayPollModel pollModel = (MyDayPollModel) model;
        // The header reads name from the base model, which is the same object as pollModel.
        headerTextView.setText(model.name);
        adapter.setPolls(pollModel.results);
        adapter.notifyDataSetChanged();
        // Each bind sets a new listener, which replaces the previous one, so rebinding never
        // stacks handlers.
        headerTextView.setOnClickListener(new OpenPollsListener(this));

    }

}
