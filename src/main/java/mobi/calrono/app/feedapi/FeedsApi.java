package mobi.calrono.app.feedapi;

import c.f.f.JsonElement;

import e.d.h_2;

import j.RequestBody;

import m.Call;
import m.b.Body;
import m.b.POST;
import m.b.Path;

import mobi.calrono.app.misdashboard.DashboardResponse;

/**
 * Paths without a leading slash resolve under the base URL path. Paths with one start at the host
 * root.
 */
public interface FeedsApi {
    @POST("feeds/pin/get/")
    Call<JsonElement> getPinnedFeeds(@Body RequestBody body);

    @POST("feeds/{accountId}/{userId}/suggestions/")
    Call<JsonElement> getUserSuggestions(@Body RequestBody body, @Path(value = "accountId") String accountId, @Path(value = "userId") String userId);

    @POST("feeds/event/team/status/")
    Call<JsonElement> getTeamStatus(@Body RequestBody body);

    @POST("feeds/polls/get/")
    Call<JsonElement> getPolls(@Body RequestBody body);

    @POST("/members-directory/grid-details/")
    Call<JsonElement> getMembersGrid(@Body RequestBody body);

    @POST("feeds/profile-data/")
    Call<JsonElement> getProfileData(@Body RequestBody body);

    @POST("feeds/channels/")
    Call<JsonElement> getChannels(@Body RequestBody body);

    /**
     * Same endpoint as getMisDashboard, returned as h_2 instead of Call.
     */
    @POST("/mis/dashboard-data/")
    h_2<DashboardResponse> getMisDashboardRx(@Body RequestBody body);

    @POST("feeds/social-interests/")
    Call<JsonElement> getSocialInterests(@Body RequestBody body);

    @POST("feeds/members/")
    Call<JsonElement> getMembers(@Body RequestBody body);

    @POST("feeds/events/get/")
    Call<JsonElement> getEvents(@Body RequestBody body);

    @POST("feeds/profile/images/get/")
    Call<JsonElement> getProfileImages(@Body RequestBody body);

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
}
