/*
 * Feeds tracking points to a list view, one row per point. Each row shows serial and time,
 * activity and event, and distance, plus either speed, accuracy and interval or, for
 * low-confidence detections, a confidence value. getView reuses row views through a ViewHolder
 * stored as the view's tag. bindRow then sets the texts and styleRow sets the colors.
 */
package mobi.calrono.app.tracking.trackingpointslog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mobi.calrono.app.svasa.R;

public class PointsAdapter extends BaseAdapter {

	/**
	 * PointClickListener reads this list by row position, so its order must be the row order.
	 */
	public ArrayList<TrackingPoint> points = new ArrayList<TrackingPoint>();
	private Activity activity;
	private LayoutInflater inflater;
	private SimpleDateFormat format;

	public PointsAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Uses the same pattern the map fragment uses for marker snippets.
		this.format = new SimpleDateFormat("dd-MMM | HH:mm:ss", Locale.getDefault());
	}

	private void bindRow(ViewHolder viewHolder, int position) {
		// Row text is the serial, a dot, then the day, short month and time of the parsed Date.
		String timeStr = points.get(position).getSerial() + ". " +format.format(points.get(position).getTime());
		viewHolder.timeView.setText(timeStr);
		// An empty event shows as "NA". parsePoints uses optString, which gives an empty string
		// when the event is missing.
		String eventStr = (!points.get(position).getEvent().equals("")) ? points.get(position).getEvent() : "NA";
		String activityStr = points.get(position).getActivity() + ", " + eventStr;
		viewHolder.activityView.setText(activityStr);
		String distStr = "Dist - " + points.get(position).getDistance() + " m";
		viewHolder.distanceView.setText(distStr);
		// Rows are recycled, so both branches set all three texts. The low-confidence branch
		// clears speed and accuracy rather than leaving a previous row's values, and labels the
		// interval value as confidence.
		if("*LOW confidence activity detection".equalsIgnoreCase(points.get(position).getEvent())){
			viewHolder.intervalView.setText("Confidence - " + points.get(position).getInterval());
			viewHolder.accuracyView.setText("");
			viewHolder.speedView.setText("");
		}else{
			String speedStr = "Speed - " + points.get(position).getSpeed() + "km/h";
			viewHolder.speedView.setText(speedStr);
			String accuracyStr = "Acc.-" + points.get(position).getAccuracy();
			viewHolder.accuracyView.setText(accuracyStr);
			String intervalStr = "Interval - " + points.get(position).getInterval();
			viewHolder.intervalView.setText(intervalStr);
		}
	}

	@Override
	public int getCount() {
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return points.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay tied to a point when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This fresh holder is filled only when a new row is inflated; for a recycled view, the
		// tag read below replaces it.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.point_item, parent, false);
			viewHolder.accuracyView = (TextView) convertView
					.findViewById(R.id.accuracy);
			viewHolder.activityView = (TextView) convertView
					.findViewById(R.id.activity);
			viewHolder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			viewHolder.intervalView = (TextView) convertView
					.findViewById(R.id.interval);
			viewHolder.speedView = (TextView) convertView
					.findViewById(R.id.speed);
			viewHolder.distanceView = (TextView) convertView
					.findViewById(R.id.distance);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		bindRow(viewHolder, position);
		styleRow(convertView, position, viewHolder);
		return convertView;
	}

	/**
	 * The row background comes from rowColor. The activity text color comes from
	 * Maps2Activity.activityColor with the real event, so low-confidence rows get black text.
	 */
	private void styleRow(final View view, final int position,
			ViewHolder viewHolder) {
		String event = points.get(position).getEvent();
		String activity = points.get(position).getActivity();
		int color = rowColor(points.get(position).isVisible(),event);
		view.setBackgroundColor(color);

		int textColor = Maps2Activity.activityColor(activity, event);
		viewHolder.activityView.setTextColor(textColor);
	}
	/**
	 * A low-confidence event wins over visibility. A point whose "relevant" value was 0 reports
	 * visible and gets the translucent red tint. A value of 1 makes the point hidden, so its row
	 * is white.
	 */
	private int rowColor(boolean visible,String event){
		if(event.equalsIgnoreCase("*LOW confidence activity detection"))
			return Color.parseColor("#23505050");
		if (visible){
            return Color.parseColor("#25EF1616");
        }
		return Color.parseColor("#FFFFFF");
	}

	/**
	 * Holds the six text views of one row so they are looked up only when the row is inflated.
	 */
	class ViewHolder {
		TextView timeView, activityView, speedView, intervalView,
				accuracyView, distanceView;
	}
}
