/*
 * Gives Gson the MyDayDashBoardModel type for "dashboard" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayDashBoardModel;

final class DashboardModelToken extends TypeToken<MyDayDashBoardModel> {
}
