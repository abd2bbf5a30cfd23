/*
 * Feeds a RecyclerView of users on leave. The row list is only a list of user ids, set by
 * setLeaveUsers. The leave and profile data for each id is read at bind time from the
 * activity-scoped LeaveViewModel: the leave comes from its JSON live data keyed by user id, and
 * the profile from its JSON keyed by the leave's user id. Each row shows the name (or the "you"
 * string for the signed-in user), a day count and a from/to date range relative to today. Each row
 * also gets a LeaveItemClickListener, which reuses toLeaveJson and the shared Gson when tapped.
 */
package mobi.calrono.app.leavemanagement.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.LeaveUtilsKt;
import mobi.calrono.app.leavemanagement.model.DATE;
import mobi.calrono.app.leavemanagement.model.LeaveObj;
import mobi.calrono.app.leavemanagement.model.UserProfile;
import mobi.calrono.app.leavemanagement.viewmodel.LeaveViewModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.views.AutoHideTextView;
import mobi.calrono.app.views.CalronoTextView;
import mobi.calrono.app.views.SemiBoldTextView;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public final class LeaveUserAdapter extends RecyclerView.Adapter<LeaveUserAdapter.LeaveViewHolder> {

    /**
     * Application context of the landing activity, taken in the constructor; the click listener
     * uses it for the offline toast.
     */
    private Context context;
    private LeaveLandingActivity activity;
    /**
     * User ids, one per row, in the order given to setLeaveUsers; it starts empty, so getItemCount
     * is zero before the first update.
     */
    private List<String> leaveUsers;
    /**
     * Parses the stored dd-MM-yyyy leave dates into Joda LocalDate values so they can be compared
     * with today.
     */
    private DateTimeFormatter dateFormatter;
    private final Gson gson;
    /**
     * Obtained through the activity, so it is the same LeaveViewModel instance that anything else
     * gets from ViewModelProviders for that activity; the leave and profile JSON live there.
     */
    private LeaveViewModel viewModel;

    public final Context getContext() {
        return this.context;
    }

    /**
     * Caches each row's views once per inflated row, so binding does no lookups; the casts pin
     * each view to the custom text view class the layout is expected to use, and a mismatch fails
     * here at creation.
     */
    public static final class LeaveViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private TextView dateView;

        private TextView fromSessionView;

        private TextView hyphenView;

        private TextView fromDateView;

        private TextView toDateView;

        private TextView toSessionView;

        private View profileSection;

        private TextView dateCountView;

        public LeaveViewHolder(View view) {
            super(view);
            nameView = (SemiBoldTextView) view.findViewById(ViewIds.txtName);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.txtName");
            fromDateView = (CalronoTextView) view.findViewById(ViewIds.txtDateFrom);
            Intrinsics.checkExpressionValueIsNotNull(fromDateView, "itemView.txtDateFrom");
            profileSection = view.findViewById(ViewIds.profileSection);
            Intrinsics.checkExpressionValueIsNotNull(profileSection, "itemView.profileSection");
            dateView = (CalronoTextView) view.findViewById(ViewIds.txtDateFrom);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "itemView.txtDateFrom");
            toDateView = (AutoHideTextView) view.findViewById(ViewIds.txtDateTo);
            Intrinsics.checkExpressionValueIsNotNull(toDateView, "itemView.txtDateTo");
            dateCountView = (SemiBoldTextView) view.findViewById(ViewIds.txtDateCount);
            Intrinsics.checkExpressionValueIsNotNull(dateCountView, "itemView.txtDateCount");
            fromSessionView = (AutoHideTextView) view.findViewById(ViewIds.txt_fromSession);
            Intrinsics.checkExpressionValueIsNotNull(fromSessionView, "itemView.txt_fromSession");
            toSessionView = (AutoHideTextView) view.findViewById(ViewIds.txt_toSession);
            Intrinsics.checkExpressionValueIsNotNull(toSessionView, "itemView.txt_toSession");
            hyphenView = (CalronoTextView) view.findViewById(ViewIds.txt_hypen);
            Intrinsics.checkExpressionValueIsNotNull(hyphenView, "itemView.txt_hypen");
        }

        public final TextView getDateView() {
            return this.dateView;
        }

        public final TextView getFromSessionView() {
            return this.fromSessionView;
        }

        public final TextView getHyphenView() {
            return this.hyphenView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getDateCountView() {
            return this.dateCountView;
        }

        public final View getProfileSection() {
            return this.profileSection;
        }

        public final TextView getToDateView() {
            return this.toDateView;
        }

        public final TextView getToSessionView() {
            return this.toSessionView;
        }
    }


    public final LeaveLandingActivity getActivity() {
        return this.activity;
    }

    public final Gson getGson() {
        return this.gson;
    }

    /**
     * Replaces the whole id list and redraws every row; rows read their data from the view model
     * at bind time, so this call is also how new leave data reaches the screen.
     */
    public final void setLeaveUsers(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "leaveUserList");

        leaveUsers = list;
        notifyDataSetChanged();
    }

    public LeaveUserAdapter(LeaveLandingActivity activity) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        leaveUsers = new ArrayList();
        gson = new Gson();
        this.activity = activity;
        viewModel = ViewModelProviders.of(activity).get(LeaveViewModel.class);
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd-MM-yyyy");
        Intrinsics.checkExpressionValueIsNotNull(formatter, "DateTimeFormat.forPattern(DATE_FORMAT_1)");
        dateFormatter = formatter;
        context = activity.getApplicationContext();
    }

    public int getItemCount() {
        return leaveUsers.size();
    }

    public LeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_on_leave_row_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…_row_item, parent, false)");
        return new LeaveViewHolder(view);
    }

    /**
     * Looks up the leave by the row's user id, then the profile by the leave's user id. A profile
     * lookup that finds nothing leaves the JSON null. String.valueOf turns that into the text
     * "null", and Gson parses it to a null object, which gives an empty name and no click
     * listener. JSON errors from rebuilding the profile object are rethrown unchecked through
     * sneakyThrow.
     */
    public void onBindViewHolder(LeaveViewHolder holder, int position) {
        try {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            String user_id = leaveUsers.get(position);
            LeaveViewModel model = this.viewModel;
            LiveData liveData;
            JSONObject json;
            JSONObject leaveJson;
            if (model != null && (liveData = model.getJsonLiveData()) != null && (json = (JSONObject) liveData.getValue()) != null) {
                leaveJson = json.optJSONObject(user_id);
            } else {
                leaveJson = null;
            }
            LeaveObj leave = gson.fromJson(String.valueOf(leaveJson), LeaveObj.class);
            Intrinsics.checkExpressionValueIsNotNull(leave, "gson.fromJson(temp_leave…(), LeaveObj::class.java)");
            String profile_id = leave.getUserId();
            JSONObject profileJson = null;
            LeaveViewModel profileModel = this.viewModel;
            if (profileModel != null) {
                JSONObject profiles = profileModel.getJson();
                if (profiles != null) {
                    profileJson = profiles.optJSONObject(profile_id);
                }
            }
            UserProfile profile = gson.fromJson(String.valueOf(profileJson), UserProfile.class);
            // A missing profile binds an empty profile, so the row shows without one.
            FeedUtils.bindProfilePic(holder.getProfileSection(), profileJson != null ? new JSONObject(String.valueOf(profileJson)) : new JSONObject());
            if (profile != null && activity.getUserId().equals(profile.getId())) {
                holder.getNameView().setText(activity.getString(R.string.you));
            } else {
                holder.getNameView().setText(profile != null ? profile.getName() : "");
            }
            String date_count = LeaveUtilsKt.formatDecimal(leave.getDuration());
            // Only a duration above one takes the plural: 0.5 and 1 get "day", while 1.5 and 2 get
            // "days".
            if (leave.getDuration() > 1.0D) {
                holder.getDateCountView().setText(date_count + " days");
            } else {
                holder.getDateCountView().setText(date_count + " day");
            }


            bindDates(leave.getAppliedFrom(), leave.getAppliedTo(), holder);
            // Setting null when there is no profile also clears a listener left on a recycled row,
            // so a reused row can't open another user's leave.
            holder.itemView.setOnClickListener(profile != null ? new LeaveItemClickListener(this, leave, profile) : null);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds the flat JSON that ManagerLeaveAction receives under "data": leave fields plus the
     * name, picture thumbnail and gender of the profile. Both dates are parsed from dd-MM-yyyy and
     * formatted back with the same pattern. Each session is the raw half value of its end of the
     * range.
     */
    public final JSONObject toLeaveJson(LeaveObj leaveData, UserProfile profileData) {
        Intrinsics.checkParameterIsNotNull(leaveData, "leaveData");
        Intrinsics.checkParameterIsNotNull(profileData, "profileData");
        JSONObject json = new JSONObject();
        Date parsedDate = AppHelper.parseDate(leaveData.getAppliedFrom().getDate(), "dd-MM-yyyy");
        Date fromDate = parsedDate;
        parsedDate = AppHelper.parseDate(leaveData.getAppliedTo().getDate(), "dd-MM-yyyy");
        Date toDate = parsedDate;
        AppHelper.putJsonValue(json, "name", profileData.getName());
        AppHelper.putJsonValue(json, "_id", leaveData.getId());
        AppHelper.putJsonValue(json, "version", leaveData.getVersion());
        AppHelper.putJsonValue(json, "status", leaveData.getStatus());
        AppHelper.putJsonValue(json, "reject_reason", leaveData.getLeaveReason());
        AppHelper.putJsonValue(json, "duration", leaveData.getDuration());
        AppHelper.putJsonValue(json, "type", leaveData.getTypeRoot().getType());
        AppHelper.putJsonValue(json, "from-date", AppHelper.formatDate(fromDate, "dd-MM-yyyy"));
        AppHelper.putJsonValue(json, "to-date", AppHelper.formatDate(toDate, "dd-MM-yyyy"));
        AppHelper.putJsonValue(json, "leave_reason", leaveData.getLeaveReason());
        AppHelper.putJsonValue(json, "to-session", leaveData.getAppliedTo().getHalf());
        AppHelper.putJsonValue(json, "from-session", leaveData.getAppliedFrom().getHalf());
        AppHelper.putJsonValue(json, "profile_pic_thumbnail", profileData.getProfilePicThumbnail());
        AppHelper.putJsonValue(json, "gender", profileData.getGender());
        AppHelper.putJsonValue(json, "applied_on", leaveData.getAppliedOn());
        AppHelper.putJsonValue(json, "userId", leaveData.getUserId());
        AppHelper.putJsonValue(json, "is_reportee", leaveData.isReportee());
        return json;
    }

    private final void bindToDate(LeaveViewHolder leaveViewHolder, String dateText, String half) {
        leaveViewHolder.getToDateView().setText(dateText);
        CharSequence sessionText = this.sessionLabel(half);
        leaveViewHolder.getToSessionView().setText(sessionText);
    }

    /**
     * Counterpart of bindToDate for the start of the range; a null or unrecognized half gives an
     * empty session label.
     */
    private final void bindFromDate(LeaveViewHolder holder, String dateText, String half) {
        holder.getDateView().setText(dateText);
        CharSequence sessionText = sessionLabel(half);
        holder.getFromSessionView().setText(sessionText);
    }

    /**
     * Clears the to-side views and hides the hyphen so a single-day row shows only its start; this
     * is needed because a recycled holder may still show a range.
     */
    public final void resetToDate(LeaveViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        holder.getToDateView().setText("");
        holder.getToSessionView().setText("");
        holder.getHyphenView().setVisibility(View.GONE);
    }

    /**
     * Chooses between single-day and range layout by comparing the parsed from and to dates. A
     * single day shows "Today", "Tomorrow" or the day number, short month and short weekday from
     * the pattern d MMM, EEE, and drops the session label when the half is "full". A range shows
     * both dates. If both halves are "full" it shows no session labels; otherwise each end keeps
     * its own, so first to full gives "first half" and "full day".
     */
    private final void bindDates(DATE from, DATE to, LeaveViewHolder holder) {
        LocalDate fromDate = this.dateFormatter.parseLocalDate(from != null ? from.getDate() : null);
        LocalDate toDate = this.dateFormatter.parseLocalDate(to != null ? to.getDate() : null);
        LocalDate today = LocalDate.now();
        if (fromDate.equals(toDate)) {
            this.resetToDate(holder);
            // For a single day, "full" means no label, while "first" or "second" still shows as a
            // half.
            String half = StringsKt.equals(from != null ? from.getHalf() : null, "full", false) ? "" : (from != null ? from.getHalf() : null);
            // A compareTo result of zero means the same calendar day; LocalDate carries no time,
            // so the hour of viewing doesn't matter.
            if (today.compareTo(fromDate) == 0) {
                this.bindFromDate(holder, "Today", half);
            } else {
                LocalDate tomorrow = today.plusDays(1);
                if (tomorrow != null && tomorrow.compareTo(fromDate) == 0) {
                    this.bindFromDate(holder, "Tomorrow", half);
                } else {
                    String fromDateString = fromDate.toString("d MMM, EEE");
                    Intrinsics.checkExpressionValueIsNotNull(fromDateString, "fromDate.toString(DATE_FORMAT_25)");
                    this.bindFromDate(holder, fromDateString, half);
                }
            }
        } else {
            // resetToDate hides the hyphen for single days, so a recycled row
            // always gets one or the other.
            holder.getHyphenView().setVisibility(View.VISIBLE);
            // equals with ignoreCase false is an exact match, so "Full" in another case doesn't
            // count as a full day.
            if (StringsKt.equals(from != null ? from.getHalf() : null, "full", false) && StringsKt.equals(to != null ? to.getHalf() : null, "full", false)) {
                String fromDateString = fromDate.toString("d MMM, EEE");
                Intrinsics.checkExpressionValueIsNotNull(fromDateString, "fromDate.toString(DATE_FORMAT_25)");
                this.bindFromDate(holder, fromDateString, "");
                this.bindToDate(holder, toDate.toString("d MMM, EEE"), "");
            } else {
                String fromDateString = fromDate.toString("d MMM, EEE");
                Intrinsics.checkExpressionValueIsNotNull(fromDateString, "fromDate.toString(DATE_FORMAT_25)");
                this.bindFromDate(holder, fromDateString, from != null ? from.getHalf() : null);
                this.bindToDate(holder, toDate.toString("d MMM, EEE"), to != null ? to.getHalf() : null);
            }
        }
    }

    /**
     * Maps a session value to its label: "first" becomes "first half", "second" becomes "second
     * half", "full" becomes "full day", and anything else, including null and the empty string
     * that the single-day path passes, becomes empty.
     */
    private final CharSequence sessionLabel(String session) {
        CharSequence label;
        if (!StringsKt.equals(session, "first", false) && !StringsKt.equals(session, "second", false)) {
            label = StringsKt.equals(session, "full", false) ? Intrinsics.stringPlus(session, " day") : "";
        } else {
            label = Intrinsics.stringPlus(session, " half");
        }
        return label;
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it never fails at runtime; the declared return
        // type lets callers write throw sneakyThrow(e) in a method that must end in a throw.
        throw (T) thrown;
    }

}
