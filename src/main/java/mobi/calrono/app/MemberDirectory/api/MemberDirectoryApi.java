/*
 * One bodiless POST, resolved from the base URL's host root because of the leading slash.
 */
package mobi.calrono.app.MemberDirectory.api;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.POST;

public interface MemberDirectoryApi {
  @POST("/members-directory/landing/")
  Call<JsonElement> getLandingPage();
}
