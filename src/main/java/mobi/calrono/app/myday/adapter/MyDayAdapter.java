/*
 * Feeds a RecyclerView with the cards of a personal daily feed: it turns JSON items into typed
 * models, picks a view type, layout and holder for each, and keeps them current from Firestore and
 * an HTTP endpoint. parseModels handles a batch of raw items. It fills in each model from local
 * caches, the Room profile store, attendance records or live listeners, and returns the visible
 * ones. setItems installs the list that getItemCount and binding read. items and modelsById are
 * the shared state that parseModels, updateModel and removeModel keep in step. Listeners opened by
 * subscribeToMyDay, loadTasks and loadProjects stay live until removeListeners is called.
 */
package mobi.calrono.app.myday.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.ResponseCallback;
import mobi.calrono.app.feedsV2.models.ChannelModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.feedsV2.models.UserDetailsModel;
import mobi.calrono.app.feedsV2.models.UserProfileModel;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.myday.CalronoMyDayFragment;
import mobi.calrono.app.myday.MyDayUtils;
import mobi.calrono.app.myday.data.models.MyDayAttendenceModel;
import mobi.calrono.app.myday.data.models.MyDayBaseModel;
import mobi.calrono.app.myday.data.models.MyDayBirthdayModel;
import mobi.calrono.app.myday.data.models.MyDayChannelModel;
import mobi.calrono.app.myday.data.models.MyDayDashBoardModel;
import mobi.calrono.app.myday.data.models.MyDayEditProfileModel;
import mobi.calrono.app.myday.data.models.MyDayEventModel;
import mobi.calrono.app.myday.data.models.MyDayLeaveModel;
import mobi.calrono.app.myday.data.models.MyDayNewUserModel;
import mobi.calrono.app.myday.data.models.MyDayPollModel;
import mobi.calrono.app.myday.data.models.MyDayPostModel;
import mobi.calrono.app.myday.data.models.MyDayProjectModel;
import mobi.calrono.app.myday.data.models.MyDayQuoteModel;
import mobi.calrono.app.myday.data.models.MyDayReimbursementModel;
import mobi.calrono.app.myday.data.models.MyDayTasksModel;
import mobi.calrono.app.myday.data.models.ShortcutModel;
import mobi.calrono.app.myday.data.pojo.BirthdayModel;
import mobi.calrono.app.myday.data.pojo.DashboardModel;
import mobi.calrono.app.myday.data.pojo.QuoteModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.attendance.AttendanceMainActivity;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDayAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Must be non-null before subscribeToMyDay, parseModels, checkAttendance or the load methods
     * run, since they read userId and accountId from it without a check; only getAccountId
     * tolerates null.
     */
    public JSONObject userInfo = null;
    /**
     * Index of displayed models by _id. Entries come from models that survive parseModels or are
     * appended by updateModel, and removeModel drops an entry together with its list row. Lookups
     * here decide whether a task, project or dashboard card is reused or loaded afresh.
     */
    public HashMap<String, MyDayBaseModel> modelsById = new HashMap<>();
    CalronoMyDayFragment fragment;
    /**
     * Registrations kept only so removeListeners can detach them; each load call overwrites the
     * stored value.
     */
    ListenerRegistration tasksListener;
    ListenerRegistration projectsListener;
    ListenerRegistration myDayListener;
    /**
     * Reference to the user's myDay collection, set by subscribeToMyDay.
     */
    CollectionReference query;
    /**
     * Rows in display order. Until setItems runs it is null: getItemCount then reports zero, and
     * updateModel and removeModel do nothing.
     */
    public ArrayList<MyDayBaseModel> items;
    private Context context;


    public MyDayAdapter(Context context, CalronoMyDayFragment fragment, JSONObject userInfo) {
        this.userInfo = userInfo;
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Tells whether now is later than one hour before today's start time in the workflow.
     * from_time must be in 12-hour form such as 09:30 AM. It is joined to today's date, parsed and
     * moved back to 08:30 AM, so at 08:45 AM the result is true. A null workflow or an unparsable
     * time yields false.
     */
    private boolean isStartTimePassed(JSONObject workflow) {

        if (workflow == null) return false;

        try {
            // The US locale keeps the digits and AM/PM markers in the same form as the stored
            // strings.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String date = dateFormatter.format(Calendar.getInstance().getTime());
            String dateAndTime = date + " " + workflow.optString("from_time");
            SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            Date d = dateTimeFormatter.parse(dateAndTime);

            Calendar startTime = Calendar.getInstance();
            startTime.setTime(d);
            startTime.add(Calendar.HOUR, -1);

            Calendar currentTime = Calendar.getInstance();

            return currentTime.getTime().after(startTime.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Today as dd-MM-yyyy, the same form as the cached profile-update date it is compared with.
     */
    private String getTodayDate() {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        return dateFormatter.format(new Date());
    }

    /**
     * Checks whether today falls inside any holiday of the first cached holiday profile for this
     * account. The holidays field is a JSON string parsed into an array. Each from_date/to_date
     * pair is expanded to days and compared with today as formatted text, so times of day play no
     * part. A missing or empty cache gives false; a malformed date throws ParseException to the
     * caller.
     */
    private boolean isOnHoliday() throws ParseException {
        JSONArray holidayProfiles = DataCache.getJsonArray(context, "holidayProfiles_" + userInfo.optString("accountId"));
        if (holidayProfiles == null || holidayProfiles.length() == 0) return false;
        String holidayListJson = holidayProfiles.optJSONObject(0).optString("holidays");
        JSONArray holidays = AppHelper.parseJsonArray(holidayListJson);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        String todayDate = dateFormatter.format(new Date());


        for (int index = 0; index < holidays.length(); index++) {
            JSONObject object = holidays.optJSONObject(index);
            Date from = dateFormatter.parse(object.optString("from_date"));
            Date to = dateFormatter.parse(object.optString("to_date"));

            // Single-day holiday: getDatesBetween returns an empty list when both ends match, so
            // the day is compared directly.
            if (from.getTime() == to.getTime()) {

                String startDate = dateFormatter.format(from.getTime());
                if (startDate.equals(todayDate)) {
                    return true;
                }

            } else {
                // getDatesBetween leaves out the end date, so it is appended here; a range from
                // day D to D+2 yields D, D+1 and D+2.
                List<Date> dates = getDatesBetween(from, to);
                dates.add(to);

                for (int i = 0; i < dates.size(); i++) {
                    String date = dateFormatter.format(dates.get(i));

                    if (date.equals(todayDate)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns null without user info; otherwise the accountId through optString, which is the
     * empty string when the key is absent.
     */
    public String getAccountId() {
        if (userInfo != null) {
            return userInfo.optString("accountId");
        }
        return null;
    }

    public HashMap<String, MyDayBaseModel> getModelsById() {
        return modelsById;
    }

    /**
     * Starts a live query on this user's myDay collection under the activity base path, limited to
     * 200 documents whose deleted flag is false. Each snapshot goes to SyncSnapshotListener with
     * this adapter. The registration is kept in myDayListener so removeListeners can stop it.
     */
    public void subscribeToMyDay() {
        query = FirebaseFirestore.getInstance().collection(ProjectTaskUtils.getActivityBasePath() + "users/" + userInfo.optString("userId") + "/myDay");
        myDayListener = query.whereEqualTo("deleted", false)
                .limit(200L)
                .addSnapshotListener(new SyncSnapshotListener(this));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Maps a model's type string to the view type that getLayoutResId and createViewHolder use;
     * these numbers differ from the ROW_TYPE codes in parseModels. Disabled models and unknown
     * types return -1, which falls to the empty layout and EmptyViewHolder, so a disabled task or
     * project card takes up an empty row.
     */
    @Override
    public int getItemViewType(int position) {
        MyDayBaseModel model = items.get(position);
        if (model.disabled) return -1;
        switch (model.type) {


            case "user_profile_completion":
                return 16;


            case "post":
                return 1;

            case "event":
                return 2;

            case "channel_suggestion":
                return 3;

            case "poll":
                return 4;

            case "shortcut":
                return 5;

            case "leave":
                return 6;

            case "reimbursement":
                return 7;

            case "task":
                return 8;

            case "new_member":
                return 9;

            case "birthday":
                return 10;

            case "quote":
                return 11;

            case "dashboard":
                return 12;

            case "project":
                return 13;

            case "attendance_notification":
                return 14;

            default:
                return -1;
        }
    }

    /**
     * Replaces the displayed list without notifying the RecyclerView and without touching
     * modelsById; the caller triggers the refresh.
     */
    public void setItems(ArrayList<MyDayBaseModel> result) {
        items = result;
    }

    /**
     * Inflates the layout chosen for the view type and hands the view to createViewHolder, so both
     * switches must agree on every type number.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        return createViewHolder(viewType, view);
    }

    /**
     * Builds the holder for a view type. Post, channel, poll, leave, reimbursement, attendance and
     * profile holders get the fragment and/or user info. Task, project and profile holders get
     * this adapter so they can reach its state. Any unmatched type, including -1, gets
     * EmptyViewHolder.
     */
    private BaseViewHolder createViewHolder(int viewType, View view) {
        switch (viewType) {

            case 1:
                return new PostViewHolder(view, fragment, userInfo);

            case 2:
                return new EventsSectionViewHolder(view);

            case 3:
                return new ChannelViewHolder(view, userInfo, fragment);

            case 4:
                return new PollViewHolder(view, fragment, userInfo);

            case 5:
                return new ShortcutViewHolder(view);

            case 6:
                return new LeaveViewHolder(view, userInfo, fragment);

            case 7:
                return new ReimbursementViewHolder(view, userInfo, fragment);

            case 8:
                return new TasksViewHolder(view, MyDayAdapter.this);

            case 9:
                return new NewUserViewHolder(view, userInfo);

            case 10:
                return new BirthdayViewHolder(view, userInfo);

            case 11:
                return new QuoteViewHolder(view);

            case 12:
                return new DashboardViewHolder(view);

            case 13:
                return new ProjectViewHolder(view, userInfo, MyDayAdapter.this);

            case 14:
                return new AttendanceViewHolder(view, fragment);

            case 16: {
                return new EditProfileViewHolder(view, userInfo, fragment, MyDayAdapter.this);
            }

            default:
                return new EmptyViewHolder(view);
        }
    }

    /**
     * Detaches every Firestore listener the adapter registered; the null checks cover listeners
     * that were never started.
     */
    public void removeListeners() {
        if (tasksListener != null)
            tasksListener.remove();
        if (projectsListener != null)
            projectsListener.remove();

        if (myDayListener != null) {
            myDayListener.remove();

        }
    }



    /**
     * Binding is left entirely to the holder, which receives the model at this position.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Turns a JSON array of feed items into models, indexes each one not marked deleted in
     * modelsById and returns them. fetchLocalData set means the input was read from local storage.
     * In that case the profile is not written to Room and models are not saved, and the stored
     * profile replaces the incoming one. The method is synchronized, so two batches cannot
     * interleave their updates inside it.
     */
    public synchronized ArrayList<MyDayBaseModel> parseModels(JSONArray models, Context context, boolean fetchLocalData) {

        ArrayList<MyDayBaseModel> result = new ArrayList<>();
        // Collects post, event, channel suggestion and poll models, the only ones passed to
        // MyDayUtils.saveModels.
        ArrayList<MyDayBaseModel> data = new ArrayList<>();

        if (models != null && models.length() > 0) {

            for (int k = 0, size = models.length(); k < size; k++) {
                // Items that fail to parse yield null and are skipped entirely.
                MyDayBaseModel model = MyDayUtils.parseModel(models.optJSONObject(k));

                if (model != null) {
                    // ROW_TYPE is a local branch code, separate from the view types of
                    // getItemViewType; an unlisted type stays -1, matches no case below and is
                    // kept as parsed.
                    int ROW_TYPE = -1;
                    String type = models.optJSONObject(k).optString("type");

                    // Map the item type to its parsing branch
                    switch (type) {

                        case "user_profile_completion":
                            ROW_TYPE = 2;
                            break;

                        case "attendance_notification":
                            ROW_TYPE = 3;
                            break;

                        case "post":
                            ROW_TYPE = 0;
                            break;

                        case "event":
                            ROW_TYPE = 1;
                            break;

                        case "channel_suggestion":
                            ROW_TYPE = 4;
                            break;

                        case "poll":
                            ROW_TYPE = 5;
                            break;

                        case "shortcut":
                            ROW_TYPE = 6;
                            break;

                        case "leave":
                            ROW_TYPE = 7;
                            break;

                        case "reimbursement":
                            ROW_TYPE = 8;
                            break;

                        case "task":
                            ROW_TYPE = 9;
                            break;

                        case "new_member":
                            ROW_TYPE = 10;
                            break;

                        case "birthday":
                            ROW_TYPE = 11;
                            break;

                        case "quote":
                            ROW_TYPE = 12;
                            break;

                        case "dashboard":
                            ROW_TYPE = 14;
                            break;

                        case "project":
                            ROW_TYPE = 13;
                            break;

                    }

                    switch (ROW_TYPE) {

                        case 0:

                            data.add(model);

                            break;

                        case 1:

                            data.add(model);

                            break;

                        case 2: {

                            // Profile completion: network data writes its first result to Room,
                            // while local data takes the stored profile of the current user when
                            // one exists. The card is then dropped if the cached update date is
                            // today or the profile is already 100 percent complete.
                            MyDayEditProfileModel editProfileModel = (MyDayEditProfileModel) model;
                            String dateOfUpdate = DataCache.getString(context, "myday_profile_updated_date_" + getAccountId());
                            if (editProfileModel.results != null && editProfileModel.results.size() > 0) {

                                if (!fetchLocalData) {
                                    CalronoDBTools.getInstance(context).userProfileDao().insertUserProfile(editProfileModel.results.get(0));
                                } else {
                                    UserProfileModel _profile = CalronoDBTools.getInstance(context).userProfileDao().getUserProfile(userInfo.optString("userId"));
                                    if (_profile != null) {
                                        ArrayList<UserProfileModel> profiles = new ArrayList<>();
                                        profiles.add(_profile);
                                        editProfileModel.results = profiles;
                                    }
                                }

                                if (dateOfUpdate != null && dateOfUpdate.equals(getTodayDate())) {
                                    model.deleted = true;
                                }

                                if (editProfileModel.results.get(0).getCompletion_percentage() == 100) {
                                    model.deleted = true;
                                }
                            }
                            break;
                        }


                        case 3: {
                            // checkAttendance sets deleted to show or hide the card before the
                            // filter at the end of the loop reads it.
                            checkAttendance((MyDayAttendenceModel) model);
                            break;
                        }

                        case 4:

                            data.add(model);

                            break;

                        case 5:

                            data.add(model);

                            break;

                        case 6: {
                            // Shortcut cards take their app list from the cached apps of the
                            // current account, not from the JSON item.
                            ShortcutModel shortCutModel = (ShortcutModel) model;
                            SharedPreferences preferences = AppHelper.getEirisPreferences(context, FeedUtils.getCurrentAccountId(context));
                            shortCutModel.apps = CalronoLandingFragmentActivity.loadCachedApps(preferences, context, FeedUtils.getCurrentAccountId(context));
                            break;
                        }


                        case 7: {
                            MyDayLeaveModel leaveModel = (MyDayLeaveModel) model;
                            // Leave and reimbursement cards keep the raw results array of the item
                            // JSON rather than a parsed list.
                            leaveModel.leaves = models.optJSONObject(k).optJSONArray("results");
                            break;
                        }

                        case 8: {

                            MyDayReimbursementModel reimbursementModel = (MyDayReimbursementModel) model;
                            reimbursementModel.reports = models.optJSONObject(k).optJSONArray("results");

                            break;

                        }

                        // New member, birthday and quote models are kept exactly as parsed.
                        case 10:

                            break;

                        case 11:

                            break;

                        case 12:

                            break;


                        case 14: { // DashBoard
                            // Dashboard: results already held for this _id are carried over, so
                            // the card keeps its content while a refresh runs. For result_type api
                            // the details are fetched over HTTP, and the callback runs later. When
                            // the response has success true, it replaces results from the result
                            // object via Gson, removes the entry stored under the dashboard key if
                            // the list is empty, and refreshes the whole adapter. Otherwise the
                            // model is untouched.
                            MyDayDashBoardModel dashBoardModel = (MyDayDashBoardModel) model;
                            MyDayBaseModel current = modelsById.get(model._id);
                            if (current != null) {
                                dashBoardModel.results = ((MyDayDashBoardModel) current).results;
                            }

                            if (dashBoardModel.result_type.equals("api")) {

                                fetchItemDetails(dashBoardModel._id, dashBoardModel.type, (string, responseCode) -> {
                                    if (AppHelper.parseJsonObject(string).optBoolean("success")) {
                                        dashBoardModel.results = ((MyDayDashBoardModel) new Gson().fromJson(AppHelper.parseJsonObject(string).optJSONObject("result").toString(), new DashboardCallback(MyDayAdapter.this).getType())).results;
                                        if (dashBoardModel.results == null || dashBoardModel.results.size() == 0) {
                                            if (items != null & modelsById != null) {
                                                items.remove(modelsById.get("dashboard"));
                                                modelsById.remove("dashboard");
                                            }
                                        }
                                        notifyDataSetChanged();
                                    }
                                });

                            }

                            break;

                        }

                        case 13: {

                            // A project card seen for the first time is disabled, so it renders as
                            // an empty row, and a projects listener starts for it. A repeat keeps
                            // the existing instance, so its loaded state is reused instead of
                            // being replaced by the bare parsed model.
                            MyDayBaseModel current = modelsById.get(model._id);

                            if (current == null) {
                                model.disabled = true;
                                loadProjects((MyDayProjectModel) model);
                            } else {
                                model = current;
                            }

                            break;

                        }

                        case 9:

                            // Tasks follow the same rule as projects: first sight disables the
                            // card and opens a tasks listener, later batches reuse the stored
                            // instance.
                            MyDayBaseModel current = modelsById.get(model._id);

                            if (current == null) {
                                model.disabled = true;
                                loadTasks((MyDayTasksModel) model);

                            } else {
                                // Model already exists, reuse it
                                model = current;
                            }

                            break;
                    }

                    // Only models not marked deleted are indexed and returned; a model marked
                    // deleted here does not remove an entry indexed under its id earlier.
                    if (!model.deleted) {

                        modelsById.put(model._id, model);

                        result.add(model);
                    }
                }
            }


            // Only freshly fetched data is persisted, so reading local data does not write it
            // back.
            if (!fetchLocalData) {
                if (data.size() > 0) {
                    MyDayUtils.saveModels(context, data);
                }
            }
        }
        return result;
    }

    /**
     * Decides whether the attendance card shows and, when possible, when the session ends, from
     * the last stored login session action for the account. After a login the card stays, and
     * attendanceStopTime comes from the workday workflow of that login's weekday. Otherwise the
     * card is hidden on a holiday, on a weekday with no workflow, or by the timing test below. Any
     * exception is printed and leaves deleted as it stood.
     */
    private void checkAttendance(MyDayAttendenceModel model) {
        try {

            DatabaseHelper helper = DatabaseHelper.getInstance(context);

            model.lastSessionBreakup = helper.getLoginSessionActions(userInfo.optString("accountId"));
            // With no recorded actions nothing changes, so the card keeps the deleted flag it was
            // parsed with.
            if (model.lastSessionBreakup != null && model.lastSessionBreakup.length() > 0) {
                JSONObject last = model.lastSessionBreakup.optJSONObject(model.lastSessionBreakup.length() - 1);
                if (last.optString("action").equals("login")) {
                    model.deleted = false;

                    JSONArray workdayProfiles = DataCache.getJsonArray(context, "workdayProfiles_" + userInfo.optString("accountId"));

                    if (workdayProfiles != null && workdayProfiles.length() > 0) {
                        JSONObject workday = workdayProfiles.optJSONObject(0);
                        // action_time uses a 24-hour clock with milliseconds; its English weekday
                        // name selects the workflow for that day.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
                        Date lastActionTime = dateFormat.parse(last.optString("action_time"));
                        String day = (new SimpleDateFormat("EEEE", Locale.US)).format(lastActionTime);
                        JSONObject startDay = AttendanceMainActivity.getWorkflowForDay(workday, day);
                        
                        if (startDay != null) {
                            // set end time
                            String out = AttendanceMainActivity.getOutTime(startDay);
                            model.attendanceStopTime = AttendanceMainActivity.getAttendanceStopTime(lastActionTime, startDay, out);
                        }
                    }

                } else {

                    // isOnHoliday can throw ParseException on a bad holiday date; the outer catch
                    // then leaves the card as parsed.
                    if (isOnHoliday()) {
                        model.deleted = true;

                    } else {

                        JSONArray workdayProfiles = DataCache.getJsonArray(context, "workdayProfiles_" + userInfo.optString("accountId"));
                        if (workdayProfiles != null && workdayProfiles.length() > 0) {
                            JSONObject workday = workdayProfiles.optJSONObject(0);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", Locale.US);
                            Date lastActionTime = dateFormat.parse(last.optString("action_time"));

                            String day = (new SimpleDateFormat("EEEE", Locale.US)).format(lastActionTime);
                            String currentDayName = (new SimpleDateFormat("EEEE", Locale.US)).format(Calendar.getInstance().getTime());

                            // todayWorkflow is the schedule for the current weekday and startDay
                            // the schedule for the weekday of the last action; they differ when
                            // the last session ended on an earlier day.
                            JSONObject todayWorkflow = AttendanceMainActivity.getWorkflowForDay(workday, currentDayName);
                            // last attendance day workflow
                            JSONObject startDay = AttendanceMainActivity.getWorkflowForDay(workday, day);


                            if (startDay != null) {
                                // set end time
                                String out = AttendanceMainActivity.getOutTime(startDay);
                                model.attendanceStopTime = AttendanceMainActivity.getAttendanceStopTime(lastActionTime, startDay, out);

                                // All three tests must hold to hide the card: now is over an hour
                                // past the stop time, isWorkEndAfter is true, and today's start is
                                // not yet within an hour. Example: stop time 06:00 PM yesterday,
                                // today's start 09:30 AM; at 07:00 AM the card is hidden, and it
                                // shows once 08:30 AM has passed. If attendanceStopTime is not in
                                // dd-MM-yyyy hh:mm a form, the first test is false and the card
                                // stays.
                                if (isOverOneHourAfter(model.attendanceStopTime) && isWorkEndAfter(todayWorkflow, lastActionTime)) {
                                    // Hide the card while today's start time is still more than an hour away
                                    if (!isStartTimePassed(todayWorkflow)) {
                                        model.deleted = true;
                                    }
                                }
                            } else {
                                // holiday or day off
                                model.deleted = true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns each day from startDate up to but not including endDate, stepping one day at a time
     * and keeping the time of day of startDate. Equal dates, or a start after the end, give an
     * empty list; dates two days apart give two entries.
     */
    public static List<Date> getDatesBetween(Date startDate, Date endDate) {
        List<Date> datesInRange = new ArrayList<>();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(startDate);

        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(endDate);

        while (calendar.before(endCalendar)) {
            Date result = calendar.getTime();
            datesInRange.add(result);
            calendar.add(Calendar.DATE, 1);
        }
        return datesInRange;
    }

    /**
     * True when now is more than one hour past the given time, which must parse as dd-MM-yyyy
     * hh:mm a; a time of 06:00 PM counts as passed at 07:01 PM. Null or unparsable input prints
     * the error and returns false.
     */
    private boolean isOverOneHourAfter(String time) {

        try {
            SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            Date d = dateTimeFormatter.parse(time);

            Calendar startTime = Calendar.getInstance();
            startTime.setTime(d);
            startTime.add(Calendar.HOUR, 1);

            Calendar currentTime = Calendar.getInstance();

            return currentTime.getTime().after(startTime.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * When the given moment is today, returns whether today's to_time plus one hour is later than
     * it. With to_time 06:00 PM, a moment at 05:00 PM gives true and one at 07:30 PM gives false.
     * A moment on another day, or a null workflow, gives true; an unparsable to_time gives false.
     */
    private boolean isWorkEndAfter(JSONObject workflow, Date from) {

        if (workflow != null) {

            try {
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String dateAndTime = dateFormatter.format(from);

                String date = dateFormatter.format(Calendar.getInstance().getTime());

                if (dateAndTime.equals(date)) {

                    Calendar currentTime = Calendar.getInstance();

                    String currentDate = dateFormatter.format(currentTime.getTime());

                    dateAndTime = currentDate + " " + workflow.optString("to_time");
                    SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                    Date d = dateTimeFormatter.parse(dateAndTime);

                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(d);
                    endTime.add(Calendar.HOUR, 1);

                    return endTime.getTime().after(from);

                } else {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            return true;
        }

        return false;
    }

    /**
     * Opens a live query for up to five tasks that are neither deleted nor closed and list the
     * user among assignees, newest first. Snapshots go, together with the card model, to
     * TasksSnapshotListener.
     */
    public void loadTasks(MyDayTasksModel taskModel) {
        tasksListener = FirebaseFirestore.getInstance().collection(ProjectTaskUtils.getActivityBasePath() + "tasks/")
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .whereEqualTo("deleted", false)
                .whereEqualTo("closed", false)
                .whereArrayContains("assignees", userInfo.optString("userId"))
                .limit(5L)
                .addSnapshotListener(new TasksSnapshotListener(MyDayAdapter.this, taskModel));
    }

    /**
     * Same pattern for projects: up to 100 non-deleted projects listing the user, newest first,
     * delivered with the card model to ProjectsSnapshotListener.
     */
    public void loadProjects(MyDayProjectModel projectModel) {
        projectsListener = FirebaseFirestore.getInstance().collection(ProjectTaskUtils.getActivityBasePath() + "projects/")
                .whereEqualTo("deleted", false)
                .orderBy("createdDate", Query.Direction.DESCENDING)
                .whereArrayContains("users", userInfo.optString("userId"))
                .limit(100L)
                .addSnapshotListener(new ProjectsSnapshotListener(MyDayAdapter.this, projectModel));
    }

    /**
     * Sends the item id and type to the my-day details endpoint. It builds an info object holding
     * the url and a data payload with _id and type, and hands it to HttpRequestTask. The callback
     * receives the response body and code.
     */
    public void fetchItemDetails(String _id, String type, ResponseCallback callback) {

        JSONObject data = new JSONObject();
        JSONObject info = new JSONObject();
        AppHelper.putJsonValue(data, "_id", _id);
        AppHelper.putJsonValue(data, "type", type);
        AppHelper.putJsonValue(info, "data", data);
        AppHelper.putJsonValue(info, "url", AppConstants.websiteUrl + "my-day/details/");

        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // queuing behind them.
        final HttpRequestTask task = new HttpRequestTask(context, callback, 2);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
    }

    /**
     * Applies one changed item JSON. The existing model is looked up by the item's type string.
     * Without a match, the parsed model is appended unless its _id is already indexed. With a
     * match, the new payload is copied into the existing instance so holders keep their reference,
     * and the card is removed when the payload is empty; task and project entries are left
     * unchanged. A null parse result or a null items list ignores the call; otherwise the whole
     * adapter is refreshed.
     */
    void updateModel(JSONObject data) {
        MyDayBaseModel current = modelsById.get(data.optString("type"));

        MyDayBaseModel model = MyDayUtils.parseModel(data);
        if (model != null && items != null) {

            if (current == null) {

                // parseModels may already have indexed this id, so the check keeps the card from
                // being added twice.
                if (!modelsById.containsKey(model._id)) {
                    items.add(model);
                    modelsById.put(model._id, model);
                }

            } else {

                switch (data.optString("type")) {

                    case "post":

                        ((MyDayPostModel) current).results = ((MyDayPostModel) model).results;
                        if (((MyDayPostModel) current).results == null || ((MyDayPostModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "event":

                        ((MyDayEventModel) current).results = ((MyDayEventModel) model).results;
                        if (((MyDayEventModel) current).results == null || ((MyDayEventModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "channel_suggestion":

                        ((MyDayChannelModel) current).results = ((MyDayChannelModel) model).results;
                        if (((MyDayChannelModel) current).results == null || ((MyDayChannelModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "poll":

                        ((MyDayPollModel) current).results = ((MyDayPollModel) model).results;
                        if (((MyDayPollModel) current).results == null || ((MyDayPollModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "shortcut":

                        // Shortcut payloads are not copied; the app list is reloaded from the
                        // account cache, as in parseModels.
                        SharedPreferences preferences = AppHelper.getEirisPreferences(context, FeedUtils.getCurrentAccountId(context));
                        ((ShortcutModel) current).apps = CalronoLandingFragmentActivity.loadCachedApps(preferences, context, FeedUtils.getCurrentAccountId(context));
                        if (((ShortcutModel) current).apps == null || ((ShortcutModel) current).apps.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "leave":

                        ((MyDayLeaveModel) current).leaves = ((MyDayLeaveModel) model).leaves;
                        if (((MyDayLeaveModel) current).leaves == null || ((MyDayLeaveModel) current).leaves.length() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "reimbursement":

                        ((MyDayReimbursementModel) current).reports = ((MyDayReimbursementModel) model).reports;
                        if (((MyDayReimbursementModel) current).reports == null || ((MyDayReimbursementModel) current).reports.length() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "task":

                        break;

                    case "new_member":

                        ((MyDayNewUserModel) current).results = ((MyDayNewUserModel) model).results;
                        if (((MyDayNewUserModel) current).results == null || ((MyDayNewUserModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "birthday":

                        ((MyDayBirthdayModel) current).results = ((MyDayBirthdayModel) model).results;
                        if (((MyDayBirthdayModel) current).results == null || ((MyDayBirthdayModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "quote":

                        ((MyDayQuoteModel) current).results = ((MyDayQuoteModel) model).results;
                        if (((MyDayQuoteModel) current).results == null || ((MyDayQuoteModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "dashboard":

                        ((MyDayDashBoardModel) current).results = ((MyDayDashBoardModel) model).results;
                        if (((MyDayDashBoardModel) current).results == null || ((MyDayDashBoardModel) current).results.size() == 0) {
                            removeModel(current);
                        }

                        break;

                    case "project":

                        break;
                }

            }

            notifyDataSetChanged();
        }
    }

    /**
     * Removes the instance indexed under the model's _id rather than the argument itself, so a
     * separate copy with the same id still removes the displayed card; the adapter is then
     * refreshed.
     */
    public void removeModel(MyDayBaseModel model) {
        if (items != null && modelsById != null) {
            items.remove(modelsById.get(model._id));
            modelsById.remove(model._id);
            notifyDataSetChanged();
        }
    }

    /**
     * Chooses the layout for a view type; -1 and any unlisted number keep empty_layout. Several
     * feed cards share generic_recyclerview_row and differ only in their holders.
     */
    public int getLayoutResId(int viewType) {
        int layoutId = R.layout.empty_layout;
        switch (viewType) {

            case 1:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 2:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 3:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 4:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 5:
                layoutId = R.layout.generic_recyclerview_row_shortcuts;
                break;

            case 6:
                layoutId = R.layout.myday_leave;
                break;

            case 7:
                layoutId = R.layout.myday_reimbursement;
                break;

            case 8:
                layoutId = R.layout.myday_tasks;
                break;

            case 9:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 10:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 11:
                layoutId = R.layout.quote_layout;
                break;

            case 12:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 13:
                layoutId = R.layout.generic_recyclerview_row;
                break;

            case 14:
                layoutId = R.layout.myday_attendence;
                break;

            case 15:
                layoutId = R.layout.myday_workflow;
                break;

            case 16:
                layoutId = R.layout.myday_edit_profile;
                break;

            default:
                break;
        }

        return layoutId;
    }

}
