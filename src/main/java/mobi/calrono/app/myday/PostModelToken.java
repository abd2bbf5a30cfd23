/*
 * Gives Gson the MyDayPostModel type for "post" items in MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayPostModel;

final class PostModelToken extends TypeToken<MyDayPostModel> {
}
