package mobi.calrono.app.MemberDirectory.api;

import c.f.f.JsonElement;

import m.Call;
import m.b.POST;

public interface MemberDirectoryApi {
  /**
   * This is a POST with no body. The leading slash resolves from the host root.
   */
  @POST("/members-directory/landing/")
  Call<JsonElement> getLandingPage();
}
