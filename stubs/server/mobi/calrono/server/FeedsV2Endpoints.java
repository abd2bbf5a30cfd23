// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the endpoints of the social feed v2 (feedsV2, newfeeds): walls, channels, groups and events.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Data: lists "posts" (feed posts: "_id", "seq_id", "type" post/poll/event, "account_id",
 * "postedIn" with "channelId"/"groupId"/"eventId", "user" {_id, name}, "liked_by" [user ids],
 * "text", "createdAt"), "channels" ("_id", "name", "type", "privacy", "account_id",
 * "followers" [user ids], "admins" [user ids]), "groups" ("_id", "name", "account_id",
 * "members" [user ids], "admins" [user ids]); events are "posts" of type "event" ("name",
 * "start_date", "end_date", "rsvp" {userId: status}, "checked_in" [user ids]), as in FeedsEndpoints.
 * Each answer reads what is stored, and each write changes it; ids and seq_ids come from the store.
 * Pages: bulkData "seq_id" is the last item of the previous page (its seq_id or its _id; "" for the first); a page holds
 * the next 10 items, newest (highest seq_id) first.
 */
public final class FeedsV2Endpoints implements Endpoints {
    static final int PAGE = 10;

    @Override
    public void register(Server server) {
        server.route("feeds/wall", r -> posts(r, "wall"));
        server.route("feeds/get", FeedsV2Endpoints::getFeeds);
        server.route("feeds/profile/get", r -> posts(r, "profile"));
        server.route("feeds/pin/get", r -> posts(r, "pins"));
        server.route("feeds/channels", FeedsV2Endpoints::channels);
        server.routePrefix("feeds/channel", FeedsV2Endpoints::channel);
        server.routePrefix("feeds/follow/channel", FeedsV2Endpoints::followChannel);
        server.route("feeds/groups", FeedsV2Endpoints::groups);
        server.route("feeds/group/exit", FeedsV2Endpoints::exitGroup);
        server.routePrefix("feeds/group", FeedsV2Endpoints::group);
        server.route("feeds/add-members", FeedsV2Endpoints::addMembers);
        server.route("feeds/events/get", FeedsV2Endpoints::events);
        server.route("feeds/event/create", r -> saveEvent(r, true));
        server.route("feeds/event/update", r -> saveEvent(r, false));
        server.route("feeds/event/action", FeedsV2Endpoints::eventAction);
        server.route("feeds/event/team/action", FeedsV2Endpoints::teamAction);
        server.route("feeds/channel/delete-profile-picture", r -> deleteChannelPic(r, "profile"));
        server.route("feeds/channel/delete-cover-picture", r -> deleteChannelPic(r, "cover"));
        server.route("feeds/event/team/status", FeedsV2Endpoints::checkinUsers);
        server.route("feeds/event/checkin", FeedsV2Endpoints::checkin);
        server.route("feeds/members", FeedsV2Endpoints::members);
        server.route("feeds/choose-members", FeedsV2Endpoints::chooseMembers);
        server.route("feeds/poll/multi/vote", FeedsV2Endpoints::multiVote);
        server.route("feeds/profile/images/get", FeedsV2Endpoints::images);
    }

    static Reply notSignedIn() {
        return Reply.refuse("INVALID-TOKEN");
    }

    /** A deep copy of the record, so answers never hand out the stored object. */
    static JSONObject copyOf(JSONObject record) {
        try {
            return new JSONObject(record.toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean contains(JSONArray list, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    static JSONArray without(JSONArray list, String value) {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            if (!value.equals(list.optString(i))) {
                out.put(list.opt(i));
            }
        }
        return out;
    }

    /** The records of the list that pass the filter, newest first, after the "seq_id" cursor. */
    static JSONArray page(Store store, String list, String afterSeq, java.util.function.Predicate<JSONObject> keep) {
        List<JSONObject> all = new ArrayList<>();
        JSONArray records = store.list(list);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && keep.test(record)) {
                all.add(record);
            }
        }
        all.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("seq_id")).reversed());
        // Some lists (channels) send the last item's _id as the cursor: it stands for that item's seq_id.
        JSONObject cursor = afterSeq == null || afterSeq.isEmpty() ? null : store.find(list, "_id", afterSeq);
        if (cursor != null) {
            afterSeq = cursor.optString("seq_id");
        }
        JSONArray out = new JSONArray();
        for (JSONObject record : all) {
            if (afterSeq != null && !afterSeq.isEmpty() && record.optLong("seq_id") >= parseLong(afterSeq)) {
                continue;
            }
            if (out.length() == PAGE) {
                break;
            }
            out.put(record);
        }
        return out;
    }

    /** The text field of the request, "" when absent or JSON null (the app sends unset filters as null). */
    static String text(JSONObject data, String key) {
        return data.isNull(key) ? "" : data.optString(key);
    }

    static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    static final java.util.concurrent.atomic.AtomicLong SEQ = new java.util.concurrent.atomic.AtomicLong(System.currentTimeMillis());

    /** A new seq_id, higher than every one given before, so new records sort first. */
    static long nextSeq(Store store) {
        return SEQ.incrementAndGet();
    }

    /**
     * The post's link for sharing ("share_link", which the share buttons send as text): the address
     * on this server that answers with the post, feeds/{accountId}/{authorId}/{postId}/get/.
     */
    static String shareLink(Request request, JSONObject post) {
        JSONObject author = post.optJSONObject("user");
        return request.server().url() + "feeds/" + post.optString("account_id") + "/"
                + (author == null ? "" : author.optString("_id")) + "/" + post.optString("_id") + "/get/";
    }

    static JSONObject forViewer(Request request, JSONObject post, String userId) {
        return Reply.put(forViewer(post, userId), "share_link", shareLink(request, post));
    }

    static JSONObject eventForViewer(Request request, JSONObject event, String userId) {
        return Reply.put(eventForViewer(event, userId), "share_link", shareLink(request, event));
    }

    /** A copy of the post with the viewer's "liked" flag, the like count and its author as "owner". */
    static JSONObject forViewer(JSONObject post, String userId) {
        JSONObject copy = copyOf(post);
        JSONArray likes = post.optJSONArray("liked_by");
        Reply.put(copy, "liked", contains(likes, userId));
        Reply.put(copy, "liked_count", likes == null ? 0 : likes.length());
        copy.remove("liked_by");
        // The store keeps the author as "user"; this app reads it as "owner".
        if (!copy.has("owner") && post.optJSONObject("user") != null) {
            Reply.put(copy, "owner", post.optJSONObject("user"));
        }
        return copy;
    }

    /**
     * feeds/get/: bulkData {"_id"} naming a post (EventDetailsActivity.fetchEventFromServer) gives that one post (or a refusal with a "reason" when it is gone);
     * otherwise the page of posts made in the channel/group/event.
     */
    static Reply getFeeds(Request request) {
        JSONObject user = request.user();
        JSONObject data = request.data();
        if (user != null && !data.has("channelId") && !data.has("groupId") && !data.has("eventId") && !data.optString("_id").isEmpty()) {
            Store store = request.store();
            synchronized (store) {
                JSONObject post = store.find("posts", "_id", data.optString("_id"));
                if (post != null && user.optString("account").equals(post.optString("account_id", user.optString("account")))) {
                    if ("event".equals(post.optString("type"))) {
                        return Reply.ok(eventForViewer(request, post, user.optString("_id")));
                    }
                    JSONObject view = forViewer(request, post, user.optString("_id"));
                    if ("poll".equals(post.optString("type"))) {
                        FeedsEndpoints.pollView(new FeedsEndpoints.Call(request, user.optString("account"), user.optString("_id"), new String[0]), post, view);
                    }
                    return Reply.ok(view);
                }
                // Gone (deleted, or not of this account): the event's screen shows the "reason" and closes.
                return FeedsEndpoints.gone("event");
            }
        }
        return posts(request, "in");
    }

    static Reply posts(Request request, String kind) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String userId = user.optString("_id");
        String accountId = user.optString("account");
        String id = data.optString("channelId", data.optString("groupId", data.optString("eventId", data.optString("_id"))));
        JSONArray pins = data.optJSONArray("pins");
        Store store = request.store();
        JSONArray page;
        synchronized (store) {
            page = page(store, "posts", data.optString("seq_id"), post -> {
                if (!accountId.equals(post.optString("account_id", accountId))) {
                    return false;
                }
                switch (kind) {
                    case "in":
                    case "event":
                        return id.equals(post.optString("channelId")) || id.equals(post.optString("groupId")) || id.equals(post.optString("eventId"));
                    case "profile":
                        // A tag search (TagSearchActivity) sends its tags as "pins": only posts with one of them.
                        if (pins != null && pins.length() > 0 && !hasPin(post, pins)) {
                            return false;
                        }
                        JSONObject owner = post.optJSONObject("user");
                        return id.isEmpty() ? owner != null && userId.equals(owner.optString("_id"))
                                : (owner != null && id.equals(owner.optString("_id"))) || id.equals(post.optString("channelId")) || id.equals(post.optString("groupId"))
                                || id.equals(post.optString("eventId"));
                    case "pins":
                        // The polls list (PollsActivity, a tag's polls): polls only, those with one of the pins when pins are sent.
                        if (!"poll".equals(post.optString("type"))) {
                            return false;
                        }
                        JSONArray tags = post.optJSONArray("pins");
                        for (int i = 0; pins != null && i < pins.length(); i++) {
                            if (contains(tags, pins.optString(i))) {
                                return true;
                            }
                        }
                        return pins == null || pins.length() == 0;
                    default:
                        return !post.optBoolean("hideOnHome");
                }
            });
        }
        JSONArray result = new JSONArray();
        FeedsEndpoints.Call call = new FeedsEndpoints.Call(request, accountId, userId, new String[0]);
        for (int i = 0; i < page.length(); i++) {
            JSONObject view = forViewer(request, page.optJSONObject(i), userId);
            // An event row carries the viewer's RSVP and the counts; a post made in a group or an event
            // carries that group/event ("group", "event") as stored, as the wall's rows read it.
            if ("event".equals(view.optString("type"))) {
                view = eventForViewer(view, userId);
            }
            synchronized (store) {
                JSONObject group = store.find("groups", "_id", view.optString("groupId", "-"));
                JSONObject event = store.find("posts", "_id", view.optString("eventId", "-"));
                putChannelAndComments(store, view, userId);
                if (group != null) {
                    Reply.put(view, "group", groupForViewer(group, userId));
                }
                if (event != null) {
                    Reply.put(view, "event", eventForViewer(event, userId));
                }
            }
            // Polls carry their counted options, the viewer's vote and the time left, as FeedsEndpoints gives them.
            if ("poll".equals(view.optString("type"))) {
                FeedsEndpoints.pollView(call, page.optJSONObject(i), view);
            }
            result.put(view);
        }
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", "ok");
        Reply.put(body, "result", result);
        // A channel's, group's or event's feed carries that "profile" {_id, type, admin} (FeedsLoadTask reads it):
        // the app puts its new-post card first in groups and events, and in channels for their admins.
        String type = data.optString("type");
        if ("profile".equals(kind) && (type.equals("channel") || type.equals("group") || type.equals("event"))) {
            JSONObject target;
            synchronized (store) {
                target = store.find(type.equals("channel") ? "channels" : type.equals("group") ? "groups" : "posts", "_id", id);
            }
            JSONObject profile = new JSONObject();
            Reply.put(profile, "_id", id);
            Reply.put(profile, "type", type);
            Reply.put(profile, "admin", target != null && contains(target.optJSONArray("admins"), userId));
            Reply.put(body, "profile", profile);
        }
        return Reply.json(200, body);
    }

    /**
     * A post made in a channel carries that channel (its row shows the channel's name), and each post
     * the number of its comments, as FeedsEndpoints keeps them in "post_comments".
     */
    static void putChannelAndComments(Store store, JSONObject view, String userId) {
        JSONObject channel = store.find("channels", "_id", view.optString("channelId", "-"));
        if (channel != null) {
            Reply.put(view, "channel", channelForViewer(channel, userId));
        }
        Reply.put(view, "comment_count", store.findAll("post_comments", "post_id", view.optString("_id")).size());
    }

    static boolean hasPin(JSONObject post, JSONArray pins) {
        for (int i = 0; i < pins.length(); i++) {
            if (contains(post.optJSONArray("pins"), pins.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the channel with the viewer's flags and the follower count. */
    static JSONObject channelForViewer(JSONObject channel, String userId) {
        JSONObject copy = copyOf(channel);
        JSONArray followers = channel.optJSONArray("followers");
        JSONArray admins = channel.optJSONArray("admins");
        Reply.put(copy, "following", contains(followers, userId));
        Reply.put(copy, "admin", contains(admins, userId));
        Reply.put(copy, "admin_count", admins == null ? 0 : admins.length());
        Reply.put(copy, "followers", followers == null ? 0 : followers.length());
        return copy;
    }

    static Reply channels(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String userId = user.optString("_id");
        String accountId = user.optString("account");
        String phrase = text(data, "phrase").toLowerCase();
        String type = data.optString("type");
        Store store = request.store();
        JSONArray page;
        synchronized (store) {
            page = page(store, "channels", data.optString("seq_id"), channel -> {
                if (!accountId.equals(channel.optString("account_id", accountId))) {
                    return false;
                }
                if (!phrase.isEmpty() && !channel.optString("name").toLowerCase().contains(phrase)) {
                    return false;
                }
                boolean following = contains(channel.optJSONArray("followers"), userId);
                // The picker of where to post (search with action "select") asks for the channels the user runs.
                if ("admin".equals(type)) {
                    return contains(channel.optJSONArray("admins"), userId);
                }
                if ("following".equals(type)) {
                    return following;
                }
                if ("explore".equals(type) || "suggested".equals(type)) {
                    return !following;
                }
                return true;
            });
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            result.put(channelForViewer(page.optJSONObject(i), userId));
        }
        return Reply.ok(result);
    }

    /** feeds/channel/<id>/ reads a channel; feeds/channel/name/validate/ checks a name; feeds/channel/ with bulkData creates or edits one. */
    static Reply channel(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = user.optString("_id");
        String id = request.rest();
        Store store = request.store();
        synchronized (store) {
            if (id.equals("name/validate")) {
                // bulkData {"name", "_id" (when editing)}: is_valid when no other channel of the account has the name.
                String wanted = text(request.data(), "name").trim();
                boolean valid = !wanted.isEmpty();
                for (JSONObject other : store.findAll("channels", "account_id", user.optString("account"))) {
                    valid &= !(other.optString("name").equalsIgnoreCase(wanted) && !other.optString("_id").equals(text(request.data(), "_id")));
                }
                return Reply.ok(Reply.put(new JSONObject(), "is_valid", valid));
            }
            if (!id.isEmpty() && !id.contains("/")) {
                JSONObject channel = store.find("channels", "_id", id);
                return channel == null ? Reply.refuse("NOT-FOUND") : Reply.ok(channelForViewer(channel, userId));
            }
            JSONObject data = request.data();
            String name = data.optString("name").trim();
            if (name.isEmpty()) {
                return Reply.refuse("NAME-REQUIRED");
            }
            String editId = data.optString("_id");
            for (JSONObject other : store.findAll("channels", "account_id", user.optString("account"))) {
                if (other.optString("name").equalsIgnoreCase(name) && !other.optString("_id").equals(editId)) {
                    return Reply.refuse("ALREADY-EXISTS");
                }
            }
            JSONObject channel = editId.isEmpty() ? null : store.find("channels", "_id", editId);
            if (channel == null) {
                channel = new JSONObject();
                Reply.put(channel, "account_id", user.optString("account"));
                Reply.put(channel, "followers", new JSONArray().put(userId));
                Reply.put(channel, "admins", new JSONArray().put(userId));
                Reply.put(channel, "seq_id", nextSeq(store));
                store.add("channels", channel);
            }
            for (String key : new String[]{"name", "description", "type", "privacy", "category", "hashtag", "pins", "cover_pic", "profile_pic_thumbnail", "profile_pic_original"}) {
                if (data.has(key)) {
                    Reply.put(channel, key, data.opt(key));
                }
            }
            storePictures(request, user, channel, "cover_pic", "profile_pic_thumbnail");
            return Reply.ok(channelForViewer(channel, userId));
        }
    }

    /** Toggles the signed-in user's follow of the channel named by the path. */
    static Reply followChannel(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = user.optString("_id");
        Store store = request.store();
        synchronized (store) {
            JSONObject channel = store.find("channels", "_id", request.rest());
            if (channel == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONArray followers = channel.optJSONArray("followers");
            Reply.put(channel, "followers", contains(followers, userId) ? without(followers, userId)
                    : (followers == null ? new JSONArray() : followers).put(userId));
            return Reply.ok(channelForViewer(channel, userId));
        }
    }

    static JSONObject groupForViewer(JSONObject group, String userId) {
        JSONObject copy = copyOf(group);
        JSONArray members = group.optJSONArray("members");
        JSONArray admins = group.optJSONArray("admins");
        Reply.put(copy, "following", contains(members, userId));
        Reply.put(copy, "admin", contains(admins, userId));
        Reply.put(copy, "admin_count", admins == null ? 0 : admins.length());
        Reply.put(copy, "member_count", members == null ? 0 : members.length());
        copy.remove("members");
        return copy;
    }

    static Reply groups(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String userId = user.optString("_id");
        String phrase = text(data, "phrase").toLowerCase();
        Store store = request.store();
        JSONArray page;
        synchronized (store) {
            page = page(store, "groups", data.optString("seq_id"), group -> contains(group.optJSONArray("members"), userId)
                    && (phrase.isEmpty() || group.optString("name").toLowerCase().contains(phrase)));
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            result.put(groupForViewer(page.optJSONObject(i), userId));
        }
        return Reply.ok(result);
    }

    /**
     * The app sends a picture's device uri in bulkData and the picture itself as the file part of that
     * name: the part is kept as this server's image URL (a profile picture's original too).
     */
    static void storePictures(Request request, JSONObject user, JSONObject target, String... keys) {
        for (String key : keys) {
            if (request.part(key) != null) {
                String url = FeedsEndpoints.storedImage(new FeedsEndpoints.Call(request, user.optString("account"), user.optString("_id"), new String[0]), request.part(key));
                Reply.put(target, key, url);
                if (key.equals("profile_pic_thumbnail")) {
                    Reply.put(target, "profile_pic_original", url);
                }
            }
        }
    }

    /** feeds/group/<id>/ reads a group; feeds/group/ with bulkData creates or edits one, feeds/group/rest/ (the details' rename) edits one. */
    static Reply group(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = user.optString("_id");
        String id = request.rest();
        Store store = request.store();
        synchronized (store) {
            if (!id.isEmpty() && !id.equals("rest")) {
                JSONObject group = store.find("groups", "_id", id);
                // One group's details carry its member count under "count" too (GroupFetchCallback reads count.members_count).
                return group == null ? Reply.refuse("NOT-FOUND") : Reply.ok(Reply.put(groupForViewer(group, userId), "count",
                        Reply.put(new JSONObject(), "members_count", group.optJSONArray("members") == null ? 0 : group.optJSONArray("members").length())));
            }
            JSONObject data = request.data();
            String editId = data.optString("_id");
            JSONObject group = editId.isEmpty() ? null : store.find("groups", "_id", editId);
            if (group == null) {
                if (data.optString("name").trim().isEmpty()) {
                    return Reply.refuse("NAME-REQUIRED");
                }
                group = new JSONObject();
                JSONArray members = new JSONArray().put(userId);
                JSONArray picked = data.optJSONArray("members");
                for (int i = 0; picked != null && i < picked.length(); i++) {
                    String member = picked.optJSONObject(i) != null ? picked.optJSONObject(i).optString("_id") : picked.optString(i);
                    if (!contains(members, member)) {
                        members.put(member);
                    }
                }
                Reply.put(group, "account_id", user.optString("account"));
                Reply.put(group, "members", members);
                Reply.put(group, "admins", new JSONArray().put(userId));
                Reply.put(group, "seq_id", nextSeq(store));
                store.add("groups", group);
            }
            for (String key : new String[]{"name", "profile_pic_thumbnail", "profile_pic_original", "pic_color"}) {
                if (data.has(key)) {
                    Reply.put(group, key, data.opt(key));
                }
            }
            storePictures(request, user, group, "profile_pic_thumbnail");
            return Reply.ok(groupForViewer(group, userId));
        }
    }

    static Reply exitGroup(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = user.optString("_id");
        Store store = request.store();
        synchronized (store) {
            JSONObject group = store.find("groups", "_id", request.data().optString("group_id"));
            if (group == null) {
                return Reply.refuse("NOT-FOUND");
            }
            Reply.put(group, "members", without(group.optJSONArray("members"), userId));
            Reply.put(group, "admins", without(group.optJSONArray("admins"), userId));
            return Reply.ok(groupForViewer(group, userId));
        }
    }

    /** bulkData {"_id", "type": group/channel/event, "members": [user ids or {_id}]}. */
    static Reply addMembers(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String type = data.optString("type");
        String list = "channel".equals(type) ? "channels" : "event".equals(type) ? "posts" : "groups";
        String field = "channel".equals(type) ? "followers" : "event".equals(type) ? "invited_users" : "members";
        Store store = request.store();
        synchronized (store) {
            JSONObject target = store.find(list, "_id", data.optString("_id"));
            if (target == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONArray current = target.optJSONArray(field);
            if (current == null) {
                current = new JSONArray();
                Reply.put(target, field, current);
            }
            JSONArray picked = data.optJSONArray("members");
            for (int i = 0; picked != null && i < picked.length(); i++) {
                String member = picked.optJSONObject(i) != null ? picked.optJSONObject(i).optString("_id") : picked.optString(i);
                if (!member.isEmpty() && !contains(current, member)) {
                    current.put(member);
                }
            }
            if ("event".equals(type)) {
                Reply.put(target, "invited_count", current.length());
            }
            // The channel screen reads the new count as "users_count" beside "success".
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "status", "ok");
            Reply.put(body, "users_count", current.length());
            Reply.put(body, "result", Reply.put(new JSONObject(), "count", current.length()));
            return Reply.json(200, body);
        }
    }

    /** A copy of the event with the viewer's RSVP "status" and the counts of each answer. */
    static JSONObject eventForViewer(JSONObject event, String userId) {
        JSONObject copy = copyOf(event);
        JSONObject rsvp = event.optJSONObject("rsvp");
        int going = 0;
        int maybe = 0;
        int notGoing = 0;
        if (rsvp != null) {
            for (java.util.Iterator<String> keys = rsvp.keys(); keys.hasNext(); ) {
                String status = rsvp.optString(keys.next());
                going += "going".equals(status) ? 1 : 0;
                maybe += "maybe".equals(status) ? 1 : 0;
                notGoing += "ngoing".equals(status) ? 1 : 0;
            }
        }
        Reply.put(copy, "status", rsvp == null ? "" : rsvp.optString(userId));
        Reply.put(copy, "going_count", going);
        Reply.put(copy, "maybe_count", maybe);
        Reply.put(copy, "not_going_count", notGoing);
        // The app marks its own check-in "checkin" (EventDetailsCheckinCallback) and reads that value back.
        Reply.put(copy, "user_checkin_status", contains(event.optJSONArray("checked_in"), userId) ? "checkin" : "");
        Reply.put(copy, "invited_count", event.optJSONArray("invited_users") == null ? 0 : event.optJSONArray("invited_users").length());
        // Events stored with their author as "user" (created by the app) carry it as "owner", as posts do.
        if (!copy.has("owner") && event.optJSONObject("user") != null) {
            Reply.put(copy, "owner", event.optJSONObject("user"));
        }
        copy.remove("rsvp");
        copy.remove("checked_in");
        return copy;
    }

    /** feeds/events/get (the events list): bulkData {"seq_id", "type": "upcoming" or "past", "pins"}: events by their end date. */
    static Reply events(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String userId = user.optString("_id");
        String accountId = user.optString("account");
        boolean past = "past".equals(data.optString("type"));
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        Store store = request.store();
        JSONArray page;
        synchronized (store) {
            page = page(store, "posts", data.optString("seq_id"), event -> {
                if (!"event".equals(event.optString("type")) || !accountId.equals(event.optString("account_id", accountId))) {
                    return false;
                }
                long end;
                try {
                    end = format.parse(event.optString("end_date")).getTime();
                } catch (Exception e) {
                    end = Long.MAX_VALUE;
                }
                return past == (end < now);
            });
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < page.length(); i++) {
            result.put(eventForViewer(request, page.optJSONObject(i), userId));
        }
        return Reply.ok(result);
    }

    static Reply saveEvent(Request request, boolean create) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        if (data.optString("name").trim().isEmpty() || data.optString("start_date").isEmpty()) {
            return Reply.refuse("INVALID");
        }
        Store store = request.store();
        synchronized (store) {
            JSONObject event = create ? null : store.find("posts", "_id", data.optString("_id"));
            if (event == null) {
                if (!create) {
                    return Reply.refuse("NOT-FOUND");
                }
                event = new JSONObject();
                Reply.put(event, "type", "event");
                Reply.put(event, "account_id", user.optString("account"));
                Reply.put(event, "seq_id", nextSeq(store));
                JSONObject owner = new JSONObject();
                Reply.put(owner, "_id", user.optString("_id"));
                Reply.put(owner, "name", (user.optString("firstname") + " " + user.optString("lastname")).trim());
                Reply.put(event, "user", owner);
                Reply.put(event, "rsvp", Reply.put(new JSONObject(), user.optString("_id"), "going"));
                // Stamped like a new post, so the walls show its time.
                Reply.put(event, "createdAt", FeedsEndpoints.now());
                store.add("posts", event);
            }
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.equals("_id") && !key.equals("seq_id") && !key.equals("rsvp") && !key.equals("account_id")) {
                    Reply.put(event, key, data.opt(key));
                }
            }
            return Reply.ok(eventForViewer(request, event, user.optString("_id")));
        }
    }

    /** bulkData {"_id", "action": going/maybe/ngoing}: the signed-in user's answer to the event. */
    static Reply eventAction(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String userId = data.optString("user_id", user.optString("_id"));
        Store store = request.store();
        synchronized (store) {
            JSONObject event = store.find("posts", "_id", data.optString("_id"));
            if (event == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONObject rsvp = event.optJSONObject("rsvp");
            if (rsvp == null) {
                rsvp = new JSONObject();
                Reply.put(event, "rsvp", rsvp);
            }
            Reply.put(rsvp, userId, data.optString("action"));
            return Reply.ok(eventForViewer(request, event, user.optString("_id")));
        }
    }

    /**
     * bulkData {"_id" (event), "users": [{"_id" (user), "status": going/maybe/ngoing}]}: the answers
     * an organiser sets for other users; answers with the event and its new counts.
     */
    static Reply teamAction(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        JSONArray users = data.optJSONArray("users");
        Store store = request.store();
        synchronized (store) {
            JSONObject event = store.find("posts", "_id", data.optString("_id"));
            if (event == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONObject rsvp = event.optJSONObject("rsvp");
            if (rsvp == null) {
                rsvp = new JSONObject();
                Reply.put(event, "rsvp", rsvp);
            }
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject update = users.optJSONObject(i);
                if (update != null && !update.optString("_id").isEmpty() && !update.optString("status").isEmpty()) {
                    Reply.put(rsvp, update.optString("_id"), update.optString("status"));
                }
            }
            return Reply.ok(eventForViewer(request, event, user.optString("_id")));
        }
    }

    /**
     * bulkData {"_id" (channel)}: an admin removes the channel's profile picture (both sizes) or its
     * cover; the answer's "pic" says which ("profile" or "cover").
     */
    static Reply deleteChannelPic(Request request, String pic) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        String userId = user.optString("_id");
        Store store = request.store();
        synchronized (store) {
            JSONObject channel = store.find("channels", "_id", request.data().optString("_id"));
            if (channel == null) {
                return Reply.refuse("NOT-FOUND");
            }
            if (!contains(channel.optJSONArray("admins"), userId)) {
                return Reply.refuse("NOT-ALLOWED");
            }
            if ("cover".equals(pic)) {
                channel.remove("cover_pic");
            } else {
                channel.remove("profile_pic_thumbnail");
                channel.remove("profile_pic_original");
            }
            JSONObject body = new JSONObject();
            Reply.put(body, "success", true);
            Reply.put(body, "status", "ok");
            Reply.put(body, "pic", pic);
            Reply.put(body, "result", channelForViewer(channel, userId));
            return Reply.json(200, body);
        }
    }

    /** bulkData {"_id" (event), "seq_id"}: the account's users with their answer to the event. */
    static Reply checkinUsers(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        JSONArray result = new JSONArray();
        synchronized (store) {
            JSONObject event = store.find("posts", "_id", data.optString("_id"));
            if (event == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONObject rsvp = event.optJSONObject("rsvp");
            List<JSONObject> users = store.findAll("users", "account", user.optString("account"));
            users.sort(Comparator.comparing((JSONObject o) -> o.optString("_id")));
            String after = data.optString("seq_id");
            for (JSONObject other : users) {
                String id = other.optString("_id");
                if (!after.isEmpty() && id.compareTo(after) <= 0) {
                    continue;
                }
                if (result.length() == PAGE * 2) {
                    break;
                }
                JSONObject row = owner(other);
                Reply.put(row, "event_user_status", rsvp == null ? "" : rsvp.optString(id));
                result.put(row);
            }
        }
        return Reply.ok(result);
    }

    /** bulkData {"_id" or "event_id", "users": [ids] (others) or none (the signed-in user)}. */
    static Reply checkin(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        Store store = request.store();
        synchronized (store) {
            JSONObject event = store.find("posts", "_id", data.optString("_id", data.optString("event_id")));
            if (event == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONArray checked = event.optJSONArray("checked_in");
            if (checked == null) {
                checked = new JSONArray();
                Reply.put(event, "checked_in", checked);
            }
            JSONArray users = data.optJSONArray("users");
            if (users == null || users.length() == 0) {
                users = new JSONArray().put(user.optString("_id"));
            }
            for (int i = 0; i < users.length(); i++) {
                if (!contains(checked, users.optString(i))) {
                    checked.put(users.optString(i));
                }
            }
            return Reply.ok(eventForViewer(request, event, user.optString("_id")));
        }
    }

    /** The user's first designation: the seed keeps them as a list or as one text. */
    static String designation(JSONObject user) {
        JSONArray list = user.optJSONArray("designations");
        return list != null ? list.optString(0) : user.optString("designations");
    }

    static JSONObject owner(JSONObject user) {
        JSONObject row = new JSONObject();
        Reply.put(row, "_id", user.optString("_id"));
        Reply.put(row, "name", (user.optString("firstname") + " " + user.optString("lastname")).trim());
        Reply.put(row, "designations", designation(user));
        Reply.put(row, "pic_color", user.optString("pic_color", "#1194F6"));
        // The user's picture, when one is set (the rows show it instead of the initials).
        for (String pic : new String[]{"profile_pic_thumbnail", "profile_pic_original"}) {
            if (!user.optString(pic).isEmpty()) {
                Reply.put(row, pic, user.optString(pic));
            }
        }
        return row;
    }

    /** A row of the people lists (the app's Owner rows): its thumbnail is always there, "" when none is set, as in the profile. */
    static JSONObject member(JSONObject user) {
        JSONObject row = owner(user);
        Reply.put(row, "profile_pic_thumbnail", row.optString("profile_pic_thumbnail"));
        return row;
    }

    /** bulkData {"_id", "type": group/channel/event/poll/profile (the account's people), "sub_type", "search_key", "seq_id"}. */
    static Reply members(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String type = data.optString("type");
        String search = text(data, "search_key").toLowerCase();
        Store store = request.store();
        JSONArray result = new JSONArray();
        synchronized (store) {
            JSONObject target = store.find("channel".equals(type) ? "channels" : "event".equals(type) || "poll".equals(type) ? "posts" : "groups", "_id", data.optString("_id"));
            if ("profile".equals(type)) {
                // The people search: every user of the account.
                JSONArray everyone = new JSONArray();
                for (JSONObject other : store.findAll("users", "account", user.optString("account"))) {
                    everyone.put(other.optString("_id"));
                }
                target = new JSONObject();
                Reply.put(target, "members", everyone);
            }
            if (target == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONArray ids;
            if ("poll".equals(type)) {
                // A poll's voters ("voted"), the account's other people ("not_voted"), or its "invited_users".
                JSONArray voters = new JSONArray();
                JSONObject votes = target.optJSONObject("votes");
                for (java.util.Iterator<String> keys = votes == null ? new ArrayList<String>().iterator() : votes.keys(); keys.hasNext(); ) {
                    JSONArray option = votes.optJSONArray(keys.next());
                    for (int i = 0; option != null && i < option.length(); i++) {
                        if (!contains(voters, option.optString(i))) {
                            voters.put(option.optString(i));
                        }
                    }
                }
                ids = voters;
                if ("not_voted".equals(data.optString("sub_type"))) {
                    ids = new JSONArray();
                    for (JSONObject other : store.findAll("users", "account", user.optString("account"))) {
                        if (!contains(voters, other.optString("_id"))) {
                            ids.put(other.optString("_id"));
                        }
                    }
                } else if ("invited".equals(data.optString("sub_type"))) {
                    ids = target.optJSONArray("invited_users") == null ? new JSONArray() : target.optJSONArray("invited_users");
                }
            } else if ("event".equals(type)) {
                ids = new JSONArray();
                JSONObject rsvp = target.optJSONObject("rsvp");
                String subType = data.optString("sub_type");
                if ("invited".equals(subType)) {
                    ids = target.optJSONArray("invited_users") == null ? ids : target.optJSONArray("invited_users");
                } else if (rsvp != null) {
                    for (java.util.Iterator<String> keys = rsvp.keys(); keys.hasNext(); ) {
                        String id = keys.next();
                        if (subType.isEmpty() || subType.equals(rsvp.optString(id))) {
                            ids.put(id);
                        }
                    }
                }
            } else {
                ids = target.optJSONArray("channel".equals(type) ? "followers" : "members");
            }
            JSONArray admins = target.optJSONArray("admins");
            String after = data.optString("seq_id");
            // The cursor is the last row sent: the next page holds the rows after it in the list's order.
            boolean past = after.isEmpty();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (!past) {
                    past = after.equals(ids.optString(i));
                    continue;
                }
                JSONObject member = store.find("users", "_id", ids.optString(i));
                if (member == null) {
                    continue;
                }
                JSONObject row = member(member);
                if (!search.isEmpty() && !row.optString("name").toLowerCase().contains(search)) {
                    continue;
                }
                Reply.put(row, "admin", contains(admins, row.optString("_id")));
                // Whom a user follows is kept as FeedsEndpoints keeps it: "user_follows" {follower: [followed ids]}.
                Reply.put(row, "following", contains(store.object("user_follows").optJSONArray(user.optString("_id")), row.optString("_id")));
                result.put(row);
            }
        }
        return Reply.ok(result);
    }

    /** bulkData {"name", "seq_id"}: the account's users to pick from, by name. */
    static Reply chooseMembers(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String name = (text(data, "name").isEmpty() ? text(data, "search_key") : text(data, "name")).toLowerCase();
        String after = data.optString("seq_id");
        Store store = request.store();
        JSONArray result = new JSONArray();
        synchronized (store) {
            List<JSONObject> users = store.findAll("users", "account", user.optString("account"));
            users.sort(Comparator.comparing((JSONObject o) -> o.optString("_id")));
            for (JSONObject other : users) {
                JSONObject row = member(other);
                if ((!name.isEmpty() && !row.optString("name").toLowerCase().contains(name))
                        || (!after.isEmpty() && row.optString("_id").compareTo(after) <= 0)) {
                    continue;
                }
                if (result.length() == PAGE * 2) {
                    break;
                }
                result.put(row);
            }
        }
        return Reply.ok(result);
    }

    /**
     * bulkData {"_id" (poll), "indexes": [option indexes]}: the signed-in user's votes on a poll
     * that allows several options, kept as FeedsEndpoints keeps them ("votes" {index: [user ids]});
     * the user's earlier votes on the poll are replaced.
     */
    static Reply multiVote(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String userId = user.optString("_id");
        Store store = request.store();
        synchronized (store) {
            JSONObject poll = store.find("posts", "_id", data.optString("_id"));
            if (poll == null) {
                return Reply.refuse("NOT-FOUND");
            }
            JSONObject votes = poll.optJSONObject("votes");
            if (votes == null) {
                votes = new JSONObject();
                Reply.put(poll, "votes", votes);
            }
            List<String> keys = new ArrayList<>();
            for (java.util.Iterator<String> it = votes.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String key : keys) {
                Reply.put(votes, key, without(votes.optJSONArray(key), userId));
            }
            JSONArray indexes = data.optJSONArray("indexes");
            for (int i = 0; indexes != null && i < indexes.length(); i++) {
                String option = indexes.optString(i);
                JSONArray voters = votes.optJSONArray(option);
                Reply.put(votes, option, (voters == null ? new JSONArray() : voters).put(userId));
            }
            return Reply.ok(forViewer(request, poll, userId));
        }
    }

    /**
     * The photos tab: bulkData {"_id", "type" (channel/group/event/user), "seq_id"}: the posts with
     * images made there (or by that user), newest first, each as {"_id", "images", "pic_color"}, after the
     * profile picture of that channel, group or user.
     */
    static Reply images(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject data = request.data();
        String id = text(data, "_id");
        String accountId = user.optString("account");
        Store store = request.store();
        JSONArray page;
        synchronized (store) {
            page = page(store, "posts", text(data, "seq_id"), post -> {
                JSONArray images = post.optJSONArray("images");
                JSONObject owner = post.optJSONObject("user");
                return images != null && images.length() > 0 && accountId.equals(post.optString("account_id", accountId))
                        && (id.equals(post.optString("channelId")) || id.equals(post.optString("groupId")) || id.equals(post.optString("eventId"))
                        || (owner != null && id.equals(owner.optString("_id"))));
            });
        }
        JSONArray result = new JSONArray();
        // The first page starts with the channel's, group's or user's own profile picture.
        String kind = text(data, "type");
        JSONObject target = !text(data, "seq_id").isEmpty() ? null
                : store.find(kind.equals("channel") ? "channels" : kind.equals("group") ? "groups" : "users", "_id", id);
        if (target != null && !target.optString("profile_pic_original").isEmpty()) {
            JSONObject row = new JSONObject();
            Reply.put(row, "_id", id);
            Reply.put(row, "images", new JSONArray().put(target.optString("profile_pic_original")));
            Reply.put(row, "pic_color", target.optString("pic_color", "#1194F6"));
            result.put(row);
        }
        for (int i = 0; i < page.length(); i++) {
            JSONObject post = page.optJSONObject(i);
            JSONObject row = new JSONObject();
            Reply.put(row, "_id", post.optString("_id"));
            Reply.put(row, "images", post.optJSONArray("images"));
            JSONObject owner = post.optJSONObject("user");
            Reply.put(row, "pic_color", owner == null ? "#1194F6" : owner.optString("pic_color", "#1194F6"));
            result.put(row);
        }
        return Reply.ok(result);
    }
}
