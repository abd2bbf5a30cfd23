/*
 * Retrofit declarations for the feed backend, each a POST carrying a RequestBody. Most return a
 * raw JsonElement for the caller to parse. The two dashboard methods are decoded into
 * DashboardResponse by the Gson converter, one as a Call and one as an RxJava2 Observable. Paths
 * without a leading slash resolve under the base URL's path; those starting with a slash resolve
 * from the host root.
 */
package mobi.calrono.app.feedapi;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import mobi.calrono.app.misdashboard.DashboardResponse;

public interface FeedsApi {
    @POST("feeds/pin/get/")
    Call<JsonElement> getPinnedFeeds(@Body RequestBody body);

    /**
     * accountId and userId fill the two path segments, and Retrofit URL-encodes them unless they
     * are marked as encoded.
     */
    @POST("feeds/{accountId}/{userId}/suggestions/")
    Call<JsonElement> getUserSuggestions(@Body RequestBody body, @Path(value = "accountId") String accountId, @Path(value = "userId") String userId);

    @POST("feeds/event/team/status/")
    Call<JsonElement> getTeamStatus(@Body RequestBody body);

    @POST("feeds/polls/get/")
    Call<JsonElement> getPolls(@Body RequestBody body);

    /**
     * The leading slash resolves this from the host root, like the leave and mis endpoints.
     */
    @POST("/members-directory/grid-details/")
    Call<JsonElement> getMembersGrid(@Body RequestBody body);

    @POST("feeds/profile-data/")
    Call<JsonElement> getProfileData(@Body RequestBody body);

    @POST("feeds/channels/")
    Call<JsonElement> getChannels(@Body RequestBody body);

    /**
     * Same endpoint as getMisDashboard, returned as an Observable instead of Call.
     */
    @POST("/mis/dashboard-data/")
    Observable<DashboardResponse> getMisDashboardRx(@Body RequestBody body);

    @POST("feeds/social-interests/")
    Call<JsonElement> getSocialInterests(@Body RequestBody body);

    @POST("feeds/members/")
    Call<JsonElement> getMembers(@Body RequestBody body);

    @POST("feeds/events/get/")
    Call<JsonElement> getEvents(@Body RequestBody body);

    @POST("feeds/profile/images/get/")
    Call<JsonElement> getProfileImages(@Body RequestBody body);

    /**
     * Decoded straight into DashboardResponse by the Gson converter instead of being left as a
     * JsonElement.
     */
    @POST("/mis/dashboard-data/")
    Call<DashboardResponse> getMisDashboard(@Body RequestBody body);

    @POST("feeds/wall/")
    Call<JsonElement> getWall(@Body RequestBody body);

    @POST("feeds/choose-members/")
    Call<JsonElement> getChooseMembers(@Body RequestBody body);

    @POST("feeds/groups/")
    Call<JsonElement> getGroups(@Body RequestBody body);

    @POST("/leave/team-users/")
    Call<JsonElement> getLeaveTeamUsers(@Body RequestBody body);

    @POST("feeds/list/")
    Call<JsonElement> postBulkData(@Body RequestBody body);

    @POST("feeds/get/")
    Call<JsonElement> getFeeds(@Body RequestBody body);

    @POST("feeds/profile/get/")
    Call<JsonElement> getProfileFeeds(@Body RequestBody body);

    @POST("feeds/suggestions/submit/")
    Call<JsonElement> submitForm(@Body RequestBody body);

    @POST("/leave/user-profiles/")
    Call<JsonElement> fetchUserProfiles(@Body RequestBody body);
}
