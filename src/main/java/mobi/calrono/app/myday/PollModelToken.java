/*
 * Gives Gson the MyDayPollModel type for "poll" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayPollModel;

final class PollModelToken extends TypeToken<MyDayPollModel> {
}
