/*
 * Gives Gson the MyDayTasksModel type for "task" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayTasksModel;

final class TaskModelToken extends TypeToken<MyDayTasksModel> {
}
