/*
 * Gives Gson the MyDayLeaveModel type for "leave" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayLeaveModel;

final class LeaveModelToken extends TypeToken<MyDayLeaveModel> {
}
