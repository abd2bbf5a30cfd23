/*
 * Shows a poll post in two places: as a feed row and on the poll details page. A feed row goes
 * through bindItem, which maps the item JSON to a PollPostModel and calls bindPoll to hide every
 * option row and fill in the picture, vote count, time left and question. The details page calls
 * bindOptions instead, which draws each option's share as a progress bar and sets click listeners,
 * or bindResultOptions, which shows only what is picked. bindViews has to run before any of these
 * because it builds the ten-row optionViews list they loop over, and vote and toggleVote change
 * the model in place.
 */
package mobi.calrono.app.feeds;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.Gson;

import mobi.calrono.app.feeds.adapter.FeedViewHolder;
import mobi.calrono.app.feedsV2.models.Option;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ServerDateUtils;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class PollItemView extends FeedViewHolder {
    View polls;
    LinearLayout itemContainer = null;
    ImageView pollImage = null;
    TextView tvPollQuestion = null;
    View option1 = null;
    View option2 = null;
    View option3 = null;
    View option4 = null;
    View option5 = null;
    View option6 = null;
    View option7 = null;
    View option8 = null;
    View option9 = null;
    View option10 = null;

    View viewSection;

    View fieldSection1;
    View fieldSection2;
    View fieldSection3;
    View fieldSection4;
    View fieldSection5;
    TextView section1Field1;
    TextView section2Field1;
    TextView section3Field1;
    TextView section4Field1;
    TextView section5Field1;
    TextView section1Field2;
    TextView section2Field2;
    TextView section3Field2;
    TextView section4Field2;
    TextView section5Field2;
    RelativeLayout section1Holder;
    RelativeLayout section2Holder;
    RelativeLayout section3Holder;
    RelativeLayout section4Holder;
    RelativeLayout holder5;
    /**
     * The ten option rows in order, option1 to option10, so index i pairs with option i of the
     * model. The list is null until bindViews runs, and resetOptions, bindOptions and
     * bindResultOptions all use it.
     */
    List<View> optionViews = null;
    TextView totalVotes;
    TextView timeLeft;
    TextView voteBtn;
    public String pollId;
    List<ProgressBar> progressBars = new ArrayList<>();
    boolean initialized = false;

    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
    SimpleDateFormat dashDateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm a", Locale.US);
    SimpleDateFormat dashDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm", Locale.US);
    ImageView ivMore;


    public PollItemView(FeedBaseActivity activity, FeedAdapter adapter) {
        super(activity, adapter);
    }

    public PollItemView(FeedBaseActivity activity) {
        super(activity, null);
    }

    /**
     * Leaves the text empty when time_left is null, shows the closed string when it equals
     * "expired" in any case, and otherwise shows the server's text as is. It does nothing if the
     * layout has no timeLeft view.
     */
    private void updateTimeLeft(PollPostModel model) {
        if (timeLeft != null) {
            if (model.getTime_left() == null) {
                timeLeft.setText("");
            } else {
                if (model.getTime_left().toLowerCase().equals("expired")) {
                    timeLeft.setText(R.string.closed);
                } else {
                    timeLeft.setText(model.getTime_left());
                }
            }
        }
    }

    private void updateImage(PollPostModel model) {

        // Only the first picture is shown, as a small thumbnail; the click listener is set on
        // every bind with the full list, which may be null or empty.
        List<String> images = model.getImages();
        if (images != null && images.size() > 0) {
            pollImage.setVisibility(View.VISIBLE);
            ImageLoader.loadSmallThumbnail(images.get(0), pollImage);
        } else {
            pollImage.setVisibility(View.GONE);
        }
        pollImage.setOnClickListener(new ListSubmitListener(PollItemView.this, images));

    }

    private void updateQuestion(PollPostModel model) {
        if (model.getQuestion() == null) {
            tvPollQuestion.setText("");
        } else {
            // When tags are present, the whole model goes to FeedUtils.buildFeedText, and
            // LinkMovementMethod is set so the spans in the returned text react to taps; without
            // tags the plain question is shown.
            if (model.getTags() != null) {
                SpannableString finalText = FeedUtils.buildFeedText(activity, model, activity.accountDetails, true);
                tvPollQuestion.setMovementMethod(LinkMovementMethod.getInstance());
                tvPollQuestion.setText(finalText);
            } else {
                tvPollQuestion.setText(model.getQuestion());
            }

        }
    }

    private void updateTotalVotes(PollPostModel model) {
        if (totalVotes != null) {
            // A null total counts as 0, and both 0 and 1 take the singular, so the labels run "0
            // vote", "1 vote", "2 votes".
            int vote = model.getTotal_votes() == null ? 0 : model.getTotal_votes();
            if (vote <= 1) {
                totalVotes.setText(vote + " vote");
            } else {
                totalVotes.setText(vote + " votes");
            }
        }
    }

    /**
     * Only records the id in pollId.
     */
    public void likesClickListener(String id) {
        this.pollId = id;

    }

    public void bindPoll(PollPostModel inflateableObject, Activity activity) {
        // Feed rows never show options, so every option row is hidden and its bar zeroed before
        // the other parts are filled.
        resetOptions();
        updateImage(inflateableObject);
        updateTotalVotes(inflateableObject);
        updateTimeLeft(inflateableObject);
        updateQuestion(inflateableObject);
        viewSection.setVisibility(View.GONE);

    }

    private void resetOptions() {
        for (int i = 0; i < optionViews.size(); i++) {
            ProgressBar progressRed = (ProgressBar) optionViews.get(i).findViewById(R.id.pollProgressBar);

            progressRed.setProgress(0);
            progressRed.clearAnimation();
            optionViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Fills each option row with its text, a percentage label and a progress bar, then locks the
     * row or wires it for voting. For single-choice polls both sides are scaled by 100:
     * totalPercentage is total_votes × 100 and percentage() returns votes × 100. So with 3 of 8
     * votes the bar is 300 of 800, and the label is (300 / 800) × 100 = 37 once the int cast drops
     * the .5. For multiple-choice polls percentage() already returns 0 to 100, so the bar max is
     * 100 and the label is rounded.
     */
    public void bindOptions(PollPostModel model, final PollDetailsActivity pollActivity) {
        List<Option> options = model.getOptions();
        int totalPercentage = 0;
        if (model.getTotal_votes() == null) {
            totalPercentage = 0;
        } else {
            totalPercentage = model.getTotal_votes() * 100;
        }
        for (int i = 0; i < optionViews.size(); i++) {
            if (i < options.size()) {
                if (i > 9) break;
                Option option = options.get(i);
                optionViews.get(i).setVisibility(View.VISIBLE);
                ProgressBar progressRed = (ProgressBar) optionViews.get(i).findViewById(R.id.pollProgressBar);
                TextView pollProgress = (TextView) optionViews.get(i).findViewById(R.id.pollProgress);
                TextView pollOptionText = (TextView) optionViews.get(i).findViewById(R.id.pollItems);
                View parentView = optionViews.get(i).findViewById(R.id.parent);


                parentView.setBackgroundColor(Color.parseColor("#10c1bfbf"));
                progressRed.setProgressDrawable(pollActivity.getResources().getDrawable(R.drawable.progress_bg_result));
                pollProgress.setVisibility(View.VISIBLE);
                double count = percentage(model, option);
                pollOptionText.setText(option.getText());
                if (model.getAllow_multiple_options()) {
                    int percentVal = (int) (Math.round(count));
                    pollProgress.setText(percentLabel(model, option, percentVal));
                } else {
                    // With no votes at all the label is 0%, which also keeps the division below
                    // off a zero total.
                    if (totalPercentage == 0) {
                        pollProgress.setText(percentLabel(model, option, 0));
                    } else {
                        int percentVal = (int) ((count / totalPercentage) * 100);

                        pollProgress.setText(percentLabel(model, option, percentVal));
                    }
                }
                if (model.getAllow_multiple_options()) {
                    progressRed.setMax(100);
                } else {
                    progressRed.setMax(totalPercentage);
                }
                // Options without votes still show a minimal sliver of progress
                if (count == 0) {
                    // A zero max is treated as 1, and min(max × 1000, 1000) then comes to 1000;
                    // for a max of 800 it is min(800000, 1000) = 1000. The bar ends up at 1 out of
                    // 1000.
                    int max = progressRed.getMax() == 0 ? 1 : progressRed.getMax();
                    int progress = Math.min(max * 1000, 1000);
                    progressRed.setMax(progress);
                    count = 1;
                }
                progressRed.setProgress((int) Math.round(count));
                pollOptionText.setTextColor(Color.parseColor("#323232"));
                pollProgress.setTextColor(Color.parseColor("#323232"));

                // Each row's tag holds the poll _id and the row index i; a JSONException is only
                // logged and can leave the tag partly filled.
                JSONObject tag = new JSONObject();
                try {
                    tag.put("_id", model.getId());
                    tag.put("position", i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                optionViews.get(i).setTag(tag);

                // Rows lock when the user cannot vote, the poll is expired, or the user has
                // already voted. A null time_left counts as not expired.
                if (!model.getCan_vote() || "expired".equalsIgnoreCase(model.getTime_left()) || model.getVoted() == true) {
                    optionViews.get(i).setEnabled(false);
                    optionViews.get(i).setOnClickListener(null);

                } else {
                    // Multiple-choice rows vote through a delayed PollVoteRunnable, and
                    // single-choice rows through a PollVoteClickListener; a fresh listener is made
                    // for each row.
                    if (model.getAllow_multiple_options()) {
                        optionViews.get(i).setOnClickListener(multiOptionClickListener(model, pollActivity));
                    } else {
                        optionViews.get(i).setOnClickListener(singleOptionClickListener(model, pollActivity));
                    }
                    optionViews.get(i).setEnabled(true);
                }

                // Redraws the bar after its drawable, max and progress have changed.
                progressRed.invalidate();

            } else {
                // Rows past the model's option count are emptied and hidden, the same way
                // resetOptions does it.
                ProgressBar progressRed = (ProgressBar) optionViews.get(i).findViewById(R.id.pollProgressBar);
                progressRed.setProgress(0);
                progressRed.clearAnimation();
                optionViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener multiOptionClickListener(final PollPostModel model, final PollDetailsActivity pollActivity) {
        // The vote work is posted to the clicked view and runs on the main thread 100 ms after the
        // tap, not inside onClick itself.
        return (v) -> v.postDelayed(new PollVoteRunnable(this, model, v, pollActivity), 100);
    }


    /**
     * Shows pick state instead of vote shares. The percentage label is hidden, and each bar runs
     * out of 10000: it is full only for an option the user has picked in a multiple-choice poll,
     * and 1 of 10000 otherwise, which includes every option of a single-choice poll. Unlike
     * bindOptions, rows here are locked only when the user cannot vote or the poll is expired, so
     * a poll the user already voted in stays clickable.
     */
    public void bindResultOptions(PollPostModel model, final PollDetailsActivity pollActivity) {
        List<Option> options = model.getOptions();
        for (int i = 0; i < optionViews.size(); i++) {
            if (i < options.size()) {
                if (i > 9) break;
                Option option = options.get(i);
                JSONObject tag = new JSONObject();
                try {
                    tag.put("_id", model.getId());
                    tag.put("position", i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                optionViews.get(i).setVisibility(View.VISIBLE);
                ProgressBar progressRed = (ProgressBar) optionViews.get(i).findViewById(R.id.pollProgressBar);
                TextView pollOptionText = (TextView) optionViews.get(i).findViewById(R.id.pollItems);

                progressRed.setMax(10000);

                TextView pollProgress = (TextView) optionViews.get(i).findViewById(R.id.pollProgress);

                pollProgress.setVisibility(View.GONE);
                if (model.getAllow_multiple_options() && option.getVoted()) {
                    progressRed.setProgress(10000);
                    pollOptionText.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    progressRed.setProgress(1);
                    pollOptionText.setTextColor(Color.parseColor("#323232"));
                }
                pollOptionText.setText(option.getText());
                optionViews.get(i).setTag(tag);
                if (!model.getCan_vote() || "expired".equalsIgnoreCase(model.getTime_left())) {
                    optionViews.get(i).setEnabled(false);

                } else {
                    if (model.getAllow_multiple_options()) {
                        optionViews.get(i).setOnClickListener(multiOptionClickListener(model, pollActivity));
                    } else {
                        optionViews.get(i).setOnClickListener(singleOptionClickListener(model, pollActivity));
                    }
                    optionViews.get(i).setEnabled(true);
                }

            } else {
                ProgressBar progressRed = (ProgressBar) optionViews.get(i).findViewById(R.id.pollProgressBar);
                progressRed.setProgress(0);
                progressRed.clearAnimation();
                optionViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call builds a new PollVoteClickListener tied to this view, the model and the details
     * activity.
     */
    public View.OnClickListener singleOptionClickListener(PollPostModel model, PollDetailsActivity pollActivity) {
        return new PollVoteClickListener(this, model, pollActivity);
    }


    /**
     * Flips the user's pick on one option of a multiple-choice poll and moves that option's count
     * by one. The selection flag is checked before the option is marked, so it turns true only
     * when this is the first pick, and unpicking clears it once no option stays picked. For
     * example, with nothing picked, tapping an option at 4 votes makes it 5 and sets the flag;
     * tapping it again makes it 4 and clears the flag. Any exception, such as a bad index, is
     * printed and swallowed, possibly after part of the change has been made.
     */
    void toggleVote(PollPostModel model, int position) {
        try {
            int votes = model.getOptions().get(position).getVotes();
            if (model.getOptions().get(position).getVoted()) {
                model.getOptions().get(position).setVoted(false);
                model.getOptions().get(position).setVotes(votes - 1);

                if (!hasVotedOption(model.getOptions())) {
                    model.setMultiple_option_selected(false);
                }

            } else {
                model.getOptions().get(position).setVotes(votes + 1);
                if (!hasVotedOption(model.getOptions())) {
                    model.setMultiple_option_selected(true);
                }
                model.getOptions().get(position).setVoted(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Parses end_date after converting it from and to the same "dd-MM-yyyy HH:mm" pattern, then
     * compares it with the current time. A date that fails to parse counts as not expired.
     */
    boolean isExpired(PollPostModel model) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
        boolean isExpired = false;
        try {
            Date date = format.parse(ServerDateUtils.convertDateFormat(model.getEnd_date(), "dd-MM-yyyy HH:mm", "dd-MM-yyyy HH:mm"));
            isExpired = Calendar.getInstance().getTime().after(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (isExpired) return true;


        return false;
    }


    /**
     * Records a single-choice vote on the model: the poll and the option are marked voted, the
     * option gains one vote and the total gains one. A null total counts as 0, so the first vote
     * gives a total of 1. Exceptions are printed and swallowed.
     */
    public void vote(PollPostModel model, int position) {
        try {
            model.setVoted(true);
            model.getOptions().get(position).setVoted(true);

            int votes = model.getOptions().get(position).getVotes();
            model.getOptions().get(position).setVotes(votes + 1);
            model.setTotal_votes((model.getTotal_votes() == null ? 0 : model.getTotal_votes()) + 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * For multiple-choice polls before the user has voted (voted is null, or false while time_left
     * is not "expired"), the result shows only the pending pick, as 100 or 0. After voting, or
     * once the poll is expired, it is the real share, votes / total × 100; for example 2 of 5
     * gives 40.0, and a null or zero total gives 0. For single-choice polls it is votes × 100,
     * which bindOptions divides by total_votes × 100.
     */
    private double percentage(PollPostModel model, Option option) {

        if (model.getAllow_multiple_options()) {

            if (model.getVoted() == null || (!model.getVoted() && !"expired".equals(model.getTime_left().toLowerCase()))) {
                return option.getVoted() ? 100 : 0;
            }

            double totalPercentage = model.getTotal_votes() == null ? 0 : (double) model.getTotal_votes();

            double count = (double) option.getVotes();
            return (totalPercentage == 0) ? 0 : ((count / totalPercentage) * 100);

        } else {
            return option.getVotes() * 100;
        }

    }

    /**
     * The label stays blank while a multiple-choice pick is pending and not yet submitted;
     * otherwise the user's own option gets a prefix, as in "You 40%" next to "40%".
     */
    private String percentLabel(PollPostModel model, Option option, int percentVal) {

        if (model.getMultiple_option_selected() && (model.getVoted() == null || !model.getVoted())) {
            return "";
        }

        if (option.getVoted()) {
            return "You " + percentVal + "%";
        } else {
            return percentVal + "%";
        }
    }

    /**
     * Stops at the first picked option; an empty list gives false.
     */
    private boolean hasVotedOption(List<Option> options) {
        boolean votedOption = false;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getVoted() == true) {
                votedOption = true;
                break;
            }
        }


        return votedOption;
    }

    /**
     * A poll row in a feed list gets the base binding (owner, time, and the position tags its
     * click targets read) and the poll's question, picture, votes and time left (bindPoll); its
     * options are filled on the poll's page (bindOptions).
     */
    @Override
    public void bindItem(int position, JSONObject item) {
        super.bindItem(position, item);
        // A fresh Gson maps the item's JSON onto a new PollPostModel on every bind, and the model
        // is not stored on this view.
        bindPoll(new Gson().fromJson(item.toString(), PollPostModel.class), activity);
    }


    /**
     * Must run before any bind call. The five field sections each hold views with the same field1,
     * field2 and holder ids, so each lookup is scoped to its own section; a lookup on the parent
     * would find only the first match.
     */
    @Override
    public void bindViews(View parent) {
        super.bindViews(parent);
        itemContainer = (LinearLayout) parent.findViewById(R.id.pollItemContainer);
        tvPollQuestion = (TextView) parent.findViewById(R.id.tvPollQuestion);
        pollImage = (ImageView) parent.findViewById(R.id.pollImage);

        polls = parent.findViewById(R.id.polls);
        voteBtn = (TextView) parent.findViewById(R.id.voteBtn);

        option1 = parent.findViewById(R.id.option1);
        option2 = parent.findViewById(R.id.option2);
        option3 = parent.findViewById(R.id.option3);
        option4 = parent.findViewById(R.id.option4);
        option5 = parent.findViewById(R.id.option5);
        option6 = parent.findViewById(R.id.option6);
        option7 = parent.findViewById(R.id.option7);
        option8 = parent.findViewById(R.id.option8);
        option9 = parent.findViewById(R.id.option9);
        option10 = parent.findViewById(R.id.option10);

        totalVotes = (TextView) parent.findViewById(R.id.totalVote);
        timeLeft = (TextView) parent.findViewById(R.id.timeLeft);
        viewSection = parent.findViewById(R.id.viewSection);
        ivMore = parent.findViewById(R.id.ivMore);

        fieldSection1 = parent.findViewById(R.id.fieldSection1);
        fieldSection2 = parent.findViewById(R.id.fieldSection2);
        fieldSection3 = parent.findViewById(R.id.fieldSection3);
        fieldSection4 = parent.findViewById(R.id.fieldSection4);
        fieldSection5 = parent.findViewById(R.id.fieldSection5);

        section1Field1 = fieldSection1.findViewById(R.id.field1);
        section2Field1 = fieldSection2.findViewById(R.id.field1);
        section3Field1 = fieldSection3.findViewById(R.id.field1);
        section4Field1 = fieldSection4.findViewById(R.id.field1);
        section5Field1 = fieldSection5.findViewById(R.id.field1);

        section1Field2 = fieldSection1.findViewById(R.id.field2);
        section2Field2 = fieldSection2.findViewById(R.id.field2);
        section3Field2 = fieldSection3.findViewById(R.id.field2);
        section4Field2 = fieldSection4.findViewById(R.id.field2);
        section5Field2 = fieldSection5.findViewById(R.id.field2);

        section1Holder = fieldSection1.findViewById(R.id.holder);
        section2Holder = fieldSection2.findViewById(R.id.holder);
        section3Holder = fieldSection3.findViewById(R.id.holder);
        section4Holder = fieldSection4.findViewById(R.id.holder);
        holder5 = fieldSection5.findViewById(R.id.holder);
        optionViews = new ArrayList<>();
        optionViews.add(option1);
        optionViews.add(option2);
        optionViews.add(option3);
        optionViews.add(option4);
        optionViews.add(option5);
        optionViews.add(option6);
        optionViews.add(option7);
        optionViews.add(option8);
        optionViews.add(option9);
        optionViews.add(option10);

    }
}
