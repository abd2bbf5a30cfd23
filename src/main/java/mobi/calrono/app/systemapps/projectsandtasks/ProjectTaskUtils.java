/*
 * Static helpers shared by the projects and tasks screens. They turn stored status, priority and
 * role values into labels, colours, icons and ranks, bind user names and profile pictures into
 * rows, and build relative and due-date text. They also write documents to Firestore under the
 * current account's path. The save helpers chain through their completion listeners, so a
 * successful write can queue one activity-log document, built by buildActivityLog, under
 * "activities/". No helper keeps state of its own, but bindProfilePic writes a default colour back
 * into the caller's map.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;

import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.leavemanagement.LeaveDayCalculator;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.CircularImageView;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.tabfonts.RobotoTypefaces;

import org.joda.time.DateTime;

public class ProjectTaskUtils {
  /**
   * Fixed-size list of 27 labels in ascending order: 4 weeks, then 11 months, then 12 years.
   * Arrays.asList rejects add and remove, so callers can only read or replace entries.
   */
  public static final List<String> durationOptions =
      Arrays.asList(
          "1 week",
          "2 weeks",
          "3 weeks",
          "4 weeks",
          "1 month",
          "2 months",
          "3 months",
          "4 months",
          "5 months",
          "6 months",
          "7 months",
          "8 months",
          "9 months",
          "10 months",
          "11 months",
          "1 year",
          "2 years",
          "3 years",
          "4 years",
          "5 years",
          "6 years",
          "7 years",
          "8 years",
          "9 years",
          "10 years",
          "11 years",
          "12 years");

  /**
   * Maps an index to a pair by three bands: above 14 gives (1, i - 14), 4 to 14 gives (2, i - 3),
   * and 3 or less gives (4, i + 1). For example, 20 gives (1, 6), 5 gives (2, 2) and 0 gives (4,
   * 1).
   */
  public static Pair<Integer, Integer> toGridPosition(int i) {
    if (i > 14) {
      return new Pair<>(1, i - 14);
    } else if (i > 3) {
      return new Pair<>(2, i - 3);
    } else {
      return new Pair<>(4, i + 1);
    }
  }

  /**
   * Binds the picture first, then the name, then a second line taken from the "designations" list.
   * When there are no designations, the second line is left as it was.
   */
  public static void bindUserNames(View view, Map<String, Object> map) {
    bindProfilePic(view, map);
    TextView firstName = view.findViewById(R.id.tvName);
    TextView secondName = view.findViewById(R.id.tvSecondName);
    firstName.setText((String) map.get("name"));
    ArrayList<String> names = (ArrayList<String>) map.get("designations");
    if (names != null && names.size() > 0) {
      // With several designations, the plural resource gets the first one plus the count of the
      // rest; for example, three entries give quantity 2 with arguments (first, 2).
      if (names.size() > 1) {
        String text =
            view.getContext()
                .getResources()
                .getQuantityString(
                    R.plurals.designations_text,
                    names.size() - 1,
                    names.get(0),
                    names.size() - 1);
        secondName.setText(text);
      } else {
        secondName.setText(names.get(0));
      }
    }
  }

  /**
   * status must be non-null, because switching on a null String throws. "open" and "opened" share
   * one label, the "** DATA NOT PROPER **" value is returned unchanged, and any unlisted value
   * reads as not started.
   */
  public static String getStatusText(Context ctx, String status) {
    switch (status) {
      case "open":
      case "opened":
        return ctx.getString(R.string.started);
      case "paused":
        return ctx.getString(R.string.paused);
      case "closed":
        return ctx.getString(R.string.closed);
      case "** DATA NOT PROPER **":
        return status;
      case "reOpened":
        return ctx.getString(R.string.reopened);
      default:
        return ctx.getString(R.string.not_started);
    }
  }

  /**
   * Measures with the app's primary typeface at size sp, converted to pixels for this device, and
   * returns the width of the text's bounding box in pixels.
   */
  public static int measureTextWidth(Context ctx, String text, int size) {
    Paint paint = new Paint();
    Rect bounds = new Rect();
    paint.setTypeface(RobotoTypefaces.getInstance(ctx).getPrimaryTypeface());
    Resources res = ctx.getResources();
    paint.setTextSize(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, size, res.getDisplayMetrics()));
    paint.getTextBounds(text, 0, text.length(), bounds);
    return bounds.width();
  }

  /**
   * Shows the initials over a tinted circle first, then asks for the photo. A missing or null
   * "pic_color" is written into the caller's map as a grey default, so the map is changed.
   */
  public static void bindProfilePic(View view, Map<String, Object> map) {
    try {
      if (!map.containsKey("pic_color") || map.get("pic_color") == null) {
        map.put("pic_color", "#bdbdbd");
      }

      CircularImageView profilePic = view.findViewById(R.id.profilePic);
      TextView tvDefText = view.findViewById(R.id.defText);
      String imgUrl = (String) map.get("photo_url");
      String picColor = (String) map.get("pic_color");
      String nameStr = (String) map.get("name");
      String initStr = FeedUtils.getInitials(nameStr);
      if (tvDefText != null) tvDefText.setText(initStr);
      profilePic.setImageResource(R.drawable.circle_vector);

      // Color.parseColor throws on a malformed colour string; the catch below swallows that, and
      // the photo load is then skipped.
      if (picColor != null) {
        profilePic.setColorFilter(Color.parseColor(picColor));
      }
      ProfilePicLoadCallback callback = new ProfilePicLoadCallback(profilePic, tvDefText, initStr);
      loadProfileImage(view, imgUrl, callback);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Inverse of getPriorityRank: 3 is high, 2 is medium, and every other value, including 1 and 0,
   * is low. A null argument throws on intValue.
   */
  public static String getPriorityName(Long FirebaseFirestore) {
    switch (FirebaseFirestore.intValue()) {
      case 3:
        return "high";
      case 2:
        return "medium";
      default:
        return "low";
    }
  }

  /**
   * Unlike getStatusText, this accepts null and also knows draft, published, resumed, pause and
   * complete. Null and unknown values fall back to grey.
   */
  public static int getStatusColor(Context ctx, String status) {
    if (status == null) return ContextCompat.getColor(ctx, R.color.greyish);
    switch (status) {
      case "draft":
        return ContextCompat.getColor(ctx, R.color.greyish);
      case "published":
      case "resumed":
      case "open":
      case "opened":
        return ContextCompat.getColor(ctx, R.color.rmb_approved);
      case "pause":
      case "paused":
        return ContextCompat.getColor(ctx, R.color.freedraw_orange);
      case "closed":
      case "complete":
        return ContextCompat.getColor(ctx, R.color.calrono_title);
      case "reOpened":
        return ContextCompat.getColor(ctx, R.color.rmb_approved);
      case "** DATA NOT PROPER **":
        return ContextCompat.getColor(ctx, R.color.red);
      default:
        return ContextCompat.getColor(ctx, R.color.greyish);
    }
  }

  /**
   * Loads only when path is non-null, non-empty and different from the fixed URL in iconPath.
   * Otherwise the view keeps what bindProfilePic set up and the callback is never invoked.
   */
  public static void loadProfileImage(View view, String path, Callback callback) {
    CircularImageView profilePic = view.findViewById(R.id.profilePic);
    String iconPath = "https://lh4.googleusercontent.com/-9UcIi0a0i80/AAAAAAAAAAI/AAAAAAAAAAA/e8arf8Y5vLw/photo.jpg";
    if (path != null && !path.equals(iconPath) && !path.equals("")) {
      profilePic.setTag(path);
      ImageLoader.loadTinyThumbnailWithCallback(path, profilePic, callback);
    }
  }

  /**
   * Does nothing when either the input service or the view is null.
   */
  public static void hideKeyboard(Context c, View v) {
    InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && v != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }

  /**
   * Case-insensitive, so "HIGH" and "High" both give 3. Unknown strings rank 1, the same as low.
   */
  public static int getPriorityRank(@NonNull String priority) {
    switch (priority.toLowerCase()) {
      case "high":
        return 3;
      case "medium":
        return 2;
      default:
        return 1;
    }
  }

  /**
   * Same bands as getPriorityName, but returns a string resource id instead of a fixed English
   * word.
   */
  public static int getPriorityStringRes(Long FirebaseFirestore) {
    switch (FirebaseFirestore.intValue()) {
      case 3:
        return R.string.high;
      case 2:
        return R.string.medium;
      default:
        return R.string.low;
    }
  }

  /**
   * Only "published" is translated; null gives "NA", and every other value is shown as stored.
   */
  public static String getOnTrackLabel(Context ctx, String onTrack) {
    if (onTrack == null) return "NA";
    switch (onTrack) {
      case "published":
        return ctx.getString(R.string.on_track);
      default:
        return onTrack;
    }
  }

  /**
   * Finds the first entry whose "userId" equals uid (uid must be non-null) and ranks its role from
   * admin 0 to assigned 4. A result of -1 means no list, no match, no role or an unknown role. The
   * ranks do not follow the order of the cases: for example, watcher is 3 while user is 2.
   */
  public static int getUserRoleRank(String uid, ArrayList<Map<String, Object>> userList) {
    if (userList == null) return -1;
    Map<String, Object> user = null;
    for (Map<String, Object> u : userList) {
      if (uid.equals(u.get("userId"))) {
        user = u;
        break;
      }
    }
    if (user == null) return -1;
    String role = (String) user.get("role");
    if (role == null) return -1;
    switch (role) {
      case "assigned":
        return 4;
      case "user":
        return 2;
      case "assignees":
        return 1;
      case "watcher":
        return 3;
      case "admin":
        return 0;
      default:
        return -1;
    }
  }

  /**
   * Joins at most two names with no separator and appends the count of the rest; for example, [A,
   * B, C, D] gives "AB +2". Null or empty input gives "".
   */
  public static String joinNames(ArrayList<String> list) {
    String result = "";
    if (list == null) return result;
    if (list.size() > 2) {
      result = list.get(0) + list.get(1) + " +" + (list.size() - 2);
    } else if (list.size() > 1) {
      result = list.get(0) + list.get(1);
    } else if (list.size() > 0) {
      result = list.get(0);
    }
    return result;
  }

  /**
   * Appends titleSRC and styles only the newly added range, so earlier text keeps its own style.
   * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting the bold or the grey.
   * Returns the same builder so calls can be chained.
   */
  public static SpannableStringBuilder appendBoldText(
      Context ctx, SpannableStringBuilder builder, String titleSRC, boolean isSubtitle) {
    int start = builder.length();
    builder.append(titleSRC);
    builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (isSubtitle) {
      builder.setSpan(
              new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.grey)),
              start,
              builder.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }

  /**
   * Maps each item to true. Duplicates collapse to one key, and null input gives an empty map.
   */
  public static HashMap<String, Boolean> toBooleanMap(List<String> list) {
    HashMap<String, Boolean> map = new HashMap<>();
    if (list != null) {
      for (String item : list) {
        map.put(item, true);
      }
    }
    return map;
  }

  /**
   * Checks in this order: no start gives "NA", and no end also gives "NA". An end before the start
   * is an invalid range, and an end before today's midnight is overdue. A start still ahead counts
   * days to go; otherwise it counts days left until the end.
   */
  public static String getDateRangeText(Context ctx, Date startDate, Date endDate) {
    if (startDate == null) {
      return "NA";
    }
    if (endDate != null) {
      if (endDate.before(startDate)) {
        return ctx.getString(R.string.invalid_date_range);
      }
      DateTime currentDateTime = new DateTime();
      // Subtracting each time field from now gives the start of today in local time, so an end
      // date anywhere within today is not yet overdue.
      DateTime midnightDate = currentDateTime
              .minusHours(currentDateTime.getHourOfDay())
              .minusMinutes(currentDateTime.getMinuteOfHour())
              .minusSeconds(currentDateTime.getSecondOfMinute())
              .minusMillis(currentDateTime.getMillisOfSecond());
      if (midnightDate.isAfter(endDate.getTime())) {
        return ctx.getString(R.string.overdue);
      }
      Date date = new Date();
      if (date.before(startDate)) {
        // The count from LeaveDayCalculator serves both as the plural quantity and as the number
        // shown in the text.
        int i = LeaveDayCalculator.countDaysBetween(date, startDate);
        return ctx.getResources().getQuantityString(R.plurals.days_to_go, i, i);
      } else {
        int i = LeaveDayCalculator.countDaysBetween(date, endDate);
        return ctx.getResources().getQuantityString(R.plurals.days_left, i, i);
      }
    }
    return "NA";
  }

  /**
   * Reads the account id on every call. The result ends with "/", so callers append a collection
   * or document path directly.
   */
  public static String getActivityBasePath() {
    Context context = CalronoApplication.getInstance().getApplicationContext();
    String accountDomain = DataCache.getCurrentAccountId(context);
    return TaskConstants.apiPathPrefix + accountDomain + "/";
  }

  /**
   * Returns empty text for null. A date before today's midnight is overdue; anything from today on
   * goes to getRelativeDateText.
   */
  public static String getDueDateText(Date dueDate, Context ctx) {
    String dueDateText = "";
    if (dueDate != null) {
      DateTime currentDateTime = new DateTime();
      DateTime midnightDate = currentDateTime
              .minusHours(currentDateTime.getHourOfDay())
              .minusMinutes(currentDateTime.getMinuteOfHour())
              .minusSeconds(currentDateTime.getSecondOfMinute())
              .minusMillis(currentDateTime.getMillisOfSecond());
      if (midnightDate.isAfter(dueDate.getTime())) {
        dueDateText = ctx.getString(R.string.overdue);
      } else {
        dueDateText = getRelativeDateText(dueDate);
      }
    }
    return dueDateText;
  }

  /**
   * Today, Tomorrow and Yesterday are detected only within the same calendar month and year, by
   * difference in day of month. Other dates inside the seven days after today's midnight show the
   * weekday name, and the rest go to formatDateForWeek.
   */
  public static String getRelativeDateText(Date date) {
    Calendar nowCal = Calendar.getInstance();
    Calendar dateCal = Calendar.getInstance();
    dateCal.setTime(date);

    if (nowCal.get(Calendar.YEAR) - dateCal.get(Calendar.YEAR) == 0
        && nowCal.get(Calendar.MONTH) - dateCal.get(Calendar.MONTH) == 0) {
      if (dateCal.get(Calendar.DATE) == nowCal.get(Calendar.DATE)) return "Today";
      else if (dateCal.get(Calendar.DATE) - nowCal.get(Calendar.DATE) == 1) {
        return "Tomorrow";
      } else if (dateCal.get(Calendar.DATE) - nowCal.get(Calendar.DATE) == -1) {
        return "Yesterday";
      }
    }

    // set date format for one week
    // clear time
    nowCal.set(Calendar.HOUR_OF_DAY, 0);
    nowCal.set(Calendar.MINUTE, 0);
    nowCal.set(Calendar.SECOND, 0);
    nowCal.set(Calendar.MILLISECOND, 0);
    Date startOfWeek = nowCal.getTime();
    // one week
    nowCal.add(Calendar.DAY_OF_YEAR, 7);
    Date endOfWeek = nowCal.getTime();
    String relativeDate;
    // Both bounds are exclusive, so a date exactly at today's midnight, or at midnight seven days
    // on, takes the formatted branch.
    if (date.after(startOfWeek) && date.before(endOfWeek)) {
      nowCal.setTime(date);
      relativeDate = nowCal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
    } else {
      // Rewinds nowCal to today's midnight so that formatDateForWeek reads the current year from
      // it.
      nowCal.add(Calendar.DAY_OF_YEAR, -7);
      relativeDate = formatDateForWeek(date, nowCal);
    }
    return relativeDate;
  }

  /**
   * Reads the current year and then overwrites nowCal with date, so the caller's calendar is
   * changed. A date in the same year gives day and short month; any other year gives short month
   * and two-digit year.
   */
  private static String formatDateForWeek(Date date, Calendar nowCal) {
    SimpleDateFormat sdf;
    int currentYear = nowCal.get(Calendar.YEAR);
    nowCal.setTime(date);
    if (nowCal.get(Calendar.YEAR) == currentYear) {
      sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
    } else {
      sdf = new SimpleDateFormat("MMM yy", Locale.getDefault());
    }
    return sdf.format(date);
  }

  /**
   * Adds data as a new document with a generated id in the account collection named by key. On
   * completion, the listener may write map as an activity log, and it shows a toast on failure.
   */
  public static void saveWithContextListener(Map<String, Object> map, String key, Object data, Context context) {
    FirebaseFirestore.getInstance().collection(getActivityBasePath() + key).add(data).addOnCompleteListener(createUpdateListener(map, context));
  }

  /**
   * On success, writes the activity map to "activities/" with a null follow-up, so the chain stops
   * after one log. A failed write shows a toast and logs nothing. A failed log write also toasts,
   * since it goes through this same listener.
   */
  public static OnCompleteListener createUpdateListener(Map<String, Object> activity, Context ctx) {
    return task -> {
      if (task.isSuccessful()){
        if (activity != null) {
          saveWithContextListener(null, "activities/", activity, ctx);
        }
      }
      else Toast.makeText(ctx,"Updation failed", Toast.LENGTH_SHORT).show();
    };
  }

  /**
   * Assembles the log document, leaving out a null task id, subtask id or data. The module
   * argument is stored under "component" and component under "module", so keep that mapping when
   * reading these logs.
   */
  public static Map<String, Object> buildActivityLog(
          Context ctx,
          String module,
          String action,
          Map<String, Object> activityData,
          String component,
          String taskID,
          String subTaskID,
          String logUID) {
    Map<String, Object> activity = new HashMap<>();
    if (taskID != null) activity.put("projectId", taskID);
    if (subTaskID != null) activity.put("taskId", subTaskID);
    activity.put("user", logUID);
    if (module != null) {
      activity.put("component", module);
    }
    activity.put("module", component);

    activity.put("action", action);
    // The timestamp is the device clock at build time, not the time of the write.
    activity.put("createdDate", new Date());
    HashMap<String, String> deviceInfo = new HashMap<>();
    deviceInfo.put("type", "android");
    deviceInfo.put("version", AppHelper.getAppVersionName(ctx));
    activity.put("deviceInfo", deviceInfo);
    if (activityData != null) activity.put("data", activityData);
    return activity;
  }

  /**
   * Same chaining as saveWithContextListener but without a Context; failures go to the debug log
   * instead of a toast.
   */
  public static void saveWithLogListener(Map<String, Object> activity, String key, Object data) {
    FirebaseFirestore.getInstance().collection(getActivityBasePath() + key).add(data).addOnCompleteListener(createLogListener(activity));
  }

  public static OnCompleteListener createLogListener(Map<String, Object> activity) {
    return task -> {
      if (task.isSuccessful()) {
        if (activity != null) {
          saveWithLogListener(null, "activities/", activity);
        }
      } else Log.d("demoapp", "Attachment updation failed - " + task.getException());
    };
  }

  /**
   * Returns 0 for anything other than 2 or 3, which is not a drawable id, so callers have to treat
   * 0 as no icon.
   */
  public static int getPriorityIcon(long priority) {
    switch ((int) priority) {
      case 3:
        return R.drawable.highest_priority_vector;
      case 2:
        return R.drawable.medium_priority_vector;
      default:
        return 0;
    }
  }
}
