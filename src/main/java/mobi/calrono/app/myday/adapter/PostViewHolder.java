/*
 * Renders a posts section: a header above a horizontal list fed by a PostAdapter. The adapter is
 * built once from the fragment and the account JSON. The constructor also registers a
 * PostAttachListener, which reads this holder's recyclerView and adapter to manage video playback
 * as rows scroll. Bind swaps in the model's results and wires the header to the feeds screen.
 */
package mobi.calrono.app.myday.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayPostModel;
import mobi.calrono.app.myday.mydayAdapters.innerAdapter.PostAdapter;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class PostViewHolder extends BaseViewHolder {

    JSONObject data;
    TextView headerTextView ;
    RecyclerView recyclerView;
    PostAdapter adapter;

    public PostViewHolder(@NonNull View itemView, CalronoMyDayFragment fragment, JSONObject data) {
        super(itemView);
        this.data = data;
        headerTextView = itemView.findViewById(R.id.recyclerview_header_textView);
        recyclerView = itemView.findViewById(R.id.generic_recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setHasFixedSize(true);
        adapter = new PostAdapter(fragment,data);
        recyclerView.setAdapter(adapter);

        // Registered after the adapter is set, because the listener reads holder.adapter when a
        // child detaches. It is added once here, not in bind, so rebinding does not register it
        // twice.
        recyclerView.addOnChildAttachStateChangeListener(new PostAttachListener(this));

    }

    @Override
    void bind(MyDayBaseModel model){
        MyDayPostModel postModel = (MyDayPostModel) model;
        headerTextView.setText(model.name);
        adapter.setPosts(postModel.results);
        adapter.notifyDataSetChanged();
        headerTextView.setOnClickListener(new OpenFeedsListener(this));
    }

}
