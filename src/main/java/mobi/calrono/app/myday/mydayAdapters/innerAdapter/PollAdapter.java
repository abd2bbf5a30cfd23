/*
 * Lists polls with their question, time left and a voted or vote label. Tapping a row opens the
 * poll detail screen for a result. On the first tap for a poll id, it also starts watching that
 * poll's database row. Each later emission copies the voted flag into the most recently tapped
 * model for that id and redraws the list. observedPolls is the shared state linking the tap
 * listeners and these observers.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.calrono.app.feeds.PollDetailsActivity;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class PollAdapter extends RecyclerView.Adapter<PollAdapter.PollViewHolder> {
    /**
     * Supplies the context, the lifecycle owner for the observers and the startActivityForResult
     * call.
     */
    CalronoMyDayFragment fragment;
    JSONObject account;
    private List<PollPostModel> polls = new ArrayList<>();
    // Latest tapped model per poll id; one post-row observer is kept per id.
    private final Map<Object, PollPostModel> observedPolls = new HashMap<>();

    public PollAdapter(CalronoMyDayFragment fragment, JSONObject account) {
        this.fragment = fragment;
        this.account = account;
    }

    @NonNull
    @Override
    public PollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_layout, parent, false);
        return new PollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PollViewHolder holder, int position) {
        PollPostModel pollPostModel = polls.get(position);
        holder.bind(pollPostModel);
        holder.itemView.setOnClickListener(view -> {
            // The observer is tied to the fragment's lifecycle. Each emission of the post row
            // copies voted into the latest model for that id and redraws the list.
            boolean firstTap = !observedPolls.containsKey(pollPostModel.getId());
            observedPolls.put(pollPostModel.getId(), pollPostModel);
            if (firstTap) {
                // The lookup uses the tapped poll's id. The observer fetches the model from
                // observedPolls on each emission rather than keeping this one.
                CalronoDBTools.getInstance(fragment.getContext()).getPostDao().getPollById(pollPostModel.getId()).observe(fragment, postEntity -> {
                    PollPostModel current = observedPolls.get(pollPostModel.getId());
                    if (postEntity != null && current != null) {
                        current.setVoted(postEntity.getVoted());
                        notifyDataSetChanged();
                    }
                });
            }
            Intent intent = new Intent(fragment.getContext(), PollDetailsActivity.class);
            intent.putExtra("_id", pollPostModel.getId());
            intent.putExtra("accountDetailsDto", account.toString());
            // Request code 13 identifies this launch in the fragment's result callback.
            fragment.startActivityForResult(intent, 13);
        });
    }

    @Override
    public int getItemCount() {
        // A null list from setPolls counts as empty.
        return polls == null ? 0 : polls.size();
    }

    /**
     * Does not notify the adapter. Models observed earlier stay in observedPolls even if they are
     * absent from the new list.
     */
    public void setPolls(List<PollPostModel> polls) {
        this.polls = polls;
    }

     class PollViewHolder extends RecyclerView.ViewHolder {

        private TextView questionView,deadlineView,answerView;
        PollViewHolder(@NonNull View itemView) {

            super(itemView);
            questionView = itemView.findViewById(R.id.question_textView);
            deadlineView = itemView.findViewById(R.id.deadline_textView);
            answerView = itemView.findViewById(R.id.answer_textView);

        }

        public void bind(PollPostModel pollPostModel) {
            questionView.setText(pollPostModel.getQuestion());
            deadlineView.setText(pollPostModel.getTime_left());
            // A null voted flag counts as not voted.
            answerView.setText(pollPostModel.getVoted() != null && pollPostModel.getVoted() ? answerView.getContext().getString(R.string.poll_voted) : answerView.getContext().getString(R.string.poll_vote));
        }
    }
}
