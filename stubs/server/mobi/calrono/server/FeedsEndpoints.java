// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the endpoints of the legacy social feed (mobi.calrono.app.feeds): feeds/{accountId}/{userId}/...
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The legacy feed talks to paths of the form feeds/{accountId}/{userId}/{what}/..., with GETs
 * (the ids in the path) and multipart POSTs whose "bulkData" part holds the JSON. It shares the
 * store's lists with the feed v2 endpoints: "posts" (posts, polls and events; "user" is the
 * author, "liked_by" the user ids that like it, "channelId"/"groupId" where it was posted),
 * "channels" ("followers"/"admins" user ids) and "groups" ("members"/"admins" user ids). Comments
 * are kept in "post_comments" ("post_id", "owner", "comment", "createdAt"). Lists are paged by
 * the last item's _id in the path: the next 10 items after it, newest first. Answers carry
 * "success" and "result", as the app's callbacks read them.
 */
public final class FeedsEndpoints implements Endpoints {
    static final int PAGE = 10;

    @Override
    public void register(Server server) {
        server.routePrefix("feeds", FeedsEndpoints::handle);
        server.route("calrono/get-workflow-actions", FeedsEndpoints::workflowActions);
        server.route("calrono/workflow-action", FeedsEndpoints::workflowAction);
        server.routePrefix("profile-picture", request -> profilePicture(request, "profile-picture"));
        server.routePrefix("delete-profile-picture", request -> profilePicture(request, "delete-profile-picture"));
    }

    /**
     * profile-picture/{accountId}/{userId}/: the signed-in user's new profile picture (multipart part
     * "profile_pic_thumbnail"); delete-profile-picture/{accountId}/{userId}/ removes it.
     */
    static Reply profilePicture(Request request, String what) {
        String[] ids = request.rest().split("/");
        if (ids.length < 2 || request.store().account(ids[0]) == null) {
            return Reply.error(404, "no such profile path: " + request.path());
        }
        JSONObject signedIn = request.user();
        Call call = new Call(request, ids[0], signedIn != null ? signedIn.optString("_id", ids[1]) : ids[1], new String[]{what});
        synchronized (call.store) {
            return picture(call, what);
        }
    }

    /** A request of the legacy feed, cut into the account, the user and what follows. */
    static final class Call {
        final Request request;
        final Store store;
        final String accountId;
        final String userId;
        final String[] rest;
        final JSONObject data;

        Call(Request request, String accountId, String userId, String[] rest) {
            this.request = request;
            this.store = request.store();
            this.accountId = accountId;
            this.userId = userId;
            this.rest = rest;
            this.data = request.data();
        }

        String at(int i) {
            return i < rest.length ? rest[i] : "";
        }

        /** The path item after the given word, e.g. the id after "channel"; "" when there is none. */
        String after(int i) {
            return at(i + 1);
        }
    }

    static Reply handle(Request request) {
        String[] parts = request.rest().isEmpty() ? new String[0] : request.rest().split("/");
        List<String> kept = new ArrayList<>();
        for (String p : parts) {
            if (!p.isEmpty()) {
                kept.add(p);
            }
        }
        if (kept.size() < 3 || request.store().account(kept.get(0)) == null) {
            return Reply.error(404, "no such feed path: " + request.path());
        }
        JSONObject signedIn = request.user();
        String userId = kept.get(1);
        if (signedIn != null) {
            userId = signedIn.optString("_id", userId);
        }
        Call call = new Call(request, kept.get(0), userId, kept.subList(2, kept.size()).toArray(new String[0]));
        Store store = call.store;
        synchronized (store) {
            return route(call);
        }
    }

    static Reply route(Call c) {
        String what = c.at(0);
        switch (what) {
            case "wall":
                return posts(c, c.after(0), post -> !"event".equals(post.optString("type")) && !post.optBoolean("hideOnHome"));
            case "polls":
                return posts(c, c.after(0), post -> "poll".equals(post.optString("type")));
            case "events":
                return events(c);
            case "profile":
                return profile(c);
            case "post":
                return newPost(c, "post");
            case "poll":
                return newPost(c, "poll");
            case "event":
                return saveEvent(c);
            case "channels":
                return channels(c);
            case "channel":
                if (c.at(1).equals("followers")) {
                    return channelFollowers(c, c.at(2), c.at(3));
                }
                return saveChannel(c, c.at(1));
            case "delete-channel":
                return deleteChannel(c, c.at(1));
            case "follow":
                if (c.at(1).equals("channel")) {
                    return followChannel(c, c.at(2));
                }
                return followUser(c, c.at(1));
            case "groups":
                return groups(c);
            case "group":
                if (c.at(1).equals("members")) {
                    return groupMembers(c, c.at(2), c.at(3));
                }
                if (c.at(1).equals("exit")) {
                    return exitGroup(c, c.at(2));
                }
                return saveGroup(c, c.at(1));
            case "add-members":
                return changeMembers(c, true);
            case "remove-members":
                return changeMembers(c, false);
            case "followers":
            case "following":
                return followList(c, what, c.at(1), c.at(2));
            case "choose-members":
                return chooseMembers(c);
            case "search":
                return search(c);
            case "hashtag":
                return hashtag(c, c.at(1));
            case "cover-picture":
            case "delete-cover-picture":
            case "delete-profile-picture":
                return picture(c, what);
            case "image":
                return image(c, c.at(1));
            default:
                return postAction(c);
        }
    }

    // ---- posts ----

    interface Filter {
        boolean keep(JSONObject post);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static boolean sameAccount(Call c, JSONObject record) {
        String account = record.optString("account_id", record.optString("account", c.accountId));
        return c.accountId.equals(account);
    }

    /** The newest-first page after the item with id afterId (all items when afterId is ""). */
    static JSONArray page(Call c, String list, String afterId, Filter keep) {
        List<JSONObject> all = new ArrayList<>();
        JSONArray records = c.store.list(list);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && sameAccount(c, record) && keep.keep(record)) {
                all.add(record);
            }
        }
        all.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("seq_id")).reversed());
        int start = 0;
        if (!afterId.isEmpty()) {
            start = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (afterId.equals(all.get(i).optString("_id"))) {
                    start = i + 1;
                    break;
                }
            }
        }
        JSONArray out = new JSONArray();
        for (int i = start; i < all.size() && out.length() < PAGE; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    static JSONObject userView(Call c, String id) {
        JSONObject user = c.store.find("users", "_id", id);
        JSONObject view = new JSONObject();
        Reply.put(view, "_id", id);
        if (user != null) {
            String name = (user.optString("firstname") + " " + user.optString("lastname")).trim();
            Reply.put(view, "name", name.isEmpty() ? user.optString("name") : name);
            // As the app reads it (optString, and a String in the post models): the titles joined.
            JSONArray titles = user.optJSONArray("designations");
            StringBuilder joined = new StringBuilder();
            for (int i = 0; titles != null && i < titles.length(); i++) {
                joined.append(i > 0 ? ", " : "").append(titles.optString(i));
            }
            Reply.put(view, "designations", joined.toString());
            Reply.put(view, "pic_color", user.optString("pic_color", "#1194F6"));
            Reply.put(view, "gender", user.optString("gender"));
            Reply.put(view, "email", user.optString("email"));
            Reply.put(view, "mobile", user.optString("mobile"));
            for (String pic : new String[]{"profile_pic_thumbnail", "profile_pic_original", "cover_pic"}) {
                if (!user.optString(pic).isEmpty()) {
                    Reply.put(view, pic, user.optString(pic));
                }
            }
        }
        return view;
    }

    /** The post as the legacy feed shows it to this user. */
    static JSONObject postView(Call c, JSONObject post) {
        JSONObject view = FeedsV2Endpoints.forViewer(c.request, post, c.userId);
        JSONObject owner = post.optJSONObject("user");
        if (owner != null) {
            JSONObject full = userView(c, owner.optString("_id"));
            Reply.put(view, "owner", full.has("name") ? full : owner);
        }
        Reply.put(view, "comment_count", c.store.findAll("post_comments", "post_id", post.optString("_id")).size());
        if (!post.optString("channelId").isEmpty()) {
            JSONObject channel = c.store.find("channels", "_id", post.optString("channelId"));
            if (channel != null) {
                Reply.put(view, "channel", FeedsV2Endpoints.channelForViewer(channel, c.userId));
            }
        }
        if (!post.optString("groupId").isEmpty()) {
            JSONObject group = c.store.find("groups", "_id", post.optString("groupId"));
            if (group != null) {
                Reply.put(view, "group", groupView(c, group));
            }
        }
        // A post made in an event carries that event, as the feed v2 wall gives it.
        if (!post.optString("eventId").isEmpty()) {
            JSONObject event = c.store.find("posts", "_id", post.optString("eventId"));
            if (event != null) {
                Reply.put(view, "event", FeedsV2Endpoints.eventForViewer(event, c.userId));
            }
        }
        if ("poll".equals(post.optString("type"))) {
            pollView(c, post, view);
        }
        if ("event".equals(post.optString("type"))) {
            eventView(c, post, view);
        }
        view.remove("votes");
        view.remove("rsvp");
        return view;
    }

    static Reply postsReply(Call c, JSONArray page) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            result.put(postView(c, page.optJSONObject(i)));
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "result", result);
        Reply.put(body, "notifications", 0);
        return Reply.json(200, body);
    }

    static Reply posts(Call c, String afterId, Filter keep) {
        return postsReply(c, page(c, "posts", afterId, keep));
    }

    /** feeds/A/U/post/ and feeds/A/U/poll/: stores the posted post, poll or event. */
    static Reply newPost(Call c, String type) {
        JSONObject data = c.data;
        JSONObject post = new JSONObject();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Reply.put(post, key, data.opt(key));
        }
        post.remove("_id");
        post.remove("isLocal");
        post.remove("owner");
        post.remove("liked");
        post.remove("liked_count");
        post.remove("comment_count");
        Reply.put(post, "type", data.optString("type", type).isEmpty() ? type : data.optString("type", type));
        Reply.put(post, "account_id", c.accountId);
        Reply.put(post, "user", userView(c, c.userId));
        Reply.put(post, "liked_by", new JSONArray());
        Reply.put(post, "createdAt", now());
        Reply.put(post, "seq_id", FeedsV2Endpoints.nextSeq(c.store));
        String channelId = data.optString("channel_id", data.optString("channelId"));
        String groupId = data.optString("group_id", data.optString("groupId"));
        if (!channelId.isEmpty()) {
            Reply.put(post, "channelId", channelId);
        }
        if (!groupId.isEmpty()) {
            Reply.put(post, "groupId", groupId);
        }
        // Uploaded pictures become image URLs of this server; each document (a part named by its
        // entry's local "filepath") is kept as a file of this server that its entry links to.
        AppsEndpoints.keepFiles(c.request, post.opt("docs"));
        JSONArray images = new JSONArray();
        for (String name : c.request.parts().keySet()) {
            Request.Part part = c.request.part(name);
            if (part.fileName != null && name.startsWith("file")) {
                String id = c.store.newId("image");
                JSONObject image = new JSONObject();
                Reply.put(image, "_id", id);
                Reply.put(image, "account_id", c.accountId);
                Reply.put(image, "content_type", part.contentType == null ? "image/jpeg" : part.contentType);
                Reply.put(image, "data", java.util.Base64.getEncoder().encodeToString(part.data));
                c.store.add("feed_images", image);
                images.put(c.request.server().url() + "feeds/" + c.accountId + "/" + c.userId + "/image/" + id + "/");
            }
        }
        if (images.length() > 0) {
            Reply.put(post, "images", images);
        } else {
            post.remove("images");
        }
        if (c.request.part("audio") != null) {
            // The recording is kept like the pictures; the app plays the URL that "audios" names.
            Reply.put(post, "audios", new JSONArray().put(storedImage(c, c.request.part("audio"))));
            post.remove("voice");
            post.remove("audio");
        }
        if ("poll".equals(post.optString("type"))) {
            Reply.put(post, "votes", new JSONObject());
        }
        c.store.add("posts", post);
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "_id", post.optString("_id"));
        Reply.put(body, "temp_id", data.optString("temp_id"));
        Reply.put(body, "result", postView(c, post));
        return Reply.json(200, body);
    }

    /**
     * A refusal for a post, channel or group that no longer exists: the app's screens show its "reason"
     * and close (PostSubmitCallback, CommentsResponseHandler, FeedHomeLoadCallback ...).
     */
    static Reply gone(String what) {
        JSONObject body = new JSONObject();
        Reply.put(body, "success", false);
        Reply.put(body, "status", "NOT-FOUND");
        Reply.put(body, "reason", "This " + what + " is no longer available");
        return Reply.json(200, body);
    }

    /** feeds/A/U/{postId}/...: like, unlike, likes, get, delete, disable, enable, comments, votes. */
    static Reply postAction(Call c) {
        String postId = c.at(0);
        JSONObject post = c.store.find("posts", "_id", postId);
        String action = c.at(1);
        if (post == null || !sameAccount(c, post)) {
            return gone("post");
        }
        switch (action) {
            case "like":
            case "unlike": {
                JSONArray likes = post.optJSONArray("liked_by");
                likes = FeedsV2Endpoints.without(likes, c.userId);
                if (action.equals("like")) {
                    likes.put(c.userId);
                }
                Reply.put(post, "liked_by", likes);
                return Reply.ok(postView(c, post));
            }
            case "likes": {
                JSONArray likes = post.optJSONArray("liked_by");
                JSONArray users = new JSONArray();
                for (int i = 0; likes != null && i < likes.length(); i++) {
                    JSONObject user = userView(c, likes.optString(i));
                    Reply.put(user, "following", isFollowing(c, likes.optString(i)));
                    users.put(user);
                }
                JSONObject body = new JSONObject();
                Reply.put(body, "success", true);
                Reply.put(body, "result", pageAfter(users, c.at(2)));
                Reply.put(body, "total_count", users.length());
                return Reply.json(200, body);
            }
            case "get":
                return Reply.ok(postView(c, post));
            case "delete":
                c.store.remove("posts", "_id", postId);
                c.store.remove("post_comments", "post_id", postId);
                return Reply.ok(null);
            case "disable":
            case "enable":
                Reply.put(post, "disabled", action.equals("disable"));
                return Reply.ok(postView(c, post));
            case "cancel":
                Reply.put(post, "canceled", true);
                return Reply.ok(postView(c, post));
            case "comments":
                return comments(c, post);
            case "comment":
                return comment(c, post, c.at(2), c.at(3));
            case "going":
            case "maybe":
            case "ngoing":
                return rsvp(c, post, action);
            case "goinglist":
            case "maybelist":
            case "invitedlist":
                return rsvpList(c, post, action);
            default:
                if (c.at(2).equals("vote")) {
                    return vote(c, post, action);
                }
                return Reply.error(404, "no such post action: " + action);
        }
    }

    // ---- comments ----

    static JSONObject commentView(Call c, JSONObject comment) {
        JSONObject view = FeedsV2Endpoints.copyOf(comment);
        Reply.put(view, "owner", userView(c, comment.optString("owner_id")));
        return view;
    }

    static Reply commentList(Call c, String parentKey, String parentId, String ownerId, boolean disabled) {
        List<JSONObject> all = c.store.findAll("post_comments", parentKey, parentId);
        all.sort(Comparator.comparingLong(o -> o.optLong("seq_id")));
        JSONArray result = new JSONArray();
        for (JSONObject comment : all) {
            result.put(commentView(c, comment));
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "result", result);
        Reply.put(body, "total_count", result.length());
        Reply.put(body, "owner_id", ownerId);
        Reply.put(body, "disabled", disabled);
        return Reply.json(200, body);
    }

    static Reply comments(Call c, JSONObject post) {
        JSONObject owner = post.optJSONObject("user");
        return commentList(c, "post_id", post.optString("_id"), owner == null ? "" : owner.optString("_id"), post.optBoolean("disabled"));
    }

    /**
     * comment/: a new comment (or, with "action" DELETE and "commentId", a removal);
     * comment/{id}/: an edit of the comment's text; comment/{id}/delete/: a removal.
     */
    static Reply comment(Call c, JSONObject post, String commentId, String sub) {
        return saveComment(c, "post_id", post.optString("_id"), commentId, sub);
    }

    static Reply saveComment(Call c, String parentKey, String parentId, String commentId, String sub) {
        JSONObject data = c.data;
        if (commentId.isEmpty() && "DELETE".equalsIgnoreCase(data.optString("action")) && !data.optString("commentId").isEmpty()) {
            commentId = data.optString("commentId");
            sub = "delete";
        }
        if (!commentId.isEmpty()) {
            JSONObject existing = c.store.find("post_comments", "_id", commentId);
            if (existing == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            if (sub.equals("delete")) {
                c.store.remove("post_comments", "_id", commentId);
                Reply.put(body, "deleted", true);
                Reply.put(body, "comment_id", commentId);
                Reply.put(body, "result", commentView(c, existing));
            } else {
                Reply.put(existing, "comment", data.optString("comment", existing.optString("comment")));
                Reply.put(existing, "tags", data.optJSONArray("tags"));
                Reply.put(body, "updated", true);
                Reply.put(body, "result", commentView(c, existing));
            }
            return Reply.json(200, body);
        }
        JSONObject comment = new JSONObject();
        Reply.put(comment, parentKey, parentId);
        Reply.put(comment, "account_id", c.accountId);
        Reply.put(comment, "owner_id", c.userId);
        Reply.put(comment, "comment", data.optString("comment"));
        Reply.put(comment, "temp_id", data.optString("temp_id"));
        if (data.has("tags")) {
            Reply.put(comment, "tags", data.optJSONArray("tags"));
        }
        Reply.put(comment, "createdAt", now());
        Reply.put(comment, "seq_id", FeedsV2Endpoints.nextSeq(c.store));
        c.store.add("post_comments", comment);
        return Reply.ok(commentView(c, comment));
    }

    /** calrono/get-workflow-actions/: the discussion of an app report (bulkData appId, _id). */
    static Reply workflowActions(Request request) {
        JSONObject data = request.data();
        JSONObject user = request.user();
        String userId = user != null ? user.optString("_id") : data.optString("userId");
        Store store = request.store();
        synchronized (store) {
            Call c = new Call(request, data.optString("accountId", user == null ? "" : user.optString("account")), userId, new String[0]);
            return commentList(c, "report_id", data.optString("appId") + "/" + data.optString("_id"), "", false);
        }
    }

    /** calrono/workflow-action/: a comment on an app report, or its removal. */
    static Reply workflowAction(Request request) {
        JSONObject data = request.data();
        JSONObject user = request.user();
        String userId = user != null ? user.optString("_id") : data.optString("userId");
        Store store = request.store();
        synchronized (store) {
            Call c = new Call(request, data.optString("accountId", user == null ? "" : user.optString("account")), userId, new String[0]);
            return saveComment(c, "report_id", data.optString("appId") + "/" + data.optString("_id"), "", "");
        }
    }

    // ---- polls and events ----

    static void pollView(Call c, JSONObject post, JSONObject view) {
        JSONObject votes = post.optJSONObject("votes");
        JSONArray options = post.optJSONArray("options");
        JSONArray counted = new JSONArray();
        int total = 0;
        boolean voted = false;
        for (int i = 0; options != null && i < options.length(); i++) {
            Object option = options.opt(i);
            JSONObject item = option instanceof JSONObject ? FeedsV2Endpoints.copyOf((JSONObject) option) : new JSONObject();
            if (!(option instanceof JSONObject)) {
                Reply.put(item, "option", String.valueOf(option));
            }
            JSONArray voters = votes == null ? null : votes.optJSONArray(String.valueOf(i));
            int count = voters == null ? 0 : voters.length();
            total += count;
            voted = voted || FeedsV2Endpoints.contains(voters, c.userId);
            Reply.put(item, "votes", count);
            Reply.put(item, "voted", FeedsV2Endpoints.contains(voters, c.userId));
            counted.put(item);
        }
        Reply.put(view, "options", counted);
        Reply.put(view, "total_votes", total);
        Reply.put(view, "voted", voted);
        Reply.put(view, "can_vote", !voted);
        // From the end date (dd-MM-yyyy HH:mm[:ss]): "expired" once it has passed, else the whole days
        // left; a poll without one keeps the time left it was stored with ("" when none: open).
        String end = sortable(post.optString("end_date"));
        Reply.put(view, "time_left", post.optString("time_left"));
        try {
            if (!end.isEmpty()) {
                long left = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).parse(end).getTime() - System.currentTimeMillis();
                Reply.put(view, "time_left", left <= 0 ? "expired" : left / 86_400_000L + " days left");
            }
        } catch (java.text.ParseException e) {
            // an unreadable end date is read as no end date
        }
    }

    /** feeds/A/U/{pollId}/{option}/vote/: one vote per user; a new vote replaces the old one. */
    static Reply vote(Call c, JSONObject post, String option) {
        JSONObject votes = post.optJSONObject("votes");
        if (votes == null) {
            votes = new JSONObject();
            Reply.put(post, "votes", votes);
        }
        if (!post.optBoolean("allow_multiple_options")) {
            for (Iterator<String> keys = votes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Reply.put(votes, key, FeedsV2Endpoints.without(votes.optJSONArray(key), c.userId));
            }
        }
        JSONArray voters = votes.optJSONArray(option);
        voters = FeedsV2Endpoints.without(voters, c.userId);
        voters.put(c.userId);
        Reply.put(votes, option, voters);
        return Reply.ok(postView(c, post));
    }

    static void eventView(Call c, JSONObject post, JSONObject view) {
        JSONObject rsvp = post.optJSONObject("rsvp");
        int going = 0, maybe = 0;
        for (Iterator<String> keys = rsvp == null ? new ArrayList<String>().iterator() : rsvp.keys(); keys.hasNext(); ) {
            String status = rsvp.optString(keys.next());
            if (status.equals("going")) {
                going++;
            } else if (status.equals("maybe")) {
                maybe++;
            }
        }
        Reply.put(view, "going_count", going);
        Reply.put(view, "maybe_count", maybe);
        JSONArray invited = post.optJSONArray("invited_ids");
        Reply.put(view, "invited_count", invited == null ? 0 : invited.length());
        // EventDetails asks "Are you going?" while the event has no status for the user.
        if (rsvp != null && rsvp.has(c.userId)) {
            Reply.put(view, "status", rsvp.optString(c.userId));
        }
    }

    static Reply events(Call c) {
        boolean upcoming = c.at(1).equals("upcoming");
        String today = new SimpleDateFormat("yyyyMMddHHmm", Locale.US).format(new Date());
        return posts(c, c.at(2), post -> {
            if (!"event".equals(post.optString("type"))) {
                return false;
            }
            String end = sortable(post.optString("end_date", post.optString("start_date")));
            return upcoming == (end.isEmpty() || end.compareTo(today) >= 0);
        });
    }

    /** "dd-MM-yyyy HH:mm[:ss]" as "yyyyMMddHHmm", so dates compare as text; "" when unreadable. */
    static String sortable(String date) {
        String[] dateTime = date.trim().split(" ");
        String[] dmy = dateTime[0].split("-");
        if (dmy.length != 3) {
            return "";
        }
        String time = dateTime.length > 1 ? dateTime[1].replace(":", "") : "0000";
        return dmy[2] + dmy[1] + dmy[0] + (time + "0000").substring(0, 4);
    }

    /** feeds/A/U/event/ creates an event; feeds/A/U/event/{id}/ edits it. */
    static Reply saveEvent(Call c) {
        String eventId = c.at(1);
        if (eventId.isEmpty()) {
            JSONArray invited = c.data.optJSONArray("invited");
            Reply reply = newPost(c, "event");
            JSONObject created = c.store.find("posts", "_id", ((JSONObject) Request.parseJson(reply.body())).optString("_id"));
            if (created != null) {
                Reply.put(created, "type", "event");
                // The creator's own answer (NewEventActivity sends "status": "going") is the event's first RSVP.
                JSONObject rsvp = new JSONObject();
                if (!c.data.optString("status").isEmpty()) {
                    Reply.put(rsvp, c.userId, created.remove("status"));
                }
                Reply.put(created, "rsvp", rsvp);
                Reply.put(created, "invited_ids", invited == null ? new JSONArray() : invited);
                JSONObject body = (JSONObject) Request.parseJson(reply.body());
                Reply.put(body, "result", postView(c, created));
                return Reply.json(200, body);
            }
            return reply;
        }
        JSONObject event = c.store.find("posts", "_id", eventId);
        if (event == null) {
            return Reply.refuse("NOT-FOUND");
        }
        for (Iterator<String> keys = c.data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("_id") && !key.equals("owner") && !key.equals("isLocal")) {
                Reply.put(event, key, c.data.opt(key));
            }
        }
        return Reply.ok(postView(c, event));
    }

    static Reply rsvp(Call c, JSONObject event, String status) {
        JSONObject rsvp = event.optJSONObject("rsvp");
        if (rsvp == null) {
            rsvp = new JSONObject();
            Reply.put(event, "rsvp", rsvp);
        }
        Reply.put(rsvp, c.userId, status);
        return Reply.ok(postView(c, event));
    }

    static Reply rsvpList(Call c, JSONObject event, String list) {
        JSONArray users = new JSONArray();
        if (list.equals("invitedlist")) {
            JSONArray invited = event.optJSONArray("invited_ids");
            for (int i = 0; invited != null && i < invited.length(); i++) {
                Object entry = invited.opt(i);
                users.put(userView(c, entry instanceof JSONObject ? ((JSONObject) entry).optString("_id") : String.valueOf(entry)));
            }
        } else {
            String wanted = list.equals("goinglist") ? "going" : "maybe";
            JSONObject rsvp = event.optJSONObject("rsvp");
            for (Iterator<String> keys = rsvp == null ? new ArrayList<String>().iterator() : rsvp.keys(); keys.hasNext(); ) {
                String userId = keys.next();
                if (wanted.equals(rsvp.optString(userId))) {
                    users.put(userView(c, userId));
                }
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "result", pageAfter(users, c.at(2)));
        Reply.put(body, "total_count", users.length());
        return Reply.json(200, body);
    }

    /** The next PAGE users after the one with id afterId (from the start when afterId is ""), as the app's list screens page them. */
    static JSONArray pageAfter(JSONArray users, String afterId) {
        JSONArray out = new JSONArray();
        boolean started = afterId.isEmpty();
        for (int i = 0; i < users.length() && out.length() < PAGE; i++) {
            if (started) {
                out.put(users.opt(i));
            } else {
                started = afterId.equals(users.optJSONObject(i).optString("_id"));
            }
        }
        return out;
    }

    // ---- profiles, follows ----

    static boolean isFollowing(Call c, String userId) {
        JSONObject follows = c.store.object("user_follows");
        return FeedsV2Endpoints.contains(follows.optJSONArray(c.userId), userId);
    }

    /** feeds/A/U/profile/{user|channel|group}/{id}/[lastId/]: the profile and its posts. */
    static Reply profile(Call c) {
        String kind = c.at(1);
        String id = c.at(2);
        String afterId = c.at(3);
        JSONObject profile;
        JSONArray page;
        if (kind.equals("channel")) {
            JSONObject channel = c.store.find("channels", "_id", id);
            if (channel == null) {
                return gone("channel");
            }
            profile = FeedsV2Endpoints.channelForViewer(channel, c.userId);
            page = page(c, "posts", afterId, post -> id.equals(post.optString("channelId")));
        } else if (kind.equals("group")) {
            JSONObject group = c.store.find("groups", "_id", id);
            if (group == null) {
                return gone("group");
            }
            profile = groupView(c, group);
            page = page(c, "posts", afterId, post -> id.equals(post.optString("groupId")));
        } else {
            String userId = id.isEmpty() ? c.userId : id;
            profile = userView(c, userId);
            JSONObject follows = c.store.object("user_follows");
            int followers = 0;
            for (Iterator<String> keys = follows.keys(); keys.hasNext(); ) {
                if (FeedsV2Endpoints.contains(follows.optJSONArray(keys.next()), userId)) {
                    followers++;
                }
            }
            JSONArray following = follows.optJSONArray(userId);
            Reply.put(profile, "type", "user");
            Reply.put(profile, "followers", followers);
            Reply.put(profile, "following_count", following == null ? 0 : following.length());
            Reply.put(profile, "following", isFollowing(c, userId));
            // The profile page shows the designations, e-mail and mobile of a profile_data of template 0
            // (template 1 is a map of fields, which this store does not keep).
            Reply.put(profile, "profile_data", Reply.put(new JSONObject(), "template", 0));
            page = page(c, "posts", afterId, post -> {
                JSONObject owner = post.optJSONObject("user");
                return owner != null && userId.equals(owner.optString("_id")) && post.optString("channelId").isEmpty()
                        && post.optString("groupId").isEmpty();
            });
        }
        if (kind.equals("channel")) {
            Reply.put(profile, "type", profile.optString("type", "channel"));
        } else if (kind.equals("group")) {
            Reply.put(profile, "type", "group");
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            result.put(postView(c, page.optJSONObject(i)));
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "result", result);
        Reply.put(body, "profile", profile);
        return Reply.json(200, body);
    }

    /** feeds/A/U/follow/{userId}/: follows the user, or stops following when already following. */
    static Reply followUser(Call c, String userId) {
        JSONObject follows = c.store.object("user_follows");
        JSONArray mine = follows.optJSONArray(c.userId);
        boolean following = FeedsV2Endpoints.contains(mine, userId);
        mine = FeedsV2Endpoints.without(mine, userId);
        if (!following) {
            mine.put(userId);
        }
        Reply.put(follows, c.userId, mine);
        JSONObject result = userView(c, userId);
        Reply.put(result, "following", !following);
        return Reply.ok(result);
    }

    /** feeds/A/U/followers/{userId}/[lastId/] and feeds/A/U/following/{userId}/[lastId/]. */
    static Reply followList(Call c, String which, String userId, String afterId) {
        JSONObject follows = c.store.object("user_follows");
        JSONArray users = new JSONArray();
        if (which.equals("following")) {
            JSONArray ids = follows.optJSONArray(userId);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                users.put(userView(c, ids.optString(i)));
            }
        } else {
            for (Iterator<String> keys = follows.keys(); keys.hasNext(); ) {
                String follower = keys.next();
                if (FeedsV2Endpoints.contains(follows.optJSONArray(follower), userId)) {
                    users.put(userView(c, follower));
                }
            }
        }
        for (int i = 0; i < users.length(); i++) {
            Reply.put(users.optJSONObject(i), "following", isFollowing(c, users.optJSONObject(i).optString("_id")));
        }
        return Reply.ok(pageAfter(users, afterId));
    }

    // ---- channels ----

    static Reply channels(Call c) {
        String afterId = c.at(1);
        JSONArray page = page(c, "channels", afterId, channel -> true);
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            result.put(FeedsV2Endpoints.channelForViewer(page.optJSONObject(i), c.userId));
        }
        return Reply.ok(result);
    }

    /** feeds/A/U/channel/ creates a channel (the creator is its admin and follower); channel/{id}/ edits it. */
    static Reply saveChannel(Call c, String channelId) {
        JSONObject data = c.data;
        JSONObject channel;
        if (channelId.isEmpty()) {
            if (!c.store.findAll("channels", "hashtag", data.optString("hashtag")).isEmpty() && !data.optString("hashtag").isEmpty()) {
                JSONObject body = new JSONObject();
                Reply.put(body, "success", false);
                Reply.put(body, "reason", "This hashtag is already taken");
                return Reply.json(200, body);
            }
            channel = new JSONObject();
            Reply.put(channel, "account_id", c.accountId);
            Reply.put(channel, "user_id", c.userId);
            Reply.put(channel, "followers", new JSONArray().put(c.userId));
            JSONArray admins = new JSONArray().put(c.userId);
            JSONArray extraAdmins = data.optJSONArray("admins");
            for (int i = 0; extraAdmins != null && i < extraAdmins.length(); i++) {
                if (!FeedsV2Endpoints.contains(admins, extraAdmins.optString(i))) {
                    admins.put(extraAdmins.optString(i));
                }
            }
            Reply.put(channel, "admins", admins);
            Reply.put(channel, "type", "channel");
            Reply.put(channel, "seq_id", FeedsV2Endpoints.nextSeq(c.store));
            c.store.add("channels", channel);
        } else {
            channel = c.store.find("channels", "_id", channelId);
            if (channel == null) {
                return Reply.refuse("NOT-FOUND");
            }
        }
        for (String key : new String[]{"name", "description", "category", "hashtag", "privacy", "cover_pic_id"}) {
            if (data.has(key)) {
                Reply.put(channel, key, data.opt(key));
            }
        }
        for (String key : new String[]{"profile_pic_thumbnail", "cover_pic"}) {
            if (c.request.part(key) != null) {
                Reply.put(channel, key, storedImage(c, c.request.part(key)));
                if (key.equals("profile_pic_thumbnail")) {
                    Reply.put(channel, "profile_pic_original", channel.optString(key));
                }
            }
        }
        return Reply.ok(FeedsV2Endpoints.channelForViewer(channel, c.userId));
    }

    static String storedImage(Call c, Request.Part part) {
        String id = c.store.newId("image");
        JSONObject image = new JSONObject();
        Reply.put(image, "_id", id);
        Reply.put(image, "account_id", c.accountId);
        Reply.put(image, "content_type", part.contentType == null ? "image/jpeg" : part.contentType);
        Reply.put(image, "data", java.util.Base64.getEncoder().encodeToString(part.data));
        c.store.add("feed_images", image);
        return c.request.server().url() + "feeds/" + c.accountId + "/" + c.userId + "/image/" + id + "/";
    }

    /** feeds/A/U/image/{id}/: an uploaded picture itself, as the post's, cover's or profile's image URL names it. */
    static Reply image(Call c, String id) {
        JSONObject image = c.store.find("feed_images", "_id", id);
        if (image == null || !sameAccount(c, image)) {
            return Reply.error(404, "no such image: " + id);
        }
        return Reply.bytes(200, java.util.Base64.getDecoder().decode(image.optString("data")), image.optString("content_type"));
    }

    static Reply deleteChannel(Call c, String channelId) {
        JSONObject channel = c.store.find("channels", "_id", channelId);
        if (channel == null || !FeedsV2Endpoints.contains(channel.optJSONArray("admins"), c.userId)) {
            return Reply.refuse("NOT-ALLOWED");
        }
        c.store.remove("channels", "_id", channelId);
        return Reply.ok(null);
    }

    /** feeds/A/U/follow/channel/{id}/: follows the channel, or unfollows when following already. */
    static Reply followChannel(Call c, String channelId) {
        JSONObject channel = c.store.find("channels", "_id", channelId);
        if (channel == null) {
            return Reply.refuse("NOT-FOUND");
        }
        JSONArray followers = channel.optJSONArray("followers");
        boolean following = FeedsV2Endpoints.contains(followers, c.userId);
        followers = FeedsV2Endpoints.without(followers, c.userId);
        if (!following) {
            followers.put(c.userId);
        }
        Reply.put(channel, "followers", followers);
        return Reply.ok(FeedsV2Endpoints.channelForViewer(channel, c.userId));
    }

    static Reply channelFollowers(Call c, String channelId, String afterId) {
        JSONObject channel = c.store.find("channels", "_id", channelId);
        if (channel == null) {
            return Reply.refuse("NOT-FOUND");
        }
        JSONArray ids = channel.optJSONArray("followers");
        JSONArray admins = channel.optJSONArray("admins");
        JSONArray users = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject user = userView(c, ids.optString(i));
            Reply.put(user, "admin", FeedsV2Endpoints.contains(admins, ids.optString(i)));
            Reply.put(user, "following", isFollowing(c, ids.optString(i)));
            users.put(user);
        }
        return Reply.ok(pageAfter(users, afterId));
    }

    // ---- groups ----

    static JSONObject groupView(Call c, JSONObject group) {
        JSONObject view = FeedsV2Endpoints.copyOf(group);
        JSONArray members = group.optJSONArray("members");
        Reply.put(view, "member_count", members == null ? 0 : members.length());
        Reply.put(view, "admin", FeedsV2Endpoints.contains(group.optJSONArray("admins"), c.userId));
        view.remove("members");
        view.remove("admins");
        return view;
    }

    static Reply groups(Call c) {
        JSONArray page = page(c, "groups", c.at(1), group -> FeedsV2Endpoints.contains(group.optJSONArray("members"), c.userId));
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            result.put(groupView(c, page.optJSONObject(i)));
        }
        return Reply.ok(result);
    }

    /** feeds/A/U/group/ creates a group of the posted "members" and the creator; group/{id}/ renames it. */
    static Reply saveGroup(Call c, String groupId) {
        JSONObject data = c.data;
        JSONObject group;
        if (groupId.isEmpty()) {
            group = new JSONObject();
            Reply.put(group, "account_id", c.accountId);
            JSONArray members = new JSONArray().put(c.userId);
            JSONArray posted = data.optJSONArray("members");
            for (int i = 0; posted != null && i < posted.length(); i++) {
                Object entry = posted.opt(i);
                String id = entry instanceof JSONObject ? ((JSONObject) entry).optString("_id") : String.valueOf(entry);
                if (!id.isEmpty() && !FeedsV2Endpoints.contains(members, id)) {
                    members.put(id);
                }
            }
            Reply.put(group, "members", members);
            Reply.put(group, "admins", new JSONArray().put(c.userId));
            Reply.put(group, "seq_id", FeedsV2Endpoints.nextSeq(c.store));
            c.store.add("groups", group);
        } else {
            group = c.store.find("groups", "_id", groupId);
            if (group == null) {
                return Reply.refuse("NOT-FOUND");
            }
        }
        if (data.has("name")) {
            Reply.put(group, "name", data.optString("name"));
        }
        if (c.request.part("profile_pic_thumbnail") != null) {
            String url = storedImage(c, c.request.part("profile_pic_thumbnail"));
            Reply.put(group, "profile_pic_thumbnail", url);
            Reply.put(group, "profile_pic_original", url);
        }
        return Reply.ok(groupView(c, group));
    }

    /** feeds/A/U/group/members/{groupId}/[lastId]: the members, admins marked. */
    static Reply groupMembers(Call c, String groupId, String afterId) {
        JSONObject group = c.store.find("groups", "_id", groupId);
        if (group == null) {
            return Reply.refuse("NOT-FOUND");
        }
        JSONArray ids = group.optJSONArray("members");
        JSONArray users = new JSONArray();
        boolean started = afterId.isEmpty();
        for (int i = 0; ids != null && i < ids.length() && users.length() < PAGE; i++) {
            if (!started) {
                started = afterId.equals(ids.optString(i));
                continue;
            }
            JSONObject user = userView(c, ids.optString(i));
            Reply.put(user, "admin", FeedsV2Endpoints.contains(group.optJSONArray("admins"), ids.optString(i)));
            users.put(user);
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", "ok");
        Reply.put(body, "result", users);
        // A page after a member is added to the list on screen (GroupListCallback); the first page replaces it.
        Reply.put(body, "loadOnScroll", !afterId.isEmpty());
        return Reply.json(200, body);
    }

    /**
     * add-members/ and remove-members/: bulkData {"_id": channel or group id, "type": "channel"
     * or "group" (or "poll"/"event" for invitations), "members": [user ids], "action": "admin"
     * to change admins instead of members}.
     */
    static Reply changeMembers(Call c, boolean add) {
        JSONObject data = c.data;
        String id = data.optString("_id");
        String type = data.optString("type");
        boolean admins = "admin".equalsIgnoreCase(data.optString("action")) || "admins".equalsIgnoreCase(data.optString("action"));
        JSONObject target;
        String key;
        if (type.equals("poll") || type.equals("event")) {
            target = c.store.find("posts", "_id", id);
            key = "invited_ids";
        } else if (type.equals("group")) {
            target = c.store.find("groups", "_id", id);
            key = admins ? "admins" : "members";
        } else {
            target = c.store.find("channels", "_id", id);
            key = admins ? "admins" : "followers";
        }
        if (target == null) {
            target = c.store.find("groups", "_id", id);
            key = admins ? "admins" : "members";
        }
        if (target == null) {
            return Reply.refuse("NOT-FOUND");
        }
        JSONArray list = target.optJSONArray(key);
        JSONArray members = data.optJSONArray("members");
        JSONArray changed = new JSONArray();
        for (int i = 0; members != null && i < members.length(); i++) {
            Object entry = members.opt(i);
            String userId = entry instanceof JSONObject ? ((JSONObject) entry).optString("_id") : String.valueOf(entry);
            list = FeedsV2Endpoints.without(list, userId);
            if (add) {
                list.put(userId);
            }
            changed.put(userView(c, userId));
        }
        Reply.put(target, key, list);
        return Reply.ok(changed);
    }

    static Reply exitGroup(Call c, String groupId) {
        JSONObject group = c.store.find("groups", "_id", groupId);
        if (group == null) {
            return Reply.refuse("NOT-FOUND");
        }
        Reply.put(group, "members", FeedsV2Endpoints.without(group.optJSONArray("members"), c.userId));
        Reply.put(group, "admins", FeedsV2Endpoints.without(group.optJSONArray("admins"), c.userId));
        return Reply.ok(null);
    }

    // ---- search, hashtags, pictures ----

    /**
     * choose-members/ (bulkData {"type": "group"|"channel"|"poll"|"event", "_id", "name": text}) and its
     * pages choose-members/{type}/{id}/{lastId}/: the account's other people by name, those already in
     * the group, following the channel or invited marked "selected" (InviteSelectionActivity).
     */
    static Reply chooseMembers(Call c) {
        String type = c.rest.length > 1 ? c.at(1) : c.data.optString("type");
        String id = c.rest.length > 1 ? c.at(2) : c.data.optString("_id");
        String phrase = c.data.optString("name").toLowerCase();
        JSONArray chosen;
        if (type.equals("group")) {
            JSONObject group = c.store.find("groups", "_id", id);
            chosen = group == null ? null : group.optJSONArray("members");
        } else if (type.equals("channel")) {
            JSONObject channel = c.store.find("channels", "_id", id);
            chosen = channel == null ? null : channel.optJSONArray("followers");
        } else {
            JSONObject post = c.store.find("posts", "_id", id);
            chosen = post == null ? null : post.optJSONArray("invited_ids");
        }
        List<JSONObject> people = c.store.findAll("users", "account", c.accountId);
        JSONArray rows = new JSONArray();
        for (JSONObject user : people) {
            JSONObject view = userView(c, user.optString("_id"));
            if (!user.optString("_id").equals(c.userId) && view.optString("name").toLowerCase().contains(phrase)) {
                Reply.put(view, "selected", FeedsV2Endpoints.contains(chosen, user.optString("_id")));
                rows.put(view);
            }
        }
        return Reply.ok(pageAfter(rows, c.at(3)));
    }

    /** search/: bulkData {"search": "people"|"channel"|"group", "name": text}; answers its "type" too. */
    static Reply search(Call c) {
        String type = c.data.optString("search", c.data.optString("type", "people"));
        String phrase = c.data.optString("name", c.data.optString("phrase")).toLowerCase();
        JSONArray result = new JSONArray();
        if (type.equals("channel")) {
            JSONArray channels = c.store.list("channels");
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.optJSONObject(i);
                if (sameAccount(c, channel) && channel.optString("name").toLowerCase().contains(phrase)) {
                    result.put(FeedsV2Endpoints.channelForViewer(channel, c.userId));
                }
            }
        } else if (type.equals("group")) {
            JSONArray groups = c.store.list("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.optJSONObject(i);
                if (sameAccount(c, group) && FeedsV2Endpoints.contains(group.optJSONArray("members"), c.userId)
                        && group.optString("name").toLowerCase().contains(phrase)) {
                    result.put(groupView(c, group));
                }
            }
        } else {
            for (JSONObject user : c.store.findAll("users", "account", c.accountId)) {
                JSONObject view = userView(c, user.optString("_id"));
                if (view.optString("name").toLowerCase().contains(phrase)) {
                    Reply.put(view, "following", isFollowing(c, user.optString("_id")));
                    result.put(view);
                }
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "type", type);
        Reply.put(body, "result", result);
        return Reply.json(200, body);
    }

    /** hashtag/[channelId/]: whether the posted "hashtag" is free ("unique"; another channel's is taken). */
    static Reply hashtag(Call c, String channelId) {
        String tag = c.data.optString("hashtag");
        boolean taken = false;
        for (JSONObject channel : c.store.findAll("channels", "hashtag", tag)) {
            if (sameAccount(c, channel) && !channel.optString("_id").equals(channelId)) {
                taken = true;
            }
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", !taken);
        Reply.put(body, "available", !taken);
        Reply.put(body, "unique", !taken);
        return Reply.json(200, body);
    }

    /** cover-picture/, delete-cover-picture/[channel/{id}/], delete-profile-picture/{channel|group}/{id}/. */
    static Reply picture(Call c, String what) {
        boolean cover = what.contains("cover");
        JSONObject target;
        if (c.at(1).equals("channel")) {
            target = c.store.find("channels", "_id", c.at(2));
        } else if (c.at(1).equals("group")) {
            target = c.store.find("groups", "_id", c.at(2));
        } else {
            target = c.store.find("users", "_id", c.userId);
        }
        if (target == null) {
            return Reply.refuse("NOT-FOUND");
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "pic", cover ? "cover" : "profile");
        if (what.startsWith("delete")) {
            if (cover) {
                Reply.put(target, "cover_pic", "");
            } else {
                Reply.put(target, "profile_pic_thumbnail", "");
                Reply.put(target, "profile_pic_original", "");
            }
        } else if (c.request.part("cover_pic") != null) {
            Reply.put(target, "cover_pic", storedImage(c, c.request.part("cover_pic")));
        } else if (c.request.part("profile_pic_thumbnail") != null) {
            String stored = storedImage(c, c.request.part("profile_pic_thumbnail"));
            Reply.put(target, "profile_pic_thumbnail", stored);
            Reply.put(target, "profile_pic_original", stored);
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "cover_pic", target.optString("cover_pic"));
        Reply.put(result, "profile_pic_thumbnail", target.optString("profile_pic_thumbnail"));
        Reply.put(result, "profile_pic_original", target.optString("profile_pic_original"));
        Reply.put(body, "result", result);
        return Reply.json(200, body);
    }
}
