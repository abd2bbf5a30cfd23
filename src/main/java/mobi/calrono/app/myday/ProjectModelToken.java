/*
 * Gives Gson the MyDayProjectModel type for "project" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayProjectModel;

final class ProjectModelToken extends TypeToken<MyDayProjectModel> {
}
