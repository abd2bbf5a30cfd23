package mobi.calrono.app;

import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.gcm.handlers.BaseNotification;
import mobi.calrono.app.gcm.handlers.NotificationContent;
import mobi.calrono.app.gcm.handlers.NotificationFactory;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Two row kinds: type 0 is a date header (sub_section true), type 1 is a notification.
 */
public class NotificationListAdapter extends BaseAdapter {

	/**
	 * Parses normalized "dd-MM-yyyy HH:mm:ss" timestamps. Locale.US keeps digit parsing
	 * independent of the device locale.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

	JSONArray data;
	NotificationListActivity activity;
	private int unreadBackground = R.drawable.unread_report_click;
	private int readBackground = R.drawable.report_click_effect;

	NotificationListAdapter(NotificationListActivity activity, JSONArray data) {
	    this.activity = activity;
	    this.data = data;
	}

    @Override
    public int getCount() {
	return data.length();
    }

    /**
     * No item objects or stable ids are exposed. Callers read data by position.
     */
    @Override
    public Object getItem(int position) {
	return null;
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public int getItemViewType(int position) {
	JSONObject itemObj = data.optJSONObject(position);

        if (itemObj.optBoolean("sub_section")) {
            return 0;
        }

	return 1;
    }

    @Override
    public int getViewTypeCount() {
	// Must stay 2 to match the two values getItemViewType can return.
	return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

	ViewHolder viewHolder = null;
	int type = getItemViewType(position);

	if (convertView == null) {

	    switch (type) {
		case 0 : {
		    convertView = activity.getLayoutInflater().inflate(R.layout.notifications_section_header, parent, false);
		    DateSectionHolder sectionHolder = new DateSectionHolder();
		    viewHolder = sectionHolder;
		    sectionHolder.bind(convertView);
		    convertView.setTag(viewHolder);
		    break;
		}
		case 1 : {
		    convertView = activity.getLayoutInflater().inflate(R.layout.list_notification, parent, false);
		    NotificationItemHolder itemHolder = new NotificationItemHolder();
		    viewHolder = itemHolder;
		    itemHolder.bind(convertView);
		    convertView.setTag(viewHolder);
		    break;
		}
		default: {
		    convertView = new View(activity);
		    convertView.setVisibility(View.GONE);
		    return convertView;
		}
	    }

	} else {
	    // A recycled view always has the same type as this position, so the tag is the matching
	    // holder.
	    viewHolder = (ViewHolder) convertView.getTag();
	}

	if (viewHolder != null) {
	    Log.e("data-->", data.optJSONObject(position).toString()+"-"+data.length());
	    viewHolder.bindPosition(position);
	}


	return convertView;
    }

    class ViewHolder {
        public void bindPosition(int position) {

        }
    }

    class DateSectionHolder extends ViewHolder {
	private TextView dayView;

	public void bind(View view) {
	    this.dayView = (TextView) view.findViewById(R.id.day);
	}

	@Override
        public void bindPosition(int position) {
	    JSONObject data = NotificationListAdapter.this.data.optJSONObject(position);
	    dayView.setText(data.optString("day"));
	}
    }

    /**
     * Every branch below sets both states because rows are recycled between read and unread
     * entries.
     */
    class NotificationItemHolder extends ViewHolder {

	private TextView textView;
	private TextView dateView;
	private ImageView profilePic;
	private View rowView;
	private TextView tagView;
	private View profileSection;

	public void bind(View view) {
	    textView = (TextView) view.findViewById(R.id.text);
	    dateView = (TextView) view.findViewById(R.id.date);
	    profilePic = (ImageView) view.findViewById(R.id.profilePic);
	    rowView = view;
	    tagView = view.findViewById(R.id.tag);
	    profileSection = view.findViewById(R.id.profileSection);
	}

        @Override
        public void bindPosition(int position) {
            JSONObject entry = data.optJSONObject(position);
            String type = entry.optString("type");

            if (AppConstants.moduleList.contains(type)) {
                NotificationContent notificationContent = NotificationFactory.createNotification(activity, entry.optJSONObject("message"), type);

                SpannableStringBuilder spannedText = notificationContent.getText();

                // Unread entries keep their spans and use 15sp. Read entries drop the spans
                // through toString and use 14sp.
                if (entry.optString("read").equals("false")) {
                    textView.setText(spannedText);
                    textView.setTextSize(15);
                } else {
                    textView.setText(spannedText.toString());
                    textView.setTextSize(14);
                }

                tagView.setText(notificationContent.getType());
            }

            try {
                Date date = dateFormat.parse(FeedDateUtils.normalizeTimestamp(entry.optJSONObject("message").optString("at")));
                String prettyTime = DateFormatter.formatRelative(date);
                dateView.setText(prettyTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (entry.optString("read").equals("false")) {
                rowView.setBackgroundResource(unreadBackground);
            } else {
                rowView.setBackgroundResource(readBackground);
            }

            // App updates and ignored actions always show the logo. Other entries show the sender
            // from "message.by" when present, otherwise the logo.
            if (!type.equals("app_update") && !BaseNotification.IGNORED_ACTIONS.contains(AppHelper.getObjectOrEmpty(entry, "message").optString("action"))) {

                if (entry.optJSONObject("message").optJSONObject("by") != null) {
                    // 45dp is converted to pixels for the current screen density.
                    FeedUtils.bindProfilePicSized(profileSection, entry.optJSONObject("message").optJSONObject("by"), AppHelper.dpToPx(45, activity.getApplicationContext()));
                } else {
                    profilePic.clearColorFilter();
                    profilePic.setImageResource(R.drawable.logo);
                    FeedUtils.clearDefaultText(profileSection);
                }
            } else {
                profilePic.clearColorFilter();
                profilePic.setImageResource(R.drawable.logo);
                FeedUtils.clearDefaultText(profileSection);
            }
        }
    }

    /**
     * Also toggles the activity's empty view: visible only when data has no entries.
     */
    @Override
    public void notifyDataSetChanged() {
	super.notifyDataSetChanged();
	if (data.length() > 0) {
	    activity.emptyView.setVisibility(View.GONE);
	} else {
	    activity.emptyView.setVisibility(View.VISIBLE);
	}
    }

}
