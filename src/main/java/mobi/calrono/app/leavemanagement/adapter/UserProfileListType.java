/*
 * A Gson type token for List<? extends UserProfile>, which lets fromJson build a typed list
 * despite erasure.
 */
package mobi.calrono.app.leavemanagement.adapter;

import com.google.gson.reflect.TypeToken;
import java.util.List;

import mobi.calrono.app.leavemanagement.model.UserProfile;

public final class UserProfileListType extends TypeToken<List<? extends UserProfile>> {
   UserProfileListType() {
   }
}
