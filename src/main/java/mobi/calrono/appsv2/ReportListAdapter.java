/*
 * Turns a `JSONArray` of reports, stored on the activity as `tempReports`, into list rows. The
 * constructor reads the `summary_fields` and `stages` config, flags each non-empty slot config,
 * and builds two formatters. `getView` inflates or reuses a row and picks a read or unread
 * background. It builds the row's slot texts and image once per report key through `buildRowData`
 * and `resolveImageUser`, then caches them. It then sets a status badge and a relative modified
 * time, and animates rows bound further down than the previous one. Because the count and items
 * come from `activity.tempReports`, replacing that array and calling `notifyDataSetChanged` also
 * toggles the fragment's empty view.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.feeds.FeedDateUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportListAdapter extends JsonListAdapter implements SectionIndexer {

	/**
	 * Uses a fixed day-month-year, 24-hour pattern with a US locale, so parsing doesn't depend on
	 * the device locale.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
			Locale.US);
	/**
	 * Per-slot config read under the keys `leftTopLbl`, `leftBottom1Lbl`, `leftBottom2Lbl` and
	 * `image`.
	 */
	JSONObject summaryFields;
	int[] positions = new int[0];
	ReportsFragment holder;
	AppActivity activity;
	FieldValueResolver stageFormatter;
	FieldValueFormatter valueFormatter;
	RobotoTypefaces typefaces;
	JSONArray stages;
	int sectionCount = 0;
	int viewCount = 0;
	/**
	 * Position of the row bound last; a row animates only when its position is greater than this.
	 */
	int lastPosition = 0;
	/**
	 * The first three hold resolved color ints for `setColorFilter`, while the read and unread
	 * fields hold drawable resource ids for `setBackgroundResource`.
	 */
	int approvedColor, pendingColor, readBackground, unreadBackground,
			workflowPendingColor;
	/**
	 * When false, the next row that would animate skips its animation and sets this back to true,
	 * so clearing it suppresses exactly one animation.
	 */
	boolean animationEnabled = true;

	public ReportListAdapter(AppActivity activity, ReportsFragment holder,
			JSONArray reports) {
		this.activity = activity;
		this.holder = holder;
		// The reports live on the activity, not in the adapter; `getCount`, `getItem` and
		// `getView` all read `activity.tempReports`, so whoever replaces that field changes what
		// is shown.
		this.activity.tempReports = reports;
		summaryFields = activity.getAppData().optJSONObject("summary_fields");
		stages = activity.getAppData().optJSONArray("stages");
		approvedColor = activity.getApplicationContext().getResources()
				.getColor(R.color.approved);
		pendingColor = activity.getApplicationContext().getResources()
				.getColor(R.color.pending);
		workflowPendingColor = activity.getApplicationContext().getResources()
				.getColor(R.color.workflow_pending);
		readBackground = R.drawable.report_click_effect;
		unreadBackground = R.drawable.unread_report_click;

		// This writes into the objects held by the activity's app data, so the flags stay there
		// after this adapter is gone; repeating it only rewrites the same true values.
		markSummaryFields();

		// Both formatters get the same key that `markSummaryFields` just wrote into each non-empty
		// slot config.
		stageFormatter = new FieldValueResolver("summary_fields");
		valueFormatter = new FieldValueFormatter("summary_fields");
		typefaces = RobotoTypefaces
				.getInstance(activity.getApplicationContext());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A null `convertView` means inflating the layout, looking up each child and setting
		// typefaces once; a recycled view brings its holder back through the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.app_list_item_activity, parent, false);
			holder = new ViewHolder();
			holder.leftTopLbl = (TextView) convertView
					.findViewById(R.id.leftTopLbl);
			holder.rightCount = (TextView) convertView
					.findViewById(R.id.rightCount);
			holder.topCount = (TextView) convertView
					.findViewById(R.id.topCount);
			holder.leftCount = (TextView) convertView
					.findViewById(R.id.leftCount);
			holder.leftBottom1LblVal = (TextView) convertView
					.findViewById(R.id.leftBottom1LblVal);
			holder.leftBottom1Val = (TextView) convertView
					.findViewById(R.id.leftBottom1Val);
			holder.leftBottom2LblVal = (TextView) convertView
					.findViewById(R.id.leftBottom2LblVal);
			holder.leftBottom2Val = (TextView) convertView
					.findViewById(R.id.leftBottom2Val);
			holder.rightVal = (TextView) convertView
					.findViewById(R.id.rightVal);

			holder.reportHolder = (LinearLayout) convertView
					.findViewById(R.id.report_holder);
			holder.lineHolder = (RelativeLayout) convertView
					.findViewById(R.id.lineHolder);
			holder.profilePicSection = convertView
					.findViewById(R.id.profilePicSection);

			holder.workflowSection = (RelativeLayout) convertView
					.findViewById(R.id.workflowSection);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.statusText);
			holder.statusImg = (ImageView) convertView
					.findViewById(R.id.statusImg);

			holder.leftTopLbl.setTypeface(this.typefaces.getMedium());
			holder.rightCount.setTypeface(this.typefaces.getRegular());
			holder.leftCount.setTypeface(this.typefaces.getRegular());
			holder.topCount.setTypeface(this.typefaces.getRegular());

			holder.leftBottom1LblVal.setTypeface(this.typefaces.getRegular());
			holder.leftBottom1Val.setTypeface(this.typefaces.getRegular());

			holder.leftBottom2LblVal.setTypeface(this.typefaces.getRegular());
			holder.leftBottom2Val.setTypeface(this.typefaces.getRegular());

			holder.rightVal.setTypeface(this.typefaces.getRegular());
			holder.statusText.setTypeface(this.typefaces.getRegular());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject report = activity.tempReports.optJSONObject(position);

		// A missing `is_read` reads as false, so such reports get the unread background.
		if (report.optBoolean("is_read")) {
			holder.reportHolder.setBackgroundResource(readBackground);
		} else {
			holder.reportHolder.setBackgroundResource(unreadBackground);
		}

		// The cache key is the report's `_id`, or its `temporary_report_id` when `_id` is missing
		// or empty; a report with only `{"temporary_report_id":"t1"}` is cached under "t1".
		String key = report.optString(report.optString("_id").equals("") ? "temporary_report_id"
				: "_id");

		JSONObject rowData;

		// The cache is inherited, and row data is built once per key; later changes to a report's
		// fields don't show while that key's entry remains.
		if (cache.containsKey(key)) {
			rowData = cache.get(key);
		} else {
			rowData = buildRowData(report);
			cache.put(key, rowData);
		}
		if (rowData != null) {
			holder.leftTopLbl.setText(rowData.optString("leftTopLbl"));
			holder.leftBottom1Val
					.setText(rowData.optString("leftBottom1Lbl"));
			holder.leftBottom2Val
					.setText(rowData.optString("leftBottom2Lbl"));
			// Count texts come from companion entries named slot name plus
			// `AppConstants.spanableKey`; a missing entry gives empty text through `optString`.
			holder.topCount.setText(rowData.optString("leftTopLbl"
					+ AppConstants.spanableKey));
			holder.leftCount.setText(rowData.optString("leftBottom1Lbl"
					+ AppConstants.spanableKey));
			holder.rightCount.setText(rowData.optString("leftBottom2Lbl"
					+ AppConstants.spanableKey));
		}
		FeedUtils.bindProfilePic(holder.profilePicSection,
				rowData.optJSONObject("image"));

		// The status order is: closed first, then a non-empty `savedReports` object meaning draft,
		// otherwise open. An open report is colored pending when the current user owns an open
		// leaf node, and approved otherwise.
		if (report.optString("status").equals("closed")) {
			holder.statusImg.setImageResource(R.drawable.workflow_close_vector);
			holder.statusImg.setColorFilter(workflowPendingColor);
			holder.statusText.setText(R.string.report_closed);
		} else if (report.optJSONObject("savedReports") != null
				&& report.optJSONObject("savedReports").length() > 0) {
			holder.statusImg.setImageResource(R.drawable.circle_vector);
			holder.statusImg.setColorFilter(workflowPendingColor);
			holder.statusText.setText(R.string.report_status_draft);
		} else {
			holder.statusImg.setImageResource(R.drawable.circle_vector);
			if (hasPendingLeaf(report)) {
				holder.statusImg.setColorFilter(pendingColor);
				holder.statusText.setText(R.string.report_status_pending);
			} else {
				holder.statusImg.setColorFilter(approvedColor);
				holder.statusText.setText(R.string.report_status_open);
			}
		}

		// This is skipped when modified_on is empty or fails to parse. A recycled row then shows
		// an empty rightVal.
		holder.rightVal.setText("");
		try {
			if (!report.optString("modified_on").equals(""))
				holder.rightVal.setText(DateFormatter.formatRelative(dateFormat
						.parse(FeedDateUtils.normalizeDateString(report
								.optString("modified_on")))));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// animate rows appearing while scrolling down
		if (position > lastPosition) {
			// `flashing` is inherited; no row animates while it is set.
			if (!flashing) {

				if (animationEnabled) {
					// The set's 350 ms duration applies to both children: the row starts 50 pixels
					// below its place and slides up while fading from transparent to opaque, and
					// fill-after keeps the final state.
					AnimationSet set = new AnimationSet(false);
					set.setFillAfter(true);
					set.setDuration(350);
					set.setFillAfter(true);

					Animation slideUp = new TranslateAnimation(0.0f, 0.0f,
							50.0f, 0.0f);

					set.addAnimation(slideUp);
					Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
					set.addAnimation(fadeIn);
					holder.reportHolder.setAnimation(set);
				} else {

					animationEnabled = true;
				}
			}
		}
		// This is updated on every bind, including when scrolling up, so after jumping back only
		// rows below the newly bound one animate.
		lastPosition = position;

		return convertView;

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The fragment may have no empty view; when it does, it is hidden if `tempReports` has at
		// least one entry and shown when the array is null or empty.
		if (holder.emptyView != null) {
			if (activity.tempReports != null
					&& activity.tempReports.length() != 0) {
				holder.emptyView.setVisibility(View.GONE);
			} else {
				holder.emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns true only when some id in `leafNodes` names an entry in `nodes` whose `user._id`
	 * equals `activity.userId` and whose status is "open". For example, `leafNodes ["n2"]` with
	 * `nodes {"n2":{"user":{"_id":"u1"},"status":"open"}}` and userId "u1" gives true, and status
	 * "closed" gives false. A missing `leafNodes` or `nodes` gives false.
	 */
	private boolean hasPendingLeaf(JSONObject report) {
		JSONArray leafNodes = report.optJSONArray("leafNodes");
		if (leafNodes != null) {
			if (report.optJSONObject("nodes") != null) {
				for (int i = 0; i < leafNodes.length(); i++) {
					JSONObject node = report.optJSONObject("nodes")
							.optJSONObject(leafNodes.optString(i));

					if (node != null && node.optJSONObject("user") != null) {
						if (activity.userId.equals(node.optJSONObject("user")
								.optString("_id"))
								&& node.optString("status").equals("open")) {

							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * The section-indexer methods report no sections and map every position and section to 0.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int section) {

		return 0;
	}

	@Override
	public Object[] getSections() {

		return new Object[0];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return activity.tempReports.length();
	}

	/**
	 * Returns text rather than the report: the `leftTopLbl` entry of `summary_fields`, read as a
	 * string, filled against the report by the inherited `formatTemplate`.
	 */
	@Override
	public String getItem(int position) {
		JSONObject report = activity.tempReports.optJSONObject(position);
		return formatTemplate(summaryFields.optString("leftTopLbl"), report);
	}

	/**
	 * The image is resolved first because `resolveImageUser` may write `leftTopLbl` as the owner's
	 * name. The block below overwrites that only for a non-empty `leftTopLbl` config, so an empty
	 * config keeps the name.
	 */
	private JSONObject buildRowData(JSONObject report) {
		JSONObject rowData = new JSONObject();

		AppHelper.putJsonValue(rowData, "image",
				resolveImageUser(rowData, report));

		if (summaryFields.optJSONObject("leftTopLbl") != null
				&& summaryFields.optJSONObject("leftTopLbl").length() != 0) {
			// For each slot, an empty `stage_id` selects `valueFormatter.convertCombined`; any
			// other `stage_id` selects `stageFormatter.resolveValue`, stored as its `toString`
			// text.
			if (summaryFields.optJSONObject("leftTopLbl").optString("stage_id")
					.equals(""))
				AppHelper
						.putJsonValue(
								rowData,
								"leftTopLbl",
								valueFormatter.convertCombined(
										summaryFields.optJSONObject("leftTopLbl"),
										report));
			else
				putValue(rowData, "leftTopLbl", stageFormatter
						.resolveValue(summaryFields.optJSONObject("leftTopLbl"),
								report).toString());
		}

		// The same choice follows for the two bottom slots, each written under its own slot name.
		if (summaryFields.optJSONObject("leftBottom1Lbl")
				.optString("stage_id").equals(""))
			AppHelper.putJsonValue(rowData, "leftBottom1Lbl", valueFormatter
					.convertCombined(
							summaryFields.optJSONObject("leftBottom1Lbl"),
							report));
		else
			putValue(rowData,
					"leftBottom1Lbl",
					stageFormatter
							.resolveValue(
									summaryFields.optJSONObject("leftBottom1Lbl"),
									report).toString());

		if (summaryFields.optJSONObject("leftBottom2Lbl")
				.optString("stage_id").equals(""))
			AppHelper.putJsonValue(rowData, "leftBottom2Lbl", valueFormatter
					.convertCombined(
							summaryFields.optJSONObject("leftBottom2Lbl"),
							report));
		else
			putValue(rowData,
					"leftBottom2Lbl",
					stageFormatter
							.resolveValue(
									summaryFields.optJSONObject("leftBottom2Lbl"),
									report).toString());

		return rowData;
	}

	/**
	 * Unless the image config's `_id` is "currentOwner", the report's own user is returned as is.
	 * Otherwise it returns the user of the node named by the first leaf id. When `leafNodes` is
	 * missing or empty, `nodes` is missing, or that node is absent, it returns the report's user
	 * reparsed from its JSON text and flagged `set_default_picture`.
	 */
	private JSONObject resolveImageUser(JSONObject rowData, JSONObject report) {
		if (summaryFields.optJSONObject("image") != null
				&& summaryFields.optJSONObject("image").optString("_id")
						.equals("currentOwner")) {
			JSONArray leafNodes = report.optJSONArray("leafNodes");
			if (leafNodes != null) {
				if (leafNodes.length() > 0) {

					JSONObject nodes = report.optJSONObject("nodes");
					if (nodes != null
							&& nodes.optJSONObject(leafNodes.optString(0)) != null) {

						JSONObject user = nodes.optJSONObject(
								leafNodes.optString(0)).optJSONObject("user");
						if (leafNodes.length() > 1) {
							// With more than one leaf, `nodeCount` is the number of other leaves
							// (three leaves give 2). It is written into the user object inside the
							// report's own nodes.
							AppHelper.putJsonValue(user, "nodeCount",
									leafNodes.length() - 1);
						}

						// The owner's name becomes `leftTopLbl` when that slot's config is flagged
						// default or is an empty object.
						if (summaryFields.optJSONObject("leftTopLbl") != null) {

							if (summaryFields.optJSONObject("leftTopLbl")
									.optBoolean("default")
									|| summaryFields
											.optJSONObject("leftTopLbl")
											.length() == 0)
								AppHelper.putJsonValue(rowData, "leftTopLbl",
										user.optString("name"));
						}

						return user;
					} else {
						JSONObject user = AppHelper.parseJsonObject(report
								.optJSONObject("user").toString());
						AppHelper.putJsonValue(user, "set_default_picture",
								true);

						return user;
					}
				} else {
					JSONObject user = AppHelper.parseJsonObject(report
							.optJSONObject("user").toString());
					AppHelper.putJsonValue(user, "set_default_picture", true);

					return user;
				}
			} else {
				JSONObject user = AppHelper.parseJsonObject(report
						.optJSONObject("user").toString());
				AppHelper.putJsonValue(user, "set_default_picture", true);

				return user;
			}

		} else {

			return report.optJSONObject("user");
		}
	}

	/**
	 * Adds `summary_fields: true` to each of the three slot configs that exists and is non-empty;
	 * a missing `summary_fields` leaves everything unchanged.
	 */
	private void markSummaryFields() {
		if (summaryFields != null) {
			if (summaryFields.optJSONObject("leftTopLbl") != null
					&& summaryFields.optJSONObject("leftTopLbl").length() != 0) {
				AppHelper.putJsonValue(
						summaryFields.optJSONObject("leftTopLbl"),
						"summary_fields", true);
			}
			if (summaryFields.optJSONObject("leftBottom1Lbl") != null
					&& summaryFields.optJSONObject("leftBottom1Lbl").length() != 0) {
				AppHelper.putJsonValue(
						summaryFields.optJSONObject("leftBottom1Lbl"),
						"summary_fields", true);
			}
			if (summaryFields.optJSONObject("leftBottom2Lbl") != null
					&& summaryFields.optJSONObject("leftBottom2Lbl").length() != 0) {
				AppHelper.putJsonValue(
						summaryFields.optJSONObject("leftBottom2Lbl"),
						"summary_fields", true);
			}
		}
	}

	/**
	 * Wraps `AppHelper.putJsonValue` for the stage-resolved slot values.
	 */
	private void putValue(JSONObject rowData, String key, String valueAtPath) {
		AppHelper.putJsonValue(rowData, key, valueAtPath);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Holds the child views found once per inflated row; stored as the row's tag so recycled rows
	 * skip `findViewById`.
	 */
	class ViewHolder {
		private TextView leftTopLbl, rightVal;
		private RelativeLayout lineHolder, workflowSection;
		private LinearLayout reportHolder;
		private View profilePicSection;
		private TextView leftBottom1LblVal, leftBottom1Val;
		private TextView leftBottom2LblVal, leftBottom2Val;
		private TextView topCount, leftCount, rightCount;
		private TextView statusText;
		private ImageView statusImg;
	}


	/** The refresh spinner of the list; the list's new rows end its spinning. */
	androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;
	/** The record opened last, so its row can be told apart when the list shows again. */
	String activeRecordId;

	/**
	 * Setting a layout stops its spinner at once; null only clears the reference.
	 */
	public void setSwipeRefreshLayout(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
		swipeRefreshLayout = layout;
		if (layout != null) {
			layout.setRefreshing(false);
		}
	}

	public void setActiveRecordId(String recordId) {
		activeRecordId = recordId;
	}
}
