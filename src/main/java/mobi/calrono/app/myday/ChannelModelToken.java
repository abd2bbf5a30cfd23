/*
 * Gives Gson the MyDayChannelModel type for "channel_suggestion" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayChannelModel;

final class ChannelModelToken extends TypeToken<MyDayChannelModel> {
}
