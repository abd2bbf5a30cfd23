/*
 * Turns Gson feed items into BaseFeedsModel subclasses by their type member: post becomes
 * TextPostModel, event becomes EventPostModel and poll becomes PollPostModel. Any other type is
 * dropped, or makes parseFeed return null. parseFeeds may put a NewPostModel placeholder first,
 * depending on the account, and sets hideOnHome on each item. parseFeedsSimple adds the
 * placeholder on a flag and strips event tags. buildNewPostModel fills the placeholder's owner
 * from the current account.
 */
package mobi.calrono.app.feedapi;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feedsV2.ApiPayload;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.feedsV2.models.NewPostModel;
import mobi.calrono.app.feedsV2.models.Owner;
import mobi.calrono.app.feedsV2.models.PollPostModel;
import mobi.calrono.app.feedsV2.models.TextPostModel;

import org.json.JSONObject;

public class FeedParser {

    /**
     * The placeholder goes first only when isFirstHit is true and shouldIncludeFeed agrees, so
     * later pages never repeat it. Otherwise the output keeps the input order.
     */
    public static List<BaseFeedsModel> parseFeeds(JsonArray list, boolean isFirstHit, ApiPayload apiPayload, JsonObject account) {
        List<BaseFeedsModel> newFeeds = new ArrayList<>();

        if(isFirstHit && shouldIncludeFeed(account, apiPayload)){
            newFeeds.add(buildNewPostModel(apiPayload));
        }

        for (JsonElement feed : list) {
            // A feed with no type member makes get return null and getAsString throw, which aborts
            // the whole list.
            String type = feed.getAsJsonObject().get("type").getAsString();
            switch (type) {
                case "post":
                    Log.v("error_feed", feed.toString());

                    TextPostModel textPostModel = new Gson().fromJson(feed, TextPostModel.class);
                    // The value depends only on account, so every item in one call gets the same
                    // one.
                    textPostModel.setHideOnHome(isHiddenOnHome(account));

                    newFeeds.add(textPostModel);
                    break;
                case "event":

                    EventPostModel eventPostModel = new Gson().fromJson(feed, EventPostModel.class);
                    eventPostModel.setHideOnHome(isHiddenOnHome(account));

                    newFeeds.add(eventPostModel);
                    break;
                case "poll":
                    PollPostModel pollPostModel = new Gson().fromJson(feed, PollPostModel.class);
                    pollPostModel.setHideOnHome(isHiddenOnHome(account));
                    newFeeds.add(pollPostModel);
                    break;
            }
        }
        return newFeeds;
    }

    /**
     * Returns true only for a channel account whose admin is false. An admin channel, any other
     * type, or a null account or type gives false. A channel account must carry admin, or get
     * returns null and the call throws.
     */
    private static boolean isHiddenOnHome(JsonObject account) {
        if(account != null) {
            if (account.get("type") != null) {
                return account.get("type") != null && account.get("type").getAsString().equals("channel") && !account.get("admin").getAsBoolean();
            }
        }
        return false;
    }

    /**
     * Does not consult an account or set hideOnHome. The placeholder is built without a payload,
     * so its postedIn and id stay unset.
     */
    public static List<BaseFeedsModel> parseFeedsSimple(JsonArray feeds, boolean hasNewPost) {
        List<BaseFeedsModel> newFeeds = new ArrayList<>();

        if(hasNewPost)
            newFeeds.add(0, buildNewPostModel(null));

        for (JsonElement feed : feeds) {
            String type = feed.getAsJsonObject().get("type").getAsString();
            switch (type) {
                case "post":
                    newFeeds.add(new Gson().fromJson(feed, TextPostModel.class));
                    break;
                case "event":
                    // Unlike parseFeeds, this path removes "tags" from events before mapping
                    // them.
                    feed.getAsJsonObject().remove("tags");
                    newFeeds.add(new Gson().fromJson(feed, EventPostModel.class));
                    break;
                case "poll":
                    newFeeds.add(new Gson().fromJson(feed, PollPostModel.class));
                    break;
            }
        }
        return newFeeds;
    }

    public static BaseFeedsModel parseFeed(JsonObject feed) {
        String type = feed.get("type").getAsString();
        switch (type) {
            case "post":
                return new Gson().fromJson(feed, TextPostModel.class);
            case "event":
                feed.getAsJsonObject().remove("tags");
                return new Gson().fromJson(feed, EventPostModel.class);
            case "poll":
                return new Gson().fromJson(feed, PollPostModel.class);
        }
        // An unrecognised type returns null, so callers must check the result before using it.
        return null;
    }

    /**
     * Returns true for a channel with admin true, any group or event account, or a user account
     * whose _id equals payload.getName(). Every other case, including a null account or a missing
     * type, gives false. The user branch needs a non-null payload with a non-null name, or it
     * throws.
     */
    private static boolean shouldIncludeFeed(JsonObject account, ApiPayload payload){
        if(account != null) {
            if (account.get("type") != null){
                if(account.get("type").getAsString().equals("channel") && account.get("admin").getAsBoolean()){
                    return true;
                }else if(account.get("type").getAsString().equals("group") || account.get("type").getAsString().equals("event")){
                    return true;
                }else if(account.get("type").getAsString().equals("user")){
                        return payload.getName().equals(account.get("_id").getAsString());
                }
            }
        }
        return false;
    }

    /**
     * Always typed newPost, with the current account's user as owner; FeedUtils' JSONObject
     * reaches Gson through its string form. postedIn and _id are copied only when both body and
     * its payload exist.
     */
    public static NewPostModel buildNewPostModel(ApiPayload body){
        NewPostModel newPostModel = new NewPostModel();
        newPostModel.setType("newPost");

        JSONObject userJson = FeedUtils.buildUserJson(CalronoApplication.getInstance().getApplicationContext(), FeedUtils.getCurrentAccountId(CalronoApplication.getInstance().getApplicationContext()));
        Owner user = new Gson().fromJson(userJson.toString(), Owner.class);
        newPostModel.setOwner(user);

        if(body != null && body.getPayload() != null) {
            newPostModel.setPostedIn(body.getPayload().optString("postedIn"));
            newPostModel.setId(body.getPayload().optString("_id"));
        }

        return newPostModel;
    }
}
