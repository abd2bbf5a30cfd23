/*
 * Gives Gson the MyDayEditProfileModel type for "user_profile_completion" items in
 * MyDayUtils.parseModel.
 */
package mobi.calrono.app.myday;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.myday.data.models.MyDayEditProfileModel;

final class EditProfileModelToken extends TypeToken<MyDayEditProfileModel> {
}
