/*
 * Binds a JSON array of status entries into list rows, each showing a person's name, designation,
 * comment, relative date and a colored status label. getView inflates a row or reuses a recycled
 * one through a ViewHolder. It then resets the state that only some rows change, the top margin
 * and the alpha, before choosing the styling for the entry's status. Rows read the array directly
 * by position, while getItem and getItemId return no real data. setItems swaps the array without
 * notifying the list.
 */
package mobi.calrono.app.systemapps.claims;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.appsv2.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimsStatusAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and passed on to ItemClickListener for the avatar tap.
     */
    AppActivity activity;
    /**
     * Dates are parsed after FeedDateUtils.normalizeDate. Locale.US keeps the parsing independent of
     * the device locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
    private Context context;
    private JSONArray items;
    private String userId = null;
    private ArrayList<Integer> colorIds = new ArrayList<>();

    public ClaimsStatusAdapter(AppActivity context, JSONArray mData) {
        this.context = context;
        this.activity = context;
        this.items = mData;
        // optString returns a non-null value, which the userId.equals call in getView relies on.
        this.userId = context.accountDetails.optString("userId");
        colorIds.add(R.color.rmb_rejected);
        colorIds.add(R.color.rmb_approved);
        colorIds.add(R.color.rmb_pending);
        colorIds.add(R.color.rmb_draft);
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows rather than failing.
        return (items == null) ? 0 : items.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View retView = convertView;
        // A fresh row is inflated only when no recycled view is supplied; its holder is stored as
        // the view's tag and read back below for both cases.
        if (retView == null) {
            viewHolder = new ViewHolder();
            retView = activity.getLayoutInflater().inflate(R.layout.rmb_reimburse_status_adapter, viewGroup, false);
            viewHolder.dateView = (TextView) retView.findViewById(R.id.status_date);
            viewHolder.nameView = (TextView) retView.findViewById(R.id.commenter_name);
            viewHolder.commenterBlock = (RelativeLayout) retView.findViewById(R.id.commenter_block);
            viewHolder.designationView = (TextView) retView.findViewById(R.id.commenter_designation);
            viewHolder.commentView = (CalronoTextView) retView.findViewById(R.id.status_comment);
            viewHolder.contentLayout = (LinearLayout) retView.findViewById(R.id.main_content);
            viewHolder.statusLine = retView.findViewById(R.id.status_line);
            // Captured from the freshly inflated layout, before row 0 can have changed it, so
            // later rows can restore the original margin.
            viewHolder.defaultTopMargin = ((RelativeLayout.LayoutParams) viewHolder.statusLine.getLayoutParams()).topMargin;
            viewHolder.statusIcon = (ImageView) retView.findViewById(R.id.status_img);
            viewHolder.avatarLayout = (LinearLayout) retView.findViewById(R.id.commenter_pic);
            viewHolder.statusText = (TextView) retView.findViewById(R.id.status_text);
            viewHolder.divider = retView.findViewById(R.id.divider);
            retView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) retView.getTag();

        JSONObject currItem = null;
        String name = null;
        String designation = null;
        String comment = null;
        String date = "";
        String status = null;

        if (items != null) {
            // optJSONObject gives null for an index that is out of range or not an object, so
            // currItem may be null and later steps check for it.
            currItem = items.optJSONObject(i);
        }

        RelativeLayout.LayoutParams currLayoutParams = (RelativeLayout.LayoutParams) viewHolder.statusLine.getLayoutParams();
        if (i == 0) {
            // the first row gets a top margin of 16dp
            int topMargin = AppHelper.dpToPx(16, context);
            currLayoutParams.setMargins(currLayoutParams.leftMargin, topMargin, currLayoutParams.rightMargin, currLayoutParams.bottomMargin);
        } else {
            // Other rows restore the top margin the layout was inflated with.
            currLayoutParams.setMargins(currLayoutParams.leftMargin, viewHolder.defaultTopMargin, currLayoutParams.rightMargin, currLayoutParams.bottomMargin);
        }

        try {
            // An absent or empty date shows as an empty string. If parsing fails, the exception is
            // only logged and date keeps its initial empty value.
            date = (currItem == null || currItem.optString("date").equals("")) ?
                    "" : DateFormatter.formatRelative(dateFormat.parse(FeedDateUtils.normalizeDate(currItem.optString("date"))));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        viewHolder.dateView.setText(date);

        // set profilepic
        FeedUtils.bindProfilePicSized(viewHolder.avatarLayout, currItem, AppHelper.dpToPx(45, context));
        // A new listener is set on every bind so a recycled view opens the item now shown in it,
        // not the earlier one.
        viewHolder.avatarLayout.setOnClickListener(new ItemClickListener(this, currItem));

        if (currItem != null) {
            // With a null status, or one not listed below, no branch runs. Visibility and
            // colors then stay as last set on this recycled view.
            status = currItem.optString("status", null);
        }

        // Full opacity is restored on every bind because only the hidden Pending case dims these
        // views; a recycled dimmed row would otherwise stay faded.
        viewHolder.avatarLayout.setAlpha(1f);
        viewHolder.nameView.setAlpha(1f);
        viewHolder.designationView.setAlpha(1f);

        // Rejected is the only branch that makes the comment visible.
        if ("Rejected".equals(status)) {
            viewHolder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.rmb_rejected));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.commentView.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText("Rejected");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.rmb_rejected));
        } else if ("Approved".equals(status)) {
            viewHolder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.rmb_approved));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.commentView.setVisibility(View.GONE);
            viewHolder.statusText.setText("Approved");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.rmb_approved));
        } else if ("Current".equals(status) || "Approving".equals(status) || "Rejecting".equals(status)) {
            viewHolder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.rmb_pending));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.dateView.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.statusText.setText("Pending");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.rmb_pending));
        } else if ("Pending".equals(status)) {
            viewHolder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.rmb_pending_border));
            viewHolder.dateView.setVisibility(View.GONE);
            viewHolder.commentView.setVisibility(View.GONE);
            viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.rmb_pending));
            // show_status defaults to false when the key is absent, which gives the dimmed form.
            if (currItem.optBoolean("show_status", false)) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText("Pending");
            } else {
                viewHolder.avatarLayout.setAlpha(0.5f);
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.nameView.setAlpha(0.5f);
                viewHolder.designationView.setAlpha(0.5f);
            }
        } else if ("Canceled".equals(status)) {
            viewHolder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.rmb_pending_border));
            viewHolder.commentView.setVisibility(View.GONE);
            viewHolder.statusIcon.setColorFilter(ContextCompat.getColor(context, R.color.rmb_rejected));
            viewHolder.statusText.setText("Canceled");
            viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.rmb_rejected));
        }

        if (currItem != null) {
            // The user's own entry shows the "you" string; other entries join first and last name
            // with one space, so A and B give "A B".
            name = (userId.equals(currItem.optString("_id"))) ?
                    context.getString(R.string.you_feeds) : currItem.optString("firstname") + " " + currItem.optString("lastname");
            designation = currItem.optString("designations", null);
            comment = currItem.optString("comment", null);
        }

        // When currItem is null these stay null and the fields are cleared, so a recycled row does
        // not keep an earlier person's text.
        viewHolder.nameView.setText(name);
        viewHolder.designationView.setText(designation);
        viewHolder.commentView.setText(comment);

        return retView;
    }

    /**
     * Only replaces the array; the caller must notify the list for rows to redraw.
     */
    public void setItems(JSONArray mData) {
        this.items = mData;
    }

    /**
     * Caches a row's child views and its inflated top margin so rebinding a recycled row needs no
     * findViewById calls.
     */
    static class ViewHolder {
        TextView dateView;
        TextView nameView;
        TextView designationView;
        CalronoTextView commentView;
        ImageView statusIcon;
        TextView statusText;
        View statusLine;
        /**
         * The status line's top margin as inflated, restored on every row other than the first.
         */
        int defaultTopMargin;

        LinearLayout contentLayout;
        LinearLayout avatarLayout;
        RelativeLayout commenterBlock;
        View divider;
    }
}
