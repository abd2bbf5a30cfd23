/*
 * Gives Gson the MyDayNewUserModel type for "new_member" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayNewUserModel;

final class NewUserModelToken extends TypeToken<MyDayNewUserModel> {
}
