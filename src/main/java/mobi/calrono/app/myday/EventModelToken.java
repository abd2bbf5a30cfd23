/*
 * Gives Gson the MyDayEventModel type for "event" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayEventModel;

final class EventModelToken extends TypeToken<MyDayEventModel> {
}
