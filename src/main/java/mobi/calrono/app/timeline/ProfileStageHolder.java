/*
 * Renders a history row about a person acting on a workflow stage: profile, action label, relative
 * date, comment and first tag. When the entry has no person, it shows a shimmering placeholder
 * instead. The holder view is tagged with its stage group or stage id; StageClickListener reads
 * that tag on tap and resolves it through the stages array passed to the constructor into a linked
 * page to open. bindViews must run before bind and before the loader animation.
 */
package mobi.calrono.app.timeline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileStageHolder extends TimelineItemHolder {
    /**
     * Parses "at" timestamps as day-month-year with 24-hour time, independent of the device
     * locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

    View itemView, loader1View, loader2View, emptyUserView, dividerView, lineView;
    private TextView designationView;
    private TextView subtitleView;
    private TextView nameView;
    private TextView actionView;
    private TextView tagView, commentView, dateView;
    private ImageView iconView;
    private RelativeLayout profileLayout;
    private LinearLayout tagSection, holderLayout;

    /**
     * Symmetric light-to-dark-to-light grey stops; sliding this gradient with the loader animation
     * gives a shimmer effect.
     */
    int[] gradientColors = {Color.parseColor("#F0F0F0"), Color.parseColor("#e7e8ec"), Color.parseColor("#CFD8DC"), Color.parseColor("#CFD8DC"), Color.parseColor("#e7e8ec"), Color.parseColor("#F0F0F0")};

    AppActivity host;

    public ProfileStageHolder(AppActivity fragment, View itemView, JSONArray stages) {
        super(fragment, itemView, stages);
        this.itemView = itemView;
        this.host = fragment;
    }

    /**
     * Both placeholder bars share one gradient drawable and one animation instance, so they move
     * in step. The duration set below replaces the one in the animation resource, and the
     * animation repeats indefinitely once started.
     */
    private void startLoadingAnimation() {
        Context context = host;
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                gradientColors);


        loader1View.setBackgroundDrawable(gradientDrawable);
        loader2View.setBackgroundDrawable(gradientDrawable);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.profile_loader);

        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        loader1View.startAnimation(animation);
        loader2View.startAnimation(animation);
    }



    @Override
    public void bindViews(Context context) {
        nameView = itemView.findViewById(R.id.name);
        designationView = itemView.findViewById(R.id.desig);
        actionView = itemView.findViewById(R.id.action);
        tagSection = itemView.findViewById(R.id.tagSection);
        tagView = itemView.findViewById(R.id.tag);
        commentView = itemView.findViewById(R.id.comment);
        dateView = itemView.findViewById(R.id.date);
        iconView = itemView.findViewById(R.id.circleView);
        subtitleView = itemView.findViewById(R.id.title2);
        profileLayout = itemView.findViewById(R.id.prof);
        holderLayout = itemView.findViewById(R.id.holder);
        lineView = itemView.findViewById(R.id.line);
        dividerView = itemView.findViewById(R.id.divider);
        emptyUserView = itemView.findViewById(R.id.emptyUser);
        loader1View = itemView.findViewById(R.id.loader1);
        loader2View = itemView.findViewById(R.id.loader2);
    }

    @Override
    public void bind(JSONObject historyItem, int pos, boolean last) {
        JSONObject person;
        // Same person rule as the comment dialog: the assignee for assign, the actor for every
        // other action.
        if (historyItem.optString("action").equals("assign")) {
            person = historyItem.optJSONObject("to");
        } else {
            person = historyItem.optJSONObject("by");
        }

        // A missing or empty person object shows the animated placeholder in place of the profile
        // section.
        if(person == null || person.length() == 0) {
            emptyUserView.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            startLoadingAnimation();
        } else {
            // bindProfilePic receives the whole row view and finds its own targets inside it.
            FeedUtils.bindProfilePic(itemView, person);
            emptyUserView.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
            nameView.setText(person.optString("name"));
            designationView.setText(person.optString("designations"));
        }

        if (historyItem.optBoolean("disableDivider")) {
            dividerView.setVisibility(View.INVISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // Only a parse failure is caught; when it happens, the date text is not set by this bind.
        try {
            dateView.setText(DateFormatter.formatRelative(dateFormat.parse(historyItem.optString("at"))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        commentView.setText(historyItem.optString("comment"));

        // The tag is stage_group_id when that is non-empty, otherwise stage_id. For example, an
        // entry with an empty group id and a set stage_id tags the holder with the stage id.
        // StageClickListener reads this tag.
        holderLayout.setTag(historyItem.optString(historyItem.optString("stage_group_id").equals("") ? "stage_id" : "stage_group_id"));

        // Actions that getActionLabel does not know give an empty label.
        actionView.setText(getActionLabel(host, historyItem.optString("action")));


        // Only the first tag's "option" is shown; an empty array or a first entry that is not an
        // object hides the section.
        if (historyItem.optJSONArray("tags") != null && historyItem.optJSONArray("tags").length() > 0) {
            JSONArray tags = historyItem.optJSONArray("tags");
            if (tags.optJSONObject(0) != null) {
                tagView.setText(tags.optJSONObject(0).optString("option"));
                tagSection.setVisibility(View.VISIBLE);
            } else {
                tagSection.setVisibility(View.GONE);
            }
        } else {
            tagSection.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the line's space so the last row stays aligned with the others.
        if (historyItem.optBoolean("lastStage")) {
            lineView.setVisibility(View.INVISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }

        if (historyItem.optBoolean("lastStage")) {
            historyItem.optString("action").equals("close");
        }
        // The listener reads the stage id from the clicked view's tag rather than from holder
        // fields, so it stays correct after the row is recycled.
        holderLayout.setOnClickListener(new StageClickListener(this));
    }
}
