/*
 * Renders a poll post: the question (with tag links when tags exist), an optional thumbnail, the
 * vote total and time left, and up to ten fixed option rows. Each row has a progress bar, option
 * text and percent label. bindFeedItem picks results mode through bindMultiOptions once the user
 * has voted or the poll has expired, and selection mode through bindOptions otherwise. The
 * package-private helpers toggleOption, recordVote, collectSelectedIndexes and submitMultiVote
 * change vote flags and counts on the bound PollPostModel or send selected indexes to the server.
 * The click listener classes built here each receive this holder.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.BaseCalronoActivity;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.Option;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollViewHolder extends FeedViewHolder {

    ImageView pollImage = null;
    TextView questionText = null;
    View optionItem1 = null;
    View optionItem2 = null;
    View optionItem3 = null;
    View optionItem4 = null;
    View optionItem5 = null;
    View optionItem6 = null;
    View optionItem7 = null;
    View optionItem8 = null;
    View optionItem9 = null;
    View optionItem10 = null;
    /**
     * These four lists run in parallel with indexes 0 to 9. Entry i of optionItems, progressBars,
     * optionTexts and progressLabels all belong to option row i, so the lists must keep the same
     * order and length.
     */
    List<View> optionItems = null;
    List<ProgressBar> progressBars = new ArrayList<>();
    List<TextView> optionTexts = new ArrayList<>();
    List<TextView> progressLabels = new ArrayList<>();
    View likeCommentSection;
    TextView voteButton;
    TextView multiPollLabel;
    androidx.lifecycle.LiveData<PollPostModel> pollLive;
    PollUpdateObserver pollObserver;
    View voteDetailsSection;
    TextView totalVotesText;
    TextView timeLeftText;


    public PollViewHolder(View itemView, Fragment fragment, FeedsAdapter adapter) {
        super(itemView, fragment, adapter);
        questionText = itemView.findViewById(R.id.tvPollQuestion);
        this.titleText = itemView.findViewById(R.id.tvTitle);
        pollImage = itemView.findViewById(R.id.pollImage);

        likeCommentSection = itemView.findViewById(R.id.likeCommentSection);
        voteButton = itemView.findViewById(R.id.voteBtn);
        multiPollLabel = itemView.findViewById(R.id.multiPollLbl);
        voteDetailsSection = itemView.findViewById(R.id.voteDetailsSection);

        optionItem1 = itemView.findViewById(R.id.option1);
        optionItem2 = itemView.findViewById(R.id.option2);
        optionItem3 = itemView.findViewById(R.id.option3);
        optionItem4 = itemView.findViewById(R.id.option4);
        optionItem5 = itemView.findViewById(R.id.option5);
        optionItem6 = itemView.findViewById(R.id.option6);
        optionItem7 = itemView.findViewById(R.id.option7);
        optionItem8 = itemView.findViewById(R.id.option8);
        optionItem9 = itemView.findViewById(R.id.option9);
        optionItem10 = itemView.findViewById(R.id.option10);
        totalVotesText = itemView.findViewById(R.id.totalVote);
        timeLeftText = itemView.findViewById(R.id.timeLeft);

        // The insertion order decides which model option each row shows: row i displays
        // options.get(i) in both binding modes.
        optionItems = new ArrayList<>();
        optionItems.add(optionItem1);
        optionItems.add(optionItem2);
        optionItems.add(optionItem3);
        optionItems.add(optionItem4);
        optionItems.add(optionItem5);
        optionItems.add(optionItem6);
        optionItems.add(optionItem7);
        optionItems.add(optionItem8);
        optionItems.add(optionItem9);
        optionItems.add(optionItem10);

        // Every option row reuses the same child ids. Searching inside each row view, not
        // itemView, is what returns that row's own bar, text and label.
        progressBars.add(optionItems.get(0).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(1).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(2).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(3).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(4).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(5).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(6).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(7).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(8).findViewById(R.id.pollProgressBar));
        progressBars.add(optionItems.get(9).findViewById(R.id.pollProgressBar));
        optionTexts.add(optionItems.get(0).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(1).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(2).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(3).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(4).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(5).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(6).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(7).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(8).findViewById(R.id.pollItems));
        optionTexts.add(optionItems.get(9).findViewById(R.id.pollItems));
        progressLabels.add(optionItems.get(0).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(1).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(2).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(3).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(4).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(5).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(6).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(7).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(8).findViewById(R.id.pollProgress));
        progressLabels.add(optionItems.get(9).findViewById(R.id.pollProgress));
    }

    @Override
    public void bindFeedItem(int position, BaseFeedsModel item) {
        super.bindFeedItem(position, item);

        // Items routed to this holder must be PollPostModel instances, or the cast throws
        // ClassCastException.
        PollPostModel postModel = (PollPostModel) item;
        bindPollContent(postModel, super.fragment.getActivity());

        // Results mode is chosen when voted is true or time_left equals "expired" in any letter
        // case; a null voted flag counts as not voted. Afterwards both flags are set true, so a
        // later rebind of the same model stays in results mode even if only expiry chose it.
        if ((postModel.getVoted() != null && postModel.getVoted()) ||
                ((postModel.getTime_left() != null && "expired".equals(postModel.getTime_left().toLowerCase())))) {

            bindMultiOptions(postModel, (BaseCalronoActivity) super.fragment.getActivity());
            postModel.setVoted(true);
            postModel.setAnimated(true);
        } else {
            bindOptions(postModel, super.fragment.getActivity(), true);
        }
        // Both the like/comment strip and the whole card open the poll details with the same kind
        // of listener.
        likeCommentSection.setOnClickListener(createItemClickListener(item));
        itemView.setOnClickListener(createItemClickListener(item));
        voteDetailsSection.setOnClickListener(new PollSearchClickListener(this, item));
        // These run after the flags above may have been set true, so in results mode they see a
        // voted poll, which hides the vote button and the multi-select label.
        this.bindVoteButton(postModel);
        this.bindVoteSections(postModel);
    }

    /**
     * The vote button is shown only when the poll is not voted (a null flag counts as not voted),
     * at least one option is selected and the poll has not expired. Otherwise it is made
     * INVISIBLE, which keeps its layout space.
     */
    private void bindVoteButton(PollPostModel postModel) {
        if (null != this.voteButton) {
            if (Boolean.TRUE.equals(postModel.getVoted()) || !postModel.getMultiple_option_selected() || (postModel.getTime_left() != null && "expired".equals(postModel.getTime_left().toLowerCase()))) {
                this.voteButton.setVisibility(View.INVISIBLE);
            } else {
                this.voteButton.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind, so it always holds the model currently
                // shown.
                this.voteButton.setOnClickListener(new PollVoteClickListener(this, postModel));
            }
        }
    }

    private View.OnClickListener createItemClickListener(BaseFeedsModel item) {
        return new PollDetailsClickListener(this, item);
    }

    /**
     * The multi-select label appears only while a multi-option poll is still unvoted. The
     * vote-details section appears only when the poll owner's id matches listener.userId.
     */
    private void bindVoteSections(PollPostModel postModel) {
        if ((postModel.getVoted() == null || !postModel.getVoted()) && postModel.getAllow_multiple_options()) {
            this.multiPollLabel.setVisibility(View.VISIBLE);
        } else {
            this.multiPollLabel.setVisibility(View.GONE);
        }
        // getOwner() and its id must be non-null, or this comparison throws NullPointerException.
        if (postModel.getOwner().get_id().equals(listener.userId)) {
            this.voteDetailsSection.setVisibility(View.VISIBLE);
        } else {
            this.voteDetailsSection.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createVoteClickListener(PollPostModel theItem, Activity activity, boolean isMain) {
        // The single-choice listener gets this holder, the poll and the activity.
        return new PollOptionClickListener(this, theItem, activity);
    }

    private View.OnClickListener createMultiVoteClickListener(final PollPostModel pollPostModel, final BaseCalronoActivity activity) {

        // Each tap posts the save runnable on the tapped view to run 100 ms later instead of
        // running it at once. The runnable gets this holder, the poll, the tapped view and the
        // activity.
        return view -> view.postDelayed(new PollVoteSaveRunnable(this, pollPostModel, view, activity), 100L);
    }

    /**
     * Flips one option's selection and moves its vote count by one; total_votes is not touched.
     * Example: A is selected, then B is toggled on: B goes from 3 to 4 votes, and the flag stays
     * as it was because A was already selected. Any exception, such as a bad position, is printed
     * and swallowed, and the model may be left partly updated.
     */
    void toggleOption(PollPostModel postModel, int position) {
        try {
            int votes = postModel.getOptions().get(position).getVotes();
            if (postModel.getOptions().get(position).getVoted()) {
                postModel.getOptions().get(position).setVoted(false);
                postModel.getOptions().get(position).setVotes(votes - 1);
                // Deselecting clears multiple_option_selected only when no option remains
                // selected.
                if (!hasSelectedOption(postModel.getOptions())) {
                    postModel.setMultiple_option_selected(false);
                }
            } else {
                postModel.getOptions().get(position).setVotes((votes + 1));
                // This check runs before this option is marked voted, so it is true only when this
                // is the first selection and the flag turns on.
                if (!hasSelectedOption(postModel.getOptions())) {
                    postModel.setMultiple_option_selected(true);
                }
                postModel.getOptions().get(position).setVoted(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void bindPollContent(PollPostModel theItem, Activity activity) {
        // The old bitmap is cleared first so a recycled holder does not show the previous poll's
        // image while the new thumbnail loads.
        pollImage.setImageBitmap(null);

        if (theItem.getQuestion() != null) {
            // With tags, the question is built as spannable text with links, and
            // LinkMovementMethod makes those spans respond to taps. This path needs the activity
            // to be a BaseCalronoActivity.
            if (theItem.getTags() != null) {
                SpannableString feedText = FeedUtils.buildFeedText(fragment.getActivity(), theItem, ((BaseCalronoActivity) activity).accountDetails, true);
                questionText.setMovementMethod(LinkMovementMethod.getInstance());
                questionText.setText(feedText);
            } else {
                questionText.setText(theItem.getQuestion());
            }
            questionText.setVisibility(View.VISIBLE);
        } else {
            questionText.setVisibility(View.GONE);
        }

        if (theItem.getImages() != null) {
            // The full-screen viewer is prepared with a one-element JSON array holding only the
            // first image URL, the same one shown as the thumbnail.
            Intent intent = new Intent(activity, FullScreenImageDisply.class);
            JSONArray imageArray = new JSONArray();

            if (theItem.getImages().size() > 0) {
                pollImage.setVisibility(View.VISIBLE);
                ImageLoader.loadSmallThumbnail(theItem.getImages().get(0), pollImage);

                imageArray.put(theItem.getImages().get(0));
                pollImage.setOnClickListener(new ImageOpenClickListener(this, intent, imageArray, activity));
            } else {
                pollImage.setVisibility(View.GONE);
            }
        } else {
            pollImage.setVisibility(View.GONE);
        }
        if (totalVotesText != null) {
            int totalVote = 0;
            // A null total is shown as 0.
            if (theItem.getTotal_votes() != null) totalVote = theItem.getTotal_votes();
            // Both 0 and 1 use the singular: 0 reads "0 vote", 1 reads "1 vote", and 2 reads "2
            // votes".
            if (totalVote <= 1) {
                this.totalVotesText.setText(totalVote + " vote");
            } else {
                this.totalVotesText.setText(totalVote + " votes");
            }
        }

        if (timeLeftText != null) {
            if (theItem.getTime_left() != null) {
                this.timeLeftText.setText(theItem.getTime_left());
            } else {
                // The text is cleared explicitly so a recycled holder does not keep the previous
                // poll's time left.
                this.timeLeftText.setText("");
            }
        }
    }

    /**
     * Stops at the first option whose voted flag is set. An empty list returns false.
     */
    private boolean hasSelectedOption(List<Option> options) {
        boolean result = false;
        int i = 0;
        for (; i < options.size(); i++) {
            if (options.get(i).getVoted()) {
                result = true;
                break;
            }
        }
        return result;
    }

    void submitMultiVote(PollPostModel postModel, BaseCalronoActivity activity, JSONArray selectedOptionIndices) {
        // The request body has the form {url, data: {_id, indexes}}, and the url is the site base
        // plus "feeds/poll/multi/vote/".
        JSONObject multiVoteForm = new JSONObject();
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "_id", postModel.getId());
        AppHelper.putJsonValue(data, "indexes", selectedOptionIndices);

        AppHelper.putJsonValue(multiVoteForm, "url", AppConstants.websiteUrl + "feeds/poll/multi/vote/");
        AppHelper.putJsonValue(multiVoteForm, "data", data);


        // The task runs on the thread-pool executor, so it does not queue behind other AsyncTasks.
        // PollVoteCallback gets this holder and the model for handling the response.
        new HttpRequestTask(activity, new PollVoteCallback(this, postModel), 2, activity.getAccountId()).
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, multiVoteForm);


    }

    /*
     method to get select option index from the option list
     */
    JSONArray collectSelectedIndexes(PollPostModel model) {
        JSONArray jsonValues = new JSONArray();
        final List<Option> options = model.getOptions();
        // The result is the positions of selected options, so flags [false, true, true] give [1,
        // 2] and no selection gives an empty array.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getVoted()) {
                jsonValues.put(i);
            }
        }
        return jsonValues;
    }

    void recordVote(PollPostModel pollPostModel, int position) {
        try {
            // Applies a single-choice vote locally. The poll and the chosen option are marked
            // voted, and both the option count and the total go up by one.
            pollPostModel.setVoted(true);
            pollPostModel.getOptions().get(position).setVoted(true);
            int votes = pollPostModel.getOptions().get(position).getVotes();
            pollPostModel.getOptions().get(position).setVotes((votes + 1));

            // A null total becomes 1, and otherwise it goes up by one, so 4 becomes 5.
            pollPostModel.setTotal_votes((pollPostModel.getTotal_votes() == null) ? 1 : (pollPostModel.getTotal_votes() + 1));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Selection mode shows one row per option, up to ten. Percent labels are hidden, and bars only
     * mark the current multi-choice picks.
     */
    public void bindOptions(PollPostModel theItem, Activity activity, boolean isMain) {
        List<Option> options = theItem.getOptions();
        int max = 0;

        if (theItem.getTotal_votes() != null) {
            max = theItem.getTotal_votes();
        }

        for (int i = 0; i < optionItems.size(); i++) {
            if (i < options.size()) {
                if (i > 9) return; // Only list ten options
                Option option = options.get(i);
                // The row tag holds the poll id and the row position, so a listener can read which
                // option a tapped row stands for.
                JSONObject tag = buildOptionTag(theItem.getId(), i);

                optionItems.get(i).setVisibility(View.VISIBLE);
                ProgressBar progressBar = progressBars.get(i);
                TextView text = optionTexts.get(i);
                TextView progressLabel = progressLabels.get(i);
                progressLabel.setVisibility(View.GONE);
                progressBar.setMax(100);
                text.setText(option.getText());
                optionItems.get(i).setTag(tag);
                // A selected option in a multi-choice poll gets a full bar with white text. Every
                // other row gets an empty bar with dark text, which also resets colours left by a
                // recycled holder.
                if (theItem.getAllow_multiple_options() && option.getVoted()) {
                    progressBar.setProgress(100);

                    text.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    progressBar.setProgress(0);
                    text.setTextColor(Color.parseColor("#323232"));
                }
                // Rows accept taps only when can_vote is true and time_left is absent or not
                // "expired". The listener type then depends on whether several options may be
                // chosen.
                if (theItem.getCan_vote() && (theItem.getTime_left() == null || !theItem.getTime_left().toLowerCase().equals("expired"))) {
                    if (theItem.getAllow_multiple_options()) {
                        optionItems.get(i).setOnClickListener(createMultiVoteClickListener(theItem, (BaseCalronoActivity) activity));
                    } else {
                        optionItems.get(i).setOnClickListener(createVoteClickListener(theItem, activity, isMain));
                    }
                    optionItems.get(i).setEnabled(true);
                } else {
                    // A disabled row does not dispatch clicks, although any listener from an
                    // earlier bind stays attached.
                    optionItems.get(i).setEnabled(false);
                }

            } else {
                // Rows past the option count are reset and hidden, because a recycled holder may
                // have shown a poll with more options.
                ProgressBar progressBar = progressBars.get(i);
                progressBar.setProgress(0);
                progressBar.clearAnimation();
                optionItems.get(i).setVisibility(View.GONE);
            }
        }
    }


    private JSONObject buildOptionTag(String id, int position) {
        JSONObject tag = new JSONObject();
        try {
            tag.put("_id", id);
            tag.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Results mode shows bars and percent labels for every option. Multi-choice bars use a 0–100
     * scale. Single-choice bars use max = 100 × total votes against progress = 100 × option votes,
     * so the filled fraction is the option's share of the vote.
     */
    public void bindMultiOptions(PollPostModel theItem, BaseCalronoActivity activity) {
        List<Option> options = theItem.getOptions();
        int progressEnd = 0;


        if (null == theItem.getTotal_votes()) {
            progressEnd = 0;
        } else {
            // For example, 8 total votes give progressEnd 800, and an option with 2 votes then
            // shows 200 of 800, a quarter-filled bar.
            progressEnd = (int) (100 * theItem.getTotal_votes());
        }
        for (int i = 0; i < optionItems.size(); i++) {
            if (i < options.size()) {
                if (i > 9) return; // Only list ten options

                Option option = options.get(i);
                optionItems.get(i).setVisibility(View.VISIBLE);

                ProgressBar progressBar = progressBars.get(i);
                TextView text = optionTexts.get(i);
                TextView progressLabel = progressLabels.get(i);
                progressLabel.setVisibility(View.VISIBLE);
                text.setText(option.getText());
                if (theItem.getAllow_multiple_options()) {
                    progressBar.setMax(100);
                } else {
                    progressBar.setMax(progressEnd);
                }
                progressBar.setProgress(1);
                double percentage = computePercent(theItem, option);

                if (theItem.getAllow_multiple_options()) {
                    progressLabel.setText(formatPercentLabel(theItem, option, (int) Math.round(percentage)));
                } else {
                    // A zero total shows 0% and avoids dividing by zero.
                    if (0 == progressEnd) {
                        progressLabel.setText(formatPercentLabel(theItem, option, 0));
                    } else {
                        // Single-choice labels truncate, while multi-choice labels round. One vote
                        // of three gives 100 / 300 × 100 = 33.3, shown as 33%.
                        progressLabel.setText(formatPercentLabel(theItem, option, (int) (((double) percentage / (double) progressEnd) * 100)));
                    }
                }

                progressBar.setProgress((int) Math.round(percentage));
                JSONObject tag = new JSONObject();
                try {
                    tag.put("_id", theItem.getId());
                    tag.put("position", i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                optionItems.get(i).setTag(tag);
                // Rows stay clickable only when the user can vote, the poll has not expired and
                // voted is false. Unlike bindOptions, this branch also removes the listener from
                // disabled rows.
                if (theItem.getCan_vote() && (theItem.getTime_left() == null || !theItem.getTime_left().toLowerCase().equals("expired")) && !theItem.getVoted()) {
                    if (theItem.getAllow_multiple_options()) {
                        optionItems.get(i).setOnClickListener(createMultiVoteClickListener(theItem, activity));
                    } else {
                        optionItems.get(i).setOnClickListener(createVoteClickListener(theItem, activity, false));
                    }
                    optionItems.get(i).setEnabled(true);
                } else {
                    optionItems.get(i).setEnabled(false);
                    optionItems.get(i).setOnClickListener(null);
                }

            } else {
                ProgressBar progressBar = progressBars.get(i);
                progressBar.setProgress(0);
                progressBar.clearAnimation();
                optionItems.get(i).setVisibility(View.GONE);
            }
        }
    }

    private String formatPercentLabel(PollPostModel thePost, Option option, int percent) {
        // The label is left empty while a multi-choice selection is pending but not yet voted, so
        // the pending state shows no percentages.
        if (thePost.getMultiple_option_selected() && (thePost.getVoted() == null || !thePost.getVoted())) {
            return "";
        }
        // Options the user picked get a "You " prefix, so the same share reads "You 40%" instead
        // of "40%".
        if (option.getVoted()) {
            return "You " + percent + "%";
        }
        return percent + "%";
    }

    /**
     * Computes the number that both the bar progress and the label are built from. For a
     * multi-choice poll with voted null, or voted false and not expired, the result is 100 or 0
     * depending on the pick. For a voted or expired poll it is the option's share of the total, so
     * 3 of 12 gives 25.0 and a zero total gives 0.
     */
    private double computePercent(PollPostModel thePost, Option option) {
        if (thePost.getAllow_multiple_options()) {
            if (null == thePost.getVoted()) {
                return option.getVoted() ? 100.0 : 0.0;
            } else if (thePost.getVoted() || "expired".equals(thePost.getTime_left().toLowerCase())) {
                double totalVotes = (null == thePost.getTotal_votes()) ? 0.0 : (double) thePost.getTotal_votes();
                double votes = option.getVotes();
                return (0.0 == totalVotes) ? 0.0 : (votes / totalVotes) * 100.0;

            } else {
                return option.getVoted() ? 100.0 : 0.0;
            }
        }
        // For single choice the value is not a percentage: 5 votes give 500, which the caller
        // scales against progressEnd.
        return (100 * option.getVotes());
    }

}
