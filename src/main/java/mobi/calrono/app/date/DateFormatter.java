/*
 * Turns a Date into short text relative to the current clock, and a date-time string into a day
 * label, using the device's default time zone. formatRelative first checks whether the date falls
 * on the previous calendar day. Otherwise it walks a ladder of minute and hour thresholds, and
 * past 24 hours prints day and month, adding the year when it differs from the current one. Label
 * templates live in the static relativeLabels map keyed by small integers, which the
 * formatRelative branches read. hoursBetween and daysBetween give absolute whole-unit gaps between
 * two dates.
 */
package mobi.calrono.app.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DateFormatter {

    static String[] dayNames={"Mon","Tu","Wed","Thu","Fri","Sat","Sun"};
    static String[] monthNames={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    static Map<Integer,String> relativeLabels=new HashMap<>();

    static {
        // Keys 1 to 4 are each put twice and HashMap keeps the later value, so 1 gives "1m ago", 2
        // "%sm ago", 3 "1h ago" and 4 "%sh ago".
        relativeLabels.put(0,"Just now");
        relativeLabels.put(1,"a min ago");
        relativeLabels.put(1,"1m ago");
        relativeLabels.put(2,"%s mins ago");
        relativeLabels.put(2,"%sm ago");
        relativeLabels.put(3,"an hour ago");
        relativeLabels.put(3,"1h ago");
        relativeLabels.put(4,"%s hrs ago");
        relativeLabels.put(4,"%sh ago");
        relativeLabels.put(5,"Yesterday, %s:%s%s");
        relativeLabels.put(6,"%s %s, %s:%s%s");
        relativeLabels.put(7,"%s %s, %s at %s:%s%s");
        relativeLabels.put(8,"Yesterday");
        relativeLabels.put(9,"%s %s");
        relativeLabels.put(10,"%s %s, %s");
    }

    /**
     * A null date gives an empty string; otherwise dateOnly is set, so results older than a day
     * carry no time of day.
     */
    public static String formatRelative(Date date) {
        if(date==null) {
            return "";
        }
        return formatRelative(date,true);

    }

    /**
     * TimeUnit.convert truncates toward zero before the absolute value, so dates 90 minutes apart
     * in either order give 1.
     */
    public static int hoursBetween(Date startDate, Date endDate) {
        long diffMillis = startDate.getTime() - endDate.getTime();
        return (int) Math.abs((float) TimeUnit.HOURS.convert(diffMillis, TimeUnit.MILLISECONDS));
    }


    public static String formatRelative(Date date,boolean dateOnly) {
        SimpleDateFormat sdf_date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat sdf_time = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);
        Date now =new Date();
        Calendar nowCal=Calendar.getInstance();
        nowCal.setTime(now);
        try {

            // Formatting with the full pattern and reparsing with the date-only pattern drops the
            // time, because parse reads only the leading dd-MM-yyyy, leaving midnight of each day.
            String today = sdf_time.format(now.getTime());
            Date todayDate = sdf_date.parse(today);

            String yesterday= sdf_time.format(date.getTime());
            Date yesterdayDate = sdf_date.parse(yesterday);
            long diff = todayDate.getTime() - yesterdayDate.getTime();
            // Counts whole days between the two midnights: a date at 23:55 checked at 00:05 gives
            // 1 and so "Yesterday", even though it is only 10 minutes old.
            long days = diff / (24 * 60 * 60 * 1000);
            if(days==1) {
                return relativeLabels.get(8);
            }
        } catch (Exception e){
            // A parse failure is printed and the minute ladder below still runs.
            e.printStackTrace();
        }
        // Elapsed minutes are truncated, and a future date gives a negative count that lands in
        // "Just now".
        long mins=(now.getTime()-date.getTime())/(60*1000);
        if(mins<1) {
            return relativeLabels.get(0);
        } else if(mins<2) {
            return relativeLabels.get(1);
        } else if(mins<50) {
            //return 2m ago,you get the idea
            return String.format(relativeLabels.get(2),mins);
        } else if(mins<120) {
            return relativeLabels.get(3);
        } else {
            // Whole hours from 120 minutes on: 150 minutes gives 2 and "2h ago"; 1440 minutes or
            // more goes to the date branches.
            long hours=mins/60;
            if(hours<24) {
                return String.format(relativeLabels.get(4),hours);
            } else {
                Calendar cal=Calendar.getInstance();
                cal.setTime(date);
                // Only calendar years are compared, so an older date from the current year never
                // shows its year.
                int year=nowCal.get(Calendar.YEAR)-cal.get(Calendar.YEAR);
                if(year==0) {
                    if(dateOnly) {
                        // Calendar.MONTH is zero-based and indexes monthNames directly: day 5 in
                        // month 2 prints "5 Mar".
                        return String.format(relativeLabels.get(9),cal.get(Calendar.DATE),monthNames[cal.get(Calendar.MONTH)]);
                    } else {
                        // Calendar.HOUR runs 0 to 11, so 0 shows as 12, and hour and minute are
                        // padded: 15:07 prints "5 Mar, 03:07pm".
                        return String.format(relativeLabels.get(6),cal.get(Calendar.DATE),monthNames[cal.get(Calendar.MONTH)],twoDigits(cal.get(Calendar.HOUR)==0?12:cal.get(Calendar.HOUR)),twoDigits(cal.get(Calendar.MINUTE)),cal.get(Calendar.AM_PM)==0?"am":"pm");
                    }

                } else {
                    if(dateOnly) {
                        return String.format(relativeLabels.get(10),cal.get(Calendar.DATE),monthNames[cal.get(Calendar.MONTH)],cal.get(Calendar.YEAR));
                    } else {
                        return String.format(relativeLabels.get(7),cal.get(Calendar.DATE),monthNames[cal.get(Calendar.MONTH)],cal.get(Calendar.YEAR),twoDigits(cal.get(Calendar.HOUR)==0?12:cal.get(Calendar.HOUR)),twoDigits(cal.get(Calendar.MINUTE)),cal.get(Calendar.AM_PM)==0?"am":"pm");
                    }
                }
            }
        }
    }
    /**
     * Parses a dd-MM-yyyy HH:mm:ss string, throwing ParseException on a mismatch. It names Today,
     * Tomorrow or Yesterday only when year and month match the current ones, so a neighbouring day
     * across a month boundary gets the day-month form.
     */
    public static String formatDayLabel(String date) throws ParseException {
        SimpleDateFormat sdf_time= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.US);
        SimpleDateFormat sdf_dayMon = new SimpleDateFormat("dd-MMM", Locale.US);
        Date now =new Date();
        Calendar nowCal=Calendar.getInstance();
        nowCal.setTime(now);
        Calendar dateCal=Calendar.getInstance();
        Date parsedDate=sdf_time.parse(date);
        dateCal.setTime(parsedDate);
        if((nowCal.get(Calendar.YEAR)-dateCal.get(Calendar.YEAR))==0 && (nowCal.get(Calendar.MONTH)-dateCal.get(Calendar.MONTH))==0) {
            if(dateCal.get(Calendar.DAY_OF_MONTH)==nowCal.get(Calendar.DAY_OF_MONTH)) {
                return "Today";
            } else if((dateCal.get(Calendar.DAY_OF_MONTH)-nowCal.get(Calendar.DAY_OF_MONTH))==1) {
                return "Tomorrow";
            } else if((dateCal.get(Calendar.DAY_OF_MONTH)-nowCal.get(Calendar.DAY_OF_MONTH))==-1) {
                return "Yesterday";
            }
        }
        // Prints the padded day and the short month name, such as "05-Mar".
        return sdf_dayMon.format(sdf_time.parse(date));


    }

    /**
     * Left-pads to two digits: 7 gives "07", 12 stays "12".
     */
    private static String twoDigits(int num) {
        return (num<10?"0":"")+num;
    }

    /**
     * The long division truncates before the float assignment, so dates 36 hours apart give 1 in
     * either order.
     */
    public static int daysBetween(Date a, Date b) {
        long difference = a.getTime() - b.getTime();
        float daysBetween = (difference / (1000 * 60 * 60 * 24));
        return (int) Math.abs(daysBetween);
    }
}
