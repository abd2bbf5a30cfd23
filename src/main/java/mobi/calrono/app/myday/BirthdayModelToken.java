/*
 * Gives Gson the MyDayBirthdayModel type for "birthday" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayBirthdayModel;

final class BirthdayModelToken extends TypeToken<MyDayBirthdayModel> {
}
