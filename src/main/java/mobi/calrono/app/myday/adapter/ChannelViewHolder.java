/*
 * Shows a titled horizontal strip of suggested channels. Tapping the header opens the full channel
 * list through its listener. One inner adapter, built with the account data and host fragment, is
 * reused and given the model's channels on every bind.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayChannelModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.ChannelSuggestionAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class ChannelViewHolder extends BaseViewHolder {
    ChannelSuggestionAdapter adapter;
    TextView headerText;
    RecyclerView recyclerView;

    /**
     * Host fragment passed to the channel suggestion adapter, which receives it at construction.
     */
    Fragment host;

    public ChannelViewHolder(View itemView, JSONObject accountData, Fragment host) {
        super(itemView);
        this.host = host;
        headerText = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext(),LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new ChannelSuggestionAdapter(itemView.getContext(), accountData, host);
        recyclerView.setAdapter(adapter);
    }

    @Override
    void bind(MyDayBaseModel model) {
        MyDayChannelModel channelModel = (MyDayChannelModel) model;
        headerText.setText(channelModel.name);
        adapter.setChannels(channelModel.results);
        adapter.notifyDataSetChanged();

        // A new header listener is attached on each bind, replacing the earlier one; it holds this
        // holder only to reach its item view's context.
        headerText.setOnClickListener(new ChannelListClickListener(this));
    }
}
