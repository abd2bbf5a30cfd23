/*
 * Gives Gson the MyDayAttendenceModel type for "attendance_notification" items in
 * MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayAttendenceModel;

final class AttendanceModelToken extends TypeToken<MyDayAttendenceModel> {
}
