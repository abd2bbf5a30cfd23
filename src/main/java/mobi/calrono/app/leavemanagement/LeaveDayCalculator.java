/*
 * Counts how many days a leave request costs, in half-day units, against the account's cached
 * holiday and workday profiles. The constructor reads the first profile of each kind, records each
 * holiday's sessions as keys and works out which weekdays are not workdays. countLeaveDays builds
 * the requested date range and drops non-working weekdays. It collects keys for the requested
 * halves, then removes holiday, workday-session and special-case keys. Each key is year, short
 * month name and day, plus .1 for the first half or .2 for the second. getLeaveDates separately
 * lists weekly off days for the calendar.
 */
package mobi.calrono.app.leavemanagement;

import android.content.Context;
import android.util.Log;

import com.roomorama.caldroid.CaldroidFragment;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.FeedUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveDayCalculator {

   private String profileId;
   private JSONArray holidays;
   private String accountId;
   private float version;
   private CaldroidFragment listener;
   private Context context;

   /**
    * Looked up by a special case's day name to get the weekday passed to getDatesForWeekday. A
    * name missing from the map makes intValue throw, which ends addSpecialCases through its catch.
    */
   public static HashMap<String, Integer> dayIndexByName = new DayIndexMap();

   /**
    * These lists are only appended to or pruned with removeAll and are never cleared, so state
    * from one countLeaveDays call carries into the next call on the same instance.
    */
   ArrayList<String> requestedDates = new ArrayList<>();
   /**
    * Requested days as dd-MM-yyyy strings, filled by addDateRange and pruned to workdays by
    * removeNonWorkingDates.
    */
   ArrayList<String> dateRange = new ArrayList<>();
   ArrayList<String> sessionDates = new ArrayList<>();
   JSONArray workdays;
   ArrayList<String> workdayNames = new ArrayList<>();
   ArrayList<Integer> nonWorkingDays = new ArrayList<>();
   /**
    * Dates of full holidays from parseLeaveRequests; getLeaveDates appends weekly off days to this
    * same list.
    */
   ArrayList<Date> leaveDays = new ArrayList<>();
   /**
    * Holiday session keys from addLeaveSession. Depending on the holiday's session, these are both
    * halves or a single half of a day.
    */
   List<String> fullDaySessionKeys = new ArrayList<String>();
   /**
    * Halves not worked on workdays that have a single session.
    */
   List<String> workdaySessionKeys = new ArrayList<String>();
   /**
    * Requested halves; its size after the removals, halved, is the result.
    */
   List<String> leaveSessionKeys = new ArrayList<String>();
   List<String> specialSessionKeys = new ArrayList<String>();

   /**
    * Shared day format used by most methods. SimpleDateFormat keeps parse state, so one instance
    * must not be used from several threads at once.
    */
   SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

   LeaveDayCalculator(CaldroidFragment listener, Context context) {
      this.accountId = DataCache.getString(context, "currentAccountId");
      this.listener = listener;
      this.context = context;
      // Only the first holiday profile is read, and its holidays field is a JSON string parsed
      // into an array. These reads sit outside the try, so a missing first profile, or a version
      // that Float.parseFloat rejects, throws out of the constructor.
      holidays = AppHelper.parseJsonArray(
         DataCache.getJsonArray(this.context, "holidayProfiles_" + this.accountId)
            .optJSONObject(0).optString("holidays"));
      version = Float.parseFloat(
         DataCache.getJsonArray(this.context, "holidayProfiles_" + this.accountId)
            .optJSONObject(0).optString("version"));
      profileId = DataCache.getJsonArray(this.context, "holidayProfiles_" + this.accountId)
         .optJSONObject(0).optString("_id");

      // workdayNames must be filled before computeNonWorkingDays reads it. A failure here is only
      // printed and leaves the later fields partly set.
      try {
         this.workdays = AppHelper.parseJsonArray(
            DataCache.getJsonArray(this.context, "workdayProfiles_" + this.accountId)
               .optJSONObject(0).optString("workdays"));
         this.workdayNames = new ArrayList<>(Arrays.asList(getWorkdayNames()));
         // Holidays go through parseLeaveRequests, so their sessions land in fullDaySessionKeys
         // and are later subtracted from a request.
         parseLeaveRequests(holidays);
         computeNonWorkingDays();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * For each workday entry with special_cases, finds the request's dates that fall on the case's
    * day in the case's week. A session of first adds the .2 key, second adds .1, and off adds
    * both. Any other session adds nothing. The first exception, such as an unparsable from-date,
    * stops the method but keeps the keys added so far.
    */
   private void addSpecialCases(JSONObject leaveData) {
      Date firstDate = null;
      Date secondDate = null;

      try {
         firstDate = dateFormat.parse(leaveData.optString("from-date"));
         secondDate = dateFormat.parse(leaveData.optString("to-date"));
         SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.US);

         for (int i = 0; i < workdays.length(); i++) {
            JSONObject workday = workdays.getJSONObject(i);
            if (workday.optJSONArray("special_cases") != null) {
               JSONArray cases = workday.optJSONArray("special_cases");

               for (int m = 0; m < cases.length(); m++) {
                  JSONObject caseItem = cases.optJSONObject(m);
                  // getDatesForWeekday returns dates already formatted as yyyyMMMdd, so appending
                  // .1 or .2 gives keys in the same form as the other lists.
                  List<String> dates = getDatesForWeekday(firstDate, secondDate, dayIndexByName.get(caseItem.optString("day")).intValue(), caseItem.optInt("week"));
                  if (dates != null) {

                     for (int k = 0; k < dates.size(); k++) {
                        String specialDate = dates.get(k);
                        if (caseItem.optString("session").equalsIgnoreCase("first")) {
                           specialSessionKeys.add(specialDate + ".2");
                        } else {
                           if (caseItem.optString("session").equalsIgnoreCase("second")) {
                              specialSessionKeys.add(specialDate + ".1");
                           } else if (caseItem.optString("session").equalsIgnoreCase("off")) {
                              specialSessionKeys.add(specialDate + ".2");
                              specialSessionKeys.add(specialDate + ".1");
                           }
                        }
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
    * Builds keys from a dd-MM-yyyy date. full adds .1 and .2, first adds .1 and second adds .2,
    * compared ignoring case. Other types add nothing. The day part is the date string's own text,
    * not a reformatted value.
    */
   private void addLeaveSession(String date, String type) {
      try {
         SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.US);
         SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
         String day = date.split("-")[0];
         String month = monthFormat.format(dateFormat.parse(date));
         String year = yearFormat.format(dateFormat.parse(date));
         if (type.equalsIgnoreCase("full")) {
            fullDaySessionKeys.add(year + month + day + ".1");
            fullDaySessionKeys.add(year + month + day + ".2");
         }
         else if (type.equalsIgnoreCase("first")) {
            fullDaySessionKeys.add(year + month + day + ".1");
         }
         else if (type.equalsIgnoreCase("second")) {
            fullDaySessionKeys.add(year + month + day + ".2");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads each workday entry's day field in array order. A JSON failure at one index leaves that
    * slot and all later slots null.
    */
   public String[] getWorkdayNames() {
      String[] workdayNames = null;

      try {
         workdayNames = new String[this.workdays.length()];
         for (int i = 0; i < this.workdays.length(); i++) {
            workdayNames[i] = new JSONObject(this.workdays.get(i).toString()).optString("day");
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return workdayNames;
   }

   /**
    * i + 1 maps sunday to saturday onto 1 to 7, the values of Calendar.SUNDAY to
    * Calendar.SATURDAY. For example, workdays monday to friday give [1, 7]. contains is
    * case-sensitive, so workday names must be stored in lower case to match.
    */
   public void computeNonWorkingDays() {
      String[] daysOfWeek = new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
      for (int i = 0; i < daysOfWeek.length; i++) {
         if (!workdayNames.contains(daysOfWeek[i])) {
            nonWorkingDays.add(i + 1);
         }
      }
   }

   /**
    * For each date still in dateRange, matches workday entries by weekday name ignoring case. A
    * session of first marks the second half (.2) as not worked, and second marks .1. Any other
    * session marks nothing, so the whole day stays countable.
    */
   public void addWorkdaySessions() {
      SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
      SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.US);

      try {
         JSONObject workday = new JSONObject();

         for (int i = 0; i < dateRange.size(); i++) {
            String day_name = dayFormat.format(dateFormat.parse(dateRange.get(i)));
            String day = dateRange.get(i).split("-")[0];
            String month = monthFormat.format(dateFormat.parse(dateRange.get(i)));
            String year = dateRange.get(i).split("-")[2];

            for (int j = 0; j < workdays.length(); j++) {
               workday = workdays.getJSONObject(j);

               if (day_name.equalsIgnoreCase(workday.optString("day"))) {
                  if (workday.optString("session").equalsIgnoreCase("first")) {
                     workdaySessionKeys.add(year + month + day + ".2");
                  } else if (workday.optString("session").equalsIgnoreCase("second")) {
                     workdaySessionKeys.add(year + month + day + ".1");
                  }
               }
            }

         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Appends each day from from-date up to but not including to-date, reformatted as dd-MM-yyyy,
    * then appends to-date as given. A three-day span adds three entries. When to-date is on or
    * before from-date, only to-date is added.
    */
   private void addDateRange(JSONObject jsonObject) {
      try {
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(dateFormat.parse(jsonObject.optString("from-date")));
         while (calendar.getTime().before(dateFormat.parse(jsonObject.optString("to-date")))) {
            dateRange.add(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
         }
         dateRange.add(jsonObject.optString("to-date"));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public ArrayList<Integer> getNonWorkingDays() {
      return nonWorkingDays;
   }

   public double countLeaveDays(String jsonResult) {
      try {
         SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.US);
         SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
         String month;
         String year;

         JSONObject jsonObject = new JSONObject(jsonResult);
         // The order matters. The range must exist before non-working dates are dropped, and
         // workday sessions are then computed only for the dates that remain.
         addDateRange(jsonObject);
         removeNonWorkingDates();
         addWorkdaySessions();
         addSpecialCases(jsonObject);

         // Single-day case. FIRSTHALF to SECONDHALF, or a FULLDAY from-session, takes both halves.
         // FIRSTHALF to FIRSTHALF takes .1, and SECONDHALF to SECONDHALF takes .2. Any other
         // pairing adds nothing and counts 0.
         if (LeaveDateUtils.daysBetween(jsonObject.optString("from-date"), jsonObject.optString("to-date")) == 1) {
            String day = jsonObject.optString("from-date").split("-")[0];
            month = monthFormat.format(dateFormat.parse(jsonObject.optString("from-date")));
            year = yearFormat.format(dateFormat.parse(jsonObject.optString("from-date")));

            if ((jsonObject.optString("from-session").equalsIgnoreCase("FIRSTHALF") && jsonObject.optString("to-session").equalsIgnoreCase("SECONDHALF")) ||
                    jsonObject.optString("from-session").equalsIgnoreCase("FULLDAY")) {
               leaveSessionKeys.add(year + month + day + ".1");
               leaveSessionKeys.add(year + month + day + ".2");
            } else if (jsonObject.optString("from-session").equalsIgnoreCase("FIRSTHALF") && jsonObject.optString("to-session").equalsIgnoreCase("FIRSTHALF")) {
               leaveSessionKeys.add(year + month + day + ".1");
            } else if (jsonObject.optString("from-session").equalsIgnoreCase("SECONDHALF") && jsonObject.optString("to-session").equalsIgnoreCase("SECONDHALF")) {
               leaveSessionKeys.add(year + month + day + ".2");
            }
         } else {
            // Days strictly between the first and last remaining dates take both halves; the two
            // ends are set by session below. If pruning emptied dateRange, a handled session value
            // makes get(0) throw, and the method returns 0 through the catch.
            for (int k = 1; k < dateRange.size() - 1; k++) {
               String day = dateRange.get(k).split("-")[0];
               month = monthFormat.format(dateFormat.parse(dateRange.get(k)));
               year = yearFormat.format(dateFormat.parse(dateRange.get(k)));
               leaveSessionKeys.add(year + month + day + ".1");
               leaveSessionKeys.add(year + month + day + ".2");
            }

            if (jsonObject.optString("from-session").equalsIgnoreCase("FIRSTHALF") || jsonObject.optString("from-session").equalsIgnoreCase("FULLDAY")) {
               String day = dateRange.get(0).split("-")[0];
               month = monthFormat.format(dateFormat.parse(dateRange.get(0)));
               year = yearFormat.format(dateFormat.parse(dateRange.get(0)));
               leaveSessionKeys.add(year + month + day + ".1");
               leaveSessionKeys.add(year + month + day + ".2");
            } else if (jsonObject.optString("from-session").equalsIgnoreCase("SECONDHALF")) {
               String day = dateRange.get(0).split("-")[0];
               month = monthFormat.format(dateFormat.parse(dateRange.get(0)));
               year = yearFormat.format(dateFormat.parse(dateRange.get(0)));
               leaveSessionKeys.add(year + month + day + ".2");
            }

            if (jsonObject.optString("to-session").equalsIgnoreCase("SECONDHALF") || jsonObject.optString("to-session").equalsIgnoreCase("FULLDAY")) {
               String day = dateRange.get(dateRange.size() - 1).split("-")[0];
               month = monthFormat.format(dateFormat.parse(dateRange.get(dateRange.size() - 1)));
               year = yearFormat.format(dateFormat.parse(dateRange.get(dateRange.size() - 1)));
               leaveSessionKeys.add(year + month + day + ".1");
               leaveSessionKeys.add(year + month + day + ".2");
            } else if (jsonObject.optString("to-session").equalsIgnoreCase("FIRSTHALF")) {
               String day = dateRange.get(dateRange.size() - 1).split("-")[0];
               month = monthFormat.format(dateFormat.parse(dateRange.get(dateRange.size() - 1)));
               year = yearFormat.format(dateFormat.parse(dateRange.get(dateRange.size() - 1)));
               leaveSessionKeys.add(year + month + day + ".1");
            }


         }
         // removeAll drops every matching key, so a half that is a holiday, off by workday session
         // or a special case is not counted. For example, two plain working days give four keys
         // and 4 / 2 = 2.0; a single remaining key gives 0.5.
         leaveSessionKeys.removeAll(fullDaySessionKeys);
         leaveSessionKeys.removeAll(workdaySessionKeys);
         leaveSessionKeys.removeAll(specialSessionKeys);
         double leaveCount;
         leaveCount = leaveSessionKeys.size();
         if (true) return leaveCount / 2;
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached only after an exception, so 0 here can also mean the request could not be
      // processed.
      return 0;
   }

   /**
    * Weekday names are lowercased before the lookup. Collecting the dates first and then calling
    * removeAll avoids changing the list while looping over it.
    */
   public void removeNonWorkingDates() {

      List<String> itemsToRemove = new ArrayList<>();

      SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
      try {
         for (int i = 0; i < dateRange.size(); i++) {
            String day = dayFormat.format(dateFormat.parse(dateRange.get(i))).toLowerCase();
            if (!workdayNames.contains(day)) {
               itemsToRemove.add(dateRange.get(i));
            }
         }

         dateRange.removeAll(itemsToRemove);

      } catch (ParseException e) {
         e.printStackTrace();
      }


   }

   /**
    * Adds the weekly off days within the cached date range to the holiday dates and returns them.
    *
    * @return the leaveDays
    */
   public ArrayList<Date> getLeaveDates(Context context) {
      ArrayList<Integer> leaveDays = getNonWorkingDays();
      Calendar calendar = Calendar.getInstance();
      HashMap<Date, Integer> leaveComment = new HashMap<>();

      Date startDate = null;
      Date endDate = null;
      // This local format shadows the field and includes a time, so the cached from and to values
      // must carry HH:mm:ss.
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

      try {
         JSONObject dateRange = DataCache.getJsonObject(context, "leaves_date_range_" + FeedUtils.getCurrentAccountId(context));
         // With no cached range, or one that fails to parse, the holiday dates are returned
         // without weekly off days.
         if (dateRange == null) return this.leaveDays;
         startDate = dateFormat.parse(dateRange.optString("from"));
         endDate = dateFormat.parse(dateRange.optString("to"));
      } catch (Exception e) {
         e.printStackTrace();
         return this.leaveDays;
      }

      for (int j = 0; j < leaveDays.size(); j++) {
         // Setting DAY_OF_WEEK moves to that weekday within the start date's week, which can fall
         // before startDate. The loop then steps one week at a time while the date is before
         // endDate.
         calendar.setTime(startDate);
         calendar.set(Calendar.DAY_OF_WEEK, leaveDays.get(j));
         while (calendar.getTime().before(endDate)) {
            this.leaveDays.add(calendar.getTime());
            calendar.add(Calendar.DATE, 7);
         }
      }

      listener.setBackgroundResourceForDates(leaveComment);
      Log.v("day", "" + this.leaveDays);
      return this.leaveDays;
   }

   /**
    * For each month from startDate, finds the given weekday in each given week of the month. It
    * keeps only dates from startDate to endDate, both included, formatted to match the session-key
    * prefix.
    */
   public static ArrayList<String> getDatesForWeekday(Date startDate, Date endDate, int dayOfWeek, int... week) {
      ArrayList<String> specialLeaves = new ArrayList<>();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(startDate);

      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMMdd", Locale.US);
      // The loop runs while calendar, after the previous month's sets, has not passed endDate.
      while (!calendar.getTime().after(endDate)) {
         for (int j = 0; j < week.length; j++) {
            // DAY_OF_WEEK and WEEK_OF_MONTH are set together so that Calendar resolves the weekday
            // in that week of the current month before the range check.
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            calendar.set(Calendar.WEEK_OF_MONTH, week[j]);
            if (!calendar.getTime().before(startDate) && !calendar.getTime().after(endDate))
               specialLeaves.add(dateFormat.format(calendar.getTime()));
         }
         // Moves to the next month. The resolved date from the last set is what the loop condition
         // tests.
         calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
      }
      return specialLeaves;
   }


   /**
    * Entries without to_date are single days: from_session sets their keys, and only full ones go
    * into leaveDays. Ranged entries treat each day before to_date as full and use to_session for
    * the last day; their from_session is not read. An exception stops at the failing entry and
    * keeps the entries before it.
    */
   public void parseLeaveRequests(JSONArray requests) {
      try {
         for (int i = 0; i < requests.length(); i++) {
            JSONObject object = requests.getJSONObject(i);
            if (!object.has("to_date")) {
               requestedDates.add(object.optString("from_date"));
               addLeaveSession(object.optString("from_date"), object.optString("from_session"));
               if (object.optString("from_session").equalsIgnoreCase("full")) {
                  Calendar calendar = Calendar.getInstance();
                  calendar.setTime(dateFormat.parse(object.optString("from_date")));
                  leaveDays.add(calendar.getTime());
               }
            } else {
               Calendar calendar = Calendar.getInstance();
               Date startDate = dateFormat.parse(object.optString("from_date"));
               Date endDate = dateFormat.parse(object.optString("to_date"));
               calendar.setTime(startDate);
               while (calendar.getTime().before(endDate)) {
                  requestedDates.add(dateFormat.format(calendar.getTime()));
                  String day = dateFormat.format(calendar.getTime());
                  addLeaveSession(day, "full");
                  leaveDays.add(calendar.getTime());
                  calendar.add(Calendar.DATE, 1);
               }

               requestedDates.add(dateFormat.format(endDate));
               String day = dateFormat.format(endDate);
               addLeaveSession(day, object.optString("to_session"));
               if (object.optString("to_session").equalsIgnoreCase("full")) {
                  Calendar inst = Calendar.getInstance();
                  inst.setTime(dateFormat.parse(object.optString("to_date")));
                  leaveDays.add(inst.getTime());
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Inclusive list of dd-MM-yyyy days from startDate to endDate. When endDate is earlier, only
    * endDate is returned. A parse failure returns whatever was collected before it, which may be
    * empty.
    */
   public static List<String> getDatesBetween(String startDate, String endDate) {
      List<String> dates = new ArrayList<String>();
      try {


      Calendar calendar = Calendar.getInstance();
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
      calendar.setTime(dateFormat.parse(startDate));

      while (calendar.getTime().before(dateFormat.parse(endDate))) {
         dates.add(dateFormat.format(calendar.getTime()));
         calendar.add(Calendar.DAY_OF_MONTH, 1);
      }

         calendar.setTime(dateFormat.parse(endDate));

         dates.add(dateFormat.format(calendar.getTime()));
      } catch (Exception e) {
         e.printStackTrace();
      }

      return dates;
   }

   /**
    * Counts one-day steps taken while still before endDate, keeping the time of day. Equal times
    * give 0, and midnight to the next midnight gives 1. A start at midnight with an end at noon
    * the next day gives 2.
    */
   public static int countDaysBetween(Date startDate, Date endDate) {
      int count = 0;
      try {
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(startDate);
         while (calendar.getTime().before(endDate)) {
            count++;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return count;
   }
}
