/*
 * Fills a comment card from a comment JSON object: the text, the stage name, a relative creation
 * time, the author block with profile picture, designation and tags, and an optional due date. Any
 * part that may be absent is cleared or hidden when it is missing, so a reused holder shows
 * nothing left from a previous comment. When the due date lies in the future, an icon is shown
 * whose DueDateClickListener sets a reminder.
 */
package mobi.calrono.appsv2.fieldviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.DateFormatUtil;
import mobi.calrono.app.views.SemiBoldAutoHideTextView;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.FormFieldProcessor;
import mobi.calrono.appsv2.FormFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only comment card. Its onView, onEdit and onDelete add nothing, so comments never contribute answers.
 */
public class CommentViewHolder extends FieldViewHolder {


    TextView name;
    TextView designation;
    View profilePicSection;
    TextView comment;
    TextView time;
    LinearLayout tagSection;
    TextView stageName;
    SemiBoldAutoHideTextView dueDate;
    ImageView dueDateIcon;
    /**
     * This is the pattern createdAt must match after normalizeDate; Locale.US keeps parsing
     * independent of the device locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);

    public CommentViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(FormFragment frag) {
        // Only the activity is taken from the fragment; addTags needs it for its layout inflater.
        activity=((AppFieldDisplyActivity)frag.getActivity());
        profilePicSection=rootView.findViewById(R.id.profilePicSection);
        name=rootView.findViewById(R.id.name);
        designation=rootView.findViewById(R.id.desig);
        comment=rootView.findViewById(R.id.comment);
        tagSection=rootView.findViewById(R.id.tagSection);
        stageName=rootView.findViewById(R.id.stageName);
        time=rootView.findViewById(R.id.time);
        dueDate =  rootView.findViewById(R.id.dueDate);
        dueDateIcon = rootView.findViewById(R.id.dueDateIcon);
        dueDate.setAutoHideView(rootView.findViewById(R.id.durationSection));
    }

    @Override
    public void onEdit(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {

    }

    @Override
    public void onDelete(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {

    }

    @Override
    public void onView(FormFieldProcessor processor, JSONArray answers, JSONObject field, String type, JSONObject source) {

    }

    @Override
    public void bindData(JSONObject data, int position) {
        comment.setText(data.optString("comment"));
        stageName.setText(data.optString("stageName"));
        // A createdAt value that fails to normalize or parse falls back to its raw text rather
        // than leaving the previous card's time in place.
        try {
            time.setText(DateFormatter.formatRelative(dateFormat.parse(FeedDateUtils.normalizeDate(data.optString("createdAt")))));
        } catch (Exception e) {
            time.setText(data.optString("createdAt"));
            e.printStackTrace();
        }
        if(data.optJSONObject("by")!=null) {
            profilePicSection.setVisibility(View.VISIBLE);
            FeedUtils.bindProfilePic(profilePicSection, data.optJSONObject("by"));
            name.setText(data.optJSONObject("by").optString("name"));
            designation.setText(data.optJSONObject("by").optString("designations"));
            // Old tag views are removed first because holders are reused.
            tagSection.removeAllViews();
            if(data.optJSONArray("tags")!=null &&data.optJSONArray("tags").length()>0) {
                addTags(data.optJSONArray("tags"));
                tagSection.setVisibility(View.VISIBLE);
            }
            else
                tagSection.setVisibility(View.GONE);
        } else {
            profilePicSection.setVisibility(View.GONE);
            name.setText("");
            designation.setText("");
            tagSection.removeAllViews();
            tagSection.setVisibility(View.GONE);
        }

        // The input and output patterns passed here are the same; the result is parsed back with
        // that pattern before display.
        String dueDateValue = DateFormatUtil.convertDateFormat(data.optString(AppConstants.dueDateKey), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
        try {
            Date due = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(dueDateValue);
            // The display pattern turns a time of 14:30:00 into 02:30 PM after the day, month name
            // and year.
            dueDate.setText(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US).format(due));
            // Only a due time after now gets the reminder icon and its listener; a past due time
            // hides the icon.
            if(due.after(Calendar.getInstance().getTime())) {
                dueDateIcon.setVisibility(View.VISIBLE);
                dueDateIcon.setOnClickListener(new DueDateClickListener(this,data));
            }else
                dueDateIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            // A missing or unparsable due date leaves the due text empty.
            dueDate.setText("");
            e.printStackTrace();
        }
    }


    private void addTags(JSONArray items) {
        for (int i = 0; i < items.length(); i++) {
            // Each entry gets one tag_item view, inflated without a parent; an entry that is not
            // an object still adds a tag view with no text set.
            View tagItem = activity.getLayoutInflater().inflate(R.layout.tag_item,null,false);
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                TextView tag = tagItem.findViewById(R.id.tag);
                tag.setText(item.optString("option"));
            }
            tagSection.addView(tagItem);
        }
    }


    @Override
    public void clearState() {

    }
}
