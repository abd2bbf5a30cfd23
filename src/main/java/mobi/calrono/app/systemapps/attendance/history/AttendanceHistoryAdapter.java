/*
 * Shows a JSON array of attendance records in a RecyclerView as either per-day rows, when the
 * summary period is MONTH, or per-user rows for any other period. The hosting activity, the period
 * and the work status are shared adapter state, and updateData replaces all three before every row
 * is redrawn. Each holder's bind first tags the row with its position and routes taps to the
 * activity, then fills its labels according to workStatus. User rows add an overflow menu to dial,
 * message or map the record's author. Day rows flag entries whose action_sequence appears in the
 * DayBreakup activity's indexList.
 */
package mobi.calrono.app.systemapps.attendance.history;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper;
import mobi.calrono.app.systemapps.attendance.AttendanceHelper.WorkStatus;
import mobi.calrono.app.systemapps.attendance.history.daybreakup.DayBreakup;
import mobi.calrono.app.systemapps.messaging.DetailedConversation;
import mobi.calrono.app.util.ActivityTransitions;
import mobi.calrono.app.util.PopupMenuHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class AttendanceHistoryAdapter extends RecyclerView.Adapter<AttendanceHistoryAdapter.HistoryViewHolder> {
    /**
     * Supplies colours (config), typefaces (timeManager), the currentMonth label and the account
     * id, and receives row taps.
     */
    private AttendanceHistoryBaseActivity activity;
    /**
     * Kept by reference, so a non-null array is required: getItemCount calls length() on it
     * directly.
     */
    private JSONArray items;
    /**
     * MONTH selects the day layout. Every other period selects the user layout.
     */
    private AttendanceHelper.SummaryPeriod viewMode;
    /**
     * Decides which fields each row fills, which menu items show, and whether day rows stay
     * tappable.
     */
    private AttendanceHelper.WorkStatus workStatus;



    AttendanceHistoryAdapter(AttendanceHistoryBaseActivity act, AttendanceHelper.SummaryPeriod summaryPeriod, AttendanceHelper.WorkStatus workStatus, JSONArray itms) {
        activity = act;
        viewMode = summaryPeriod;
        this.workStatus = workStatus;
        items = itms;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on viewMode, so all rows in one data set share a single type: 1
        // for MONTH and 0 otherwise.
        return viewMode.equals(AttendanceHelper.SummaryPeriod.MONTH) ? 1 : 0;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen from viewMode when the holder is created. getItemViewType gives
        // each mode its own view type, so holders of one layout are not reused for the other.
        HistoryViewHolder vh = null;
        View view;
        if (viewMode.equals(AttendanceHelper.SummaryPeriod.MONTH)) {
            view = LayoutInflater.from(activity).inflate(R.layout.attnd_hist_day_breakup_item, parent, false);
            vh = new DayViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.attnd_hist_user_breakup_item, parent, false);
            vh = new UserViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // Each row receives the object at its own index. The position is passed too, so the base
        // bind can tag the view with it.
        holder.bind(items.optJSONObject(position), position);
    }

    /**
     * Only day rows call this. For any status other than AT_WORK it removes the click listener
     * that HistoryViewHolder.bind just set and applies a flat background, so the row stops
     * reacting to taps. For AT_WORK, click_effect gives touch feedback. It must run after
     * super.bind, or the listener would be added back.
     */
    private void applyItemBackground(View itemView) {
        if (!workStatus.equals(AttendanceHelper.WorkStatus.AT_WORK)) {
            itemView.setOnClickListener(null);
            itemView.setBackgroundColor(activity.config.backgroundColor);
        } else {
            // View.setBackground exists only from API 16, so older devices fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemView.setBackground(ContextCompat.getDrawable(activity, R.drawable.click_effect));
            } else {
                itemView.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.click_effect));
            }
        }
    }

    /**
     * All three values are replaced before notifyDataSetChanged, so every rebind sees a matching
     * mode, status and array. A change of period also changes getItemViewType, so holders of the
     * other layout are created.
     */
    void updateData(JSONArray itms, AttendanceHelper.SummaryPeriod summaryPeriod, AttendanceHelper.WorkStatus workStatus) {
        viewMode = summaryPeriod;
        this.workStatus = workStatus;
        items = itms;
        notifyDataSetChanged();
    }

    /**
     * Base for both row kinds. Subclasses override bind and call super first, so the tag and
     * listener exist before the fields are filled.
     */
    abstract class HistoryViewHolder extends RecyclerView.ViewHolder {
        HistoryViewHolder(View view) {
            super(view);
        }

        void bind(final JSONObject item, final int position) {
            // The tag lets code that receives only the View read back the row's index in items.
            itemView.setTag(position);
            // The lambda reads the items field when the tap happens, so after updateData it passes
            // the newest array rather than the one present at bind time.
            itemView.setOnClickListener(v -> activity.onAttendanceLoaded(v, items));
        }
    }

    /**
     * Row for one user when the period is not MONTH. Fonts and colours are set once in the
     * constructor because, unlike day rows, they do not vary with workStatus.
     */
    class UserViewHolder extends HistoryViewHolder {
        TextView firstLabel, secondLabel, thirdLabel, rightLabel,empIdLabel;
        ImageView overflowMenuImg, thirdLabelImg,secondLabelImg;
        public LinearLayout userProfilePic;

        UserViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            applyTextStyles();
        }

        private void bindViews(View iv) {
            overflowMenuImg = (ImageView) iv.findViewById(R.id.overflow_menu);
            thirdLabelImg = (ImageView) iv.findViewById(R.id.third_label_img);
            secondLabelImg=(ImageView) iv.findViewById(R.id.second_label_img);
            userProfilePic = itemView.findViewById(R.id.user_profile_pic);
            firstLabel = (TextView) iv.findViewById(R.id.first_label);
            secondLabel = (TextView) iv.findViewById(R.id.second_label);
            thirdLabel = (TextView) iv.findViewById(R.id.third_label);
            rightLabel = (TextView) iv.findViewById(R.id.right_label);
            empIdLabel = (TextView) iv.findViewById(R.id.empId);
        }

        private void applyTextStyles() {
            firstLabel.setTypeface(activity.timeManager.getRegularTypeface());
            secondLabel.setTypeface(activity.timeManager.getMediumTypeface());
            empIdLabel.setTypeface(activity.timeManager.getMediumTypeface());
            thirdLabel.setTypeface(activity.timeManager.getMediumTypeface());
            rightLabel.setTypeface(activity.timeManager.getRegularTypeface());
            secondLabel.setTextColor(activity.config.secondaryTextColor);
            thirdLabel.setTextColor(activity.config.secondaryTextColor);
        }

        @Override
        void bind(final JSONObject item, final int position) {
            super.bind(item, position);
            // The office name comes from office.name and falls back to display_location when there
            // is no office object or it has no name.
            JSONObject author = item.optJSONObject("author");
            JSONObject office = item.optJSONObject("office");
            String officeName = null;
            if (office != null) { officeName = office.optString("name", null); }
            if (officeName == null) { officeName = item.optString("display_location", null); }
            // display_action goes through AppHelper.trimToNull, and the checks below treat a null
            // result as no action.
            String displayAction = AppHelper.trimToNull(item.optString("display_action", null));
            String displayTime = item.optString("display_time", null);
            String totalTime = item.optString("total_time", null);

            String empName = null,proPicUrl=null, gender= null;
            if (author != null) {
                empName = author.optString("name", null);
                // Without a name key the two parts are joined with a space. optString returns ""
                // for a missing key, so a missing lastname leaves a trailing space.
                if (empName == null) { empName = author.optString("firstname") + " " + author.optString("lastname"); }
                gender=author.optString("gender", null);
                proPicUrl = author.optString("profile_pic_thumbnail", null);
                // optString returns "" for a missing key, so a missing id and an empty id both
                // clear the label. The label is written on every path so a recycled holder does
                // not keep a previous row's id.
                if (author.optString("employee_id").equals("")) {
                    empIdLabel.setText("");
                } else {
                    empIdLabel.setText(author.optString("employee_id"));
                }

            } else {
                empIdLabel.setText("");
            }

            firstLabel.setText(empName);

            // The listener is set again on every bind so the menu acts on this row's item, not on
            // the item the holder was first bound to.
            overflowMenuImg.setOnClickListener(v -> showItemMenu(overflowMenuImg, item));


            if (workStatus == WorkStatus.AT_WORK) {
                String location = AppHelper.trimToNull(officeName);
                // A blank or missing office name shows the not_found string instead.
                if (location == null || location.length() == 0) { location = activity.getString(R.string.not_found); }
                secondLabelImg.setVisibility(View.VISIBLE);
                secondLabelImg.setImageResource(R.drawable.location);
                secondLabel.setText(location);
                secondLabel.setAllCaps(false);
                String time = AppHelper.trimToNull(displayTime);
                if (displayAction != null || time != null) {
                    // This is the fallback text for actions the switch does not list. For example,
                    // action "resume" with time "09:30" stays "resume: 09:30" and keeps whatever
                    // icon the view already had.
                    String actionTime = displayAction + ": " + time;
                    thirdLabelImg.setVisibility(View.VISIBLE);
                    if (displayAction != null) {
                        switch (displayAction) {
                            case "login":
                            case "Started":
                                actionTime = activity.getString(R.string.start_time_, time);
                                thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_start);
                                break;
                            case "paused":
                                actionTime = activity.getString(R.string.action_for_time, displayAction, time);
                                thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_pause);
                                break;
                            case "logout":
                            case "End":
                                // An automatic logout is shown with the pause icon and
                                // auto_stopped_at text instead of the end icon.
                                if (item.optBoolean("is_auto_logout")) {
                                    actionTime = activity.getString(R.string.auto_stopped_at) + " " + time;
                                    thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_pause);
                                } else {
                                    actionTime = activity.getString(R.string.end_time_, time);
                                    thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_end);
                                }
                                break;
                        }
                    }
                    SpannableStringBuilder formattedTime = new SpannableStringBuilder(actionTime);
                    if (time != null) {
                        // The bold span covers the last time.length() characters, so each string
                        // above must end with the time. For example, "resume: 09:30" has length 13
                        // and the time has length 5, giving span 8..13, which bolds "09:30". A
                        // resource that put the time elsewhere would bold other characters.
                        formattedTime.setSpan(new StyleSpan(Typeface.BOLD), actionTime.length() - time.length(), actionTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    thirdLabelImg.setVisibility(View.VISIBLE);
                    thirdLabel.setText(formattedTime);
                } else { thirdLabelImg.setVisibility(View.GONE); thirdLabel.setText(""); }
                totalTime = AppHelper.trimToNull(totalTime);
                rightLabel.setText(totalTime);

            } else if (workStatus == WorkStatus.NOT_AT_WORK) {
                String designationFromServer = "";
                // optString without a fallback gives "" when designations is missing, and "" is
                // also kept when there is no author.
                if (author != null) { designationFromServer = author.optString("designations"); }
                secondLabel.setText(designationFromServer);
                secondLabel.setAllCaps(false);
                secondLabelImg.setVisibility(View.GONE);
            } else if (workStatus == WorkStatus.ON_LEAVE) {
                // leaveSessionText returns null for an unknown session, which leaves the label
                // empty. setAllCaps then shows the text in upper case.
                secondLabel.setText(leaveSessionText(item));
                secondLabel.setAllCaps(true);
                secondLabelImg.setVisibility(View.GONE);
            }
            //set user profile image
            FeedUtils.bindProfilePicSized(userProfilePic, author, AppHelper.dpToPx(50, activity));

            // Tapping the picture passes the author, which may be null, to
            // AppHelper.syncCurrentAccount and then runs the push-from-right transition.
            userProfilePic.setOnClickListener(v -> {
                AppHelper.syncCurrentAccount(activity, author);
                ActivityTransitions.pushFromRight(activity);
            });

        }

        /**
         * Maps leave.session values "first", "second" and "full" to string resources. Any other
         * value, or a missing leave object, gives null.
         */
        private String leaveSessionText(JSONObject item) {
            JSONObject leave = item.optJSONObject("leave");
            if (leave != null) {
                String session = leave.optString("session");
                if ("first".equals(session)) { return activity.getString(R.string.first_half_session_key); }
                if ("second".equals(session)) { return activity.getString(R.string.second_half_session_key); }
                if ("full".equals(session)) { return activity.getString(R.string.full_day_session_key); }
            }
            return null;
        }

        /**
         * The branch depends on API level. From HONEYCOMB on, chat is hidden when messages are
         * unavailable, and for Today the location item follows display_action. On older levels
         * chat is never hidden, and location is hidden only for non-work statuses or days other
         * than Today.
         */
        private void showItemMenu(final ImageView menu, final JSONObject item) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                PopupMenuHelper popUpBuilder = new PopupMenuHelper(activity, menu);
                final PopupMenu popUpMenu = popUpBuilder.showPopupMenu();
                popUpMenu.getMenuInflater().inflate(R.menu.attnd_list_item_menu, popUpMenu.getMenu());

                if (FeedFileUtils.isMessagesUnavailable(activity, activity.getAccountId())){
                    popUpMenu.getMenu().findItem(R.id.action_chat).setVisible(false);
                }

                 if(workStatus == WorkStatus.NOT_AT_WORK || workStatus == WorkStatus.ON_LEAVE) {
                    popUpMenu.getMenu().findItem(R.id.action_loc).setVisible(false);
                }else if(workStatus == WorkStatus.AT_WORK){

                    // Location is offered only while the header label equals
                    // AppConstants.labelToday. For example, login or Started shows it; paused,
                    // logout or End hide it; any other action leaves it as the menu resource
                    // defines it.
                    if (activity.currentMonth.getText().equals(AppConstants.labelToday)) {
                        switch (item.optString("display_action", "")) {

                            case "login":
                            case "Started":
                                popUpMenu.getMenu().findItem(R.id.action_loc).setVisible(true);
                                break;
                            case "paused":
                            case "logout":
                            case "End":
                                popUpMenu.getMenu().findItem(R.id.action_loc).setVisible(false);
                                break;
                        }
                    }else {
                        popUpMenu.getMenu().findItem(R.id.action_loc).setVisible(false);
                    }
                }


                // The icon turns dark while the menu is open, and the dismiss listener turns it
                // light again.
                menu.setImageResource(R.drawable.overflow_icon_dark);
                popUpMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) { menu.setImageResource(R.drawable.overflow_icon_light); }
                });
                popUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) { handleMenuItem(menuItem, item); return true; }
                });
                popUpMenu.show();
            } else {
                PopupMenuHelper popUpBuilder = new PopupMenuHelper(activity, menu);
                final PopupMenu popUpMenu = popUpBuilder.showPopupMenuWithIcons();
                popUpMenu.getMenuInflater().inflate(R.menu.attnd_list_item_menu, popUpMenu.getMenu());

                 if(workStatus == WorkStatus.NOT_AT_WORK || workStatus == WorkStatus.ON_LEAVE) {
                    popUpMenu.getMenu().findItem(R.id.action_loc).setVisible(false);
                }else if(workStatus == WorkStatus.AT_WORK && !activity.currentMonth.getText().equals(AppConstants.labelToday)){
                    popUpMenu.getMenu().findItem(R.id.action_loc).setVisible(false);
                }

                menu.setImageResource(R.drawable.overflow_icon_dark);
                popUpMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu popupMenu) { menu.setImageResource(R.drawable.overflow_icon_light); }
                });
                popUpMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) { handleMenuItem(menuItem, item); return true; }
                });
                popUpMenu.show();
            }
        }


        /**
         * Each action validates its own input. A failed check shows a toast and returns without
         * starting an activity.
         */
        private void handleMenuItem(MenuItem menuItem, final JSONObject item) {
            JSONObject author = item.optJSONObject("author");
            String mobile = null;
            if (author != null) { mobile = author.optString("mobile", null); }
            // matches() requires the whole mobile string to fit Patterns.PHONE. A missing number
            // counts as invalid.
            boolean validRecipientNumber = (mobile != null) ? Patterns.PHONE.matcher(mobile).matches() : false;
            switch (menuItem.getItemId()) {
                case R.id.action_call:
                    if (!validRecipientNumber) {
                        Toast.makeText(activity, R.string.no_being_called_is_invalid, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + mobile));
                    activity.startActivity(callIntent);
                    break;
                case R.id.action_chat:
                    if (author == null) {
                        Toast.makeText(activity, R.string.invalid_input_data, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final Intent launchIntent = new Intent(activity, DetailedConversation.class);
                    // The author is passed as a JSON string extra, together with an entry-point
                    // marker for the conversation screen.
                    launchIntent.putExtra("user", author.toString());
                    launchIntent.putExtra("conversation_page_entry_point", "entry_point_select_user");
                    activity.startActivity(launchIntent);
                    break;

                case R.id.action_loc:

                    // Network is checked before the author, so with no connection the network
                    // toast wins even when the author is missing.
                    if (!AppHelper.isNetworkConnected(activity)) {
                        Toast.makeText(activity, R.string.no_network_conn_available, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (author == null) {
                        Toast.makeText(activity, R.string.invalid_input_data, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(activity, AttndMapView.class);
                    intent.putExtra("accountId", activity.accountId);
                    intent.putExtra("author", author.toString());
                     activity.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Row for one day in MONTH mode. hideIcons and applyTextStyles run again on every bind, so
     * these follow the current workStatus.
     */
    private class DayViewHolder extends HistoryViewHolder {
        TextView firstLabel, secondLabel, thirdLabel, rightLabel, fifthLabel, fourthLabelLeft, fourthLabelRight, leaveTypeLabel;
        LinearLayout fourthLabelLayout;
        ImageView thirdLabelImg, syncFlagImg, secondLabelImg;

        /**
         * hideIcons and applyTextStyles run here and again in bind, so a holder created under one
         * status is corrected when it is bound under another.
         */
        DayViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            hideIcons();
            applyTextStyles();
        }

        /**
         * Typefaces are set only for the labels the current status uses. Colours are set for every
         * label.
         */
        private void applyTextStyles() {

            if (workStatus == WorkStatus.NOT_AT_WORK || workStatus == WorkStatus.ON_LEAVE) {
                fourthLabelLeft.setTypeface(activity.timeManager.getRegularTypeface());
                fourthLabelRight.setTypeface(activity.timeManager.getMediumTypeface());
                fifthLabel.setTypeface(activity.timeManager.getMediumTypeface());
                leaveTypeLabel.setTypeface(activity.timeManager.getMediumTypeface());
            } else {
                firstLabel.setTypeface(activity.timeManager.getBoldTypeface());
                secondLabel.setTypeface(activity.timeManager.getMediumTypeface());
                thirdLabel.setTypeface(activity.timeManager.getMediumTypeface());
                rightLabel.setTypeface(activity.timeManager.getRegularTypeface());
            }

            firstLabel.setTextColor(activity.config.primaryTextColor);
            secondLabel.setTextColor(activity.config.primaryTextColor);
            thirdLabel.setTextColor(activity.config.secondaryTextColor);
            fourthLabelLeft.setTextColor(activity.config.primaryTextColor);
            fourthLabelRight.setTextColor(activity.config.primaryTextColor);
            leaveTypeLabel.setTextColor(activity.config.primaryTextColor);
            fifthLabel.setTextColor(activity.config.secondaryTextColor);
        }

        private void bindViews(View iv) {
            thirdLabelImg = (ImageView) iv.findViewById(R.id.third_label_img);
            secondLabelImg = (ImageView) iv.findViewById(R.id.second_label_img);
            firstLabel = (TextView) iv.findViewById(R.id.first_label);
            secondLabel = (TextView) iv.findViewById(R.id.second_label);
            thirdLabel = (TextView) iv.findViewById(R.id.third_label);
            rightLabel = (TextView) iv.findViewById(R.id.right_label);
            fourthLabelLayout = (LinearLayout) iv.findViewById(R.id.fourth_label);
            fourthLabelLeft = (TextView) iv.findViewById(R.id.fourth_label_left);
            fourthLabelRight = (TextView) iv.findViewById(R.id.fourth_label_right);
            fifthLabel = (TextView) iv.findViewById(R.id.fifth_label);
            syncFlagImg = (ImageView) iv.findViewById(R.id.sync_flag_img);
            leaveTypeLabel = (TextView) iv.findViewById(R.id.leaveType);
        }


        /**
         * Icons are hidden and the fourth label row is made visible for non-work statuses; for
         * AT_WORK they are restored.
         */
        private void hideIcons() {
            if (workStatus == WorkStatus.NOT_AT_WORK || workStatus == WorkStatus.ON_LEAVE) {
                secondLabelImg.setVisibility(View.GONE);
                thirdLabelImg.setVisibility(View.GONE);
                fourthLabelLayout.setVisibility(View.VISIBLE);
            } else {
                // thirdLabelImg is not shown here; bind shows or hides it per action.
                secondLabelImg.setVisibility(View.VISIBLE);
                fourthLabelLayout.setVisibility(View.GONE);
            }
        }

        @Override
        void bind(final JSONObject item, final int position) {
            super.bind(item, position);
            applyItemBackground(itemView);
            hideIcons();
            applyTextStyles();
            String sessionType = item.optString("session", null);
            // -1 marks a missing action_sequence when the index list is checked below.
            int selectedIdx = item.optInt("action_sequence", -1);
            String dateStr = item.optString("date", null);

            if (workStatus == WorkStatus.AT_WORK) {
                leaveTypeLabel.setText("");
                String startOrEndTime = item.optString("display_time", null);
                String totalTime = item.optString("total_time", null);
                String action = item.optString("display_action");
                Log.v("Attnd_action", action);
                // optString without a fallback gives "" when display_action is missing, so a
                // missing action takes the else branch and clears icon and text.
                if(!action.equals("")){
                    String actionTime = "";
                    thirdLabelImg.setVisibility(View.VISIBLE);
                    // An action not listed here leaves actionTime empty, so the text is just the
                    // time.
                    switch (action.trim()) {
                        case "login":
                        case "Started":
                            thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_start);
                            actionTime = activity.getString(R.string.start_time_is) + " ";
                            break;
                        case "resume":
                            thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_start);
                            actionTime = activity.getString(R.string.resume_at) + " ";
                            break;
                        case "pause":
                        case "paused":
                            thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_pause);
                            actionTime =  activity.getString(R.string.pause_for) + " ";
                            break;
                        case "logout":
                        case "stopped":
                        case "End":
                            if (item.optBoolean("is_auto_logout")) {
                                actionTime = activity.getString(R.string.auto_stopped_at) + " ";
                                thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_pause);
                            } else {
                                thirdLabelImg.setImageResource(R.drawable.attnd_status_mini_end);
                                actionTime = activity.getString(R.string.end_time_is) + " ";
                            }
                            break;
                    }


                    // The time is lower-cased. For example, a prefix of length 14 plus "09:30 AM"
                    // (length 8) gives str of length 22, and the span 14..22 bolds "09:30 am".
                    String str = actionTime + (startOrEndTime == null ? "" : startOrEndTime.toLowerCase());
                    SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                    if (startOrEndTime != null) {
                        ssb.setSpan(new StyleSpan(Typeface.BOLD), str.length() - startOrEndTime.length(), str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    thirdLabel.setText(ssb);
                } else {
                    thirdLabelImg.setVisibility(View.GONE);
                    thirdLabel.setText(null);
                }

                JSONObject jobj = null;
                try {
                    // The last break_ups entry supplies the location. An empty array gives index
                    // -1, and optJSONObject(-1) returns null. A missing array makes the call throw
                    // NullPointerException, which is caught. In both cases jobj stays null and the
                    // item itself is used.
                    jobj = item.optJSONArray("break_ups").optJSONObject(item.optJSONArray("break_ups").length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // formatDate returns null when the date does not parse, which clears the label.
                String formattedDate = formatDate(dateStr);
                firstLabel.setText(formattedDate);
                secondLabel.setText(AttendanceHelper.getLocationName(secondLabel.getContext(), jobj == null ? item : jobj));
                rightLabel.setText(totalTime);
                // MONTH rows require the hosting activity to be a DayBreakup, since it is cast
                // here to reach indexList. Entries whose sequence is listed there show the sync
                // flag.
                if (((DayBreakup) activity).indexList.contains(selectedIdx)) {
                    syncFlagImg.setVisibility(View.VISIBLE);
                } else {
                    syncFlagImg.setVisibility(View.GONE);
                }
            } else if (workStatus == WorkStatus.NOT_AT_WORK || workStatus == WorkStatus.ON_LEAVE) {
                String dt, dayVal;
                // The date must follow "dd MMM yyyy". The day of month is printed as an int
                // without a leading zero, such as "5, ", followed by the weekday's long name in
                // the default locale.
                Calendar calendar = AppHelper.parseCalendar(dateStr, "dd MMM yyyy");
                if (calendar != null) {
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                    dayVal = String.valueOf(day);
                    dt = dayVal + ", "; //DayOfMonth
                    fourthLabelLeft.setText(dt);
                    fourthLabelRight.setText(dayName);

                    if(workStatus == WorkStatus.ON_LEAVE) {
                        String leaveName = item.optString("type");
                        leaveTypeLabel.setText(leaveName);
                    } else {
                        leaveTypeLabel.setText("");
                    }

                }
                // Session codes become English phrases. Unknown values are shown as they are, and
                // a missing session clears the label.
                if ("full".equals(sessionType)) {
                    sessionType = "full day";
                } else if ("first".equals(sessionType)) {
                    sessionType = "first half";
                } else if ("second".equals(sessionType)) {
                    sessionType = "second half";
                }
                fifthLabel.setText(sessionType);
            }
        }

        /**
         * Reformats a "dd MMM yyyy" date through AppHelper.formatRelativeDate with "dd MMM".
         * Returns null when parsing fails.
         */
        private String formatDate(String dtString) {
            String formattedDate = null;
            Calendar calendar = AppHelper.parseCalendar(dtString, "dd MMM yyyy");
            if (calendar != null) { formattedDate = AppHelper.formatRelativeDate(calendar, "dd MMM"); }
            return formattedDate;
        }
    }
}
