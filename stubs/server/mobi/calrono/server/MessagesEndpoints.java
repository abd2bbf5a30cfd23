// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the messaging part's endpoints: one-to-one conversations of an account's members, their messages
// (text, images, drawings, link cards), unread counts and the new-message pushes.
package mobi.calrono.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The server keeps "conversations" ({"_id", "account", "members": [two user ids], "unread":
 * {userId: count}, "last_seq"}) and "chatMessages" ({"_id", "conversation_id", "account", "from",
 * "to", "text", "type" text|image, "images": [urls], "url_metadata"?, "at" UTC dd-MM-yyyy HH:mm:ss,
 * "temp_id", "seq"}). Posted images are kept in "chatImages" (base64) and named by a URL under
 * messages/image/. Requests are the app's multipart posts (ServerRequestTask: bulkData JSON, image
 * files as parts named by the image's uri on the device).
 * <ul>
 * <li>messages/users/ (SelectUserToMessage): bulkData {"userId", "accountId", "name"?}: the other
 * members of the account (names containing "name"), as profiles.</li>
 * <li>messages/send/ (DetailedConversation, MessageUtil.sendPendingMessages): bulkData {"userId",
 * "to": [user id] or "conversation_id", "time_zone", "messages": [{"text", "temp_id", "images"?,
 * "url_metadata"?}], "type"?: a My Day wish}: stores each message in the conversation (made on the first message to that
 * person), counts it unread for the other member and queues a "message" push for them; a wish is
 * kept in "wishes" ({"key": type:from:to:day}). Answer
 * {"result": {"conversation_id", "messages": the stored messages, in the order sent}}.</li>
 * <li>messages/conversations/ (MessageInboxFragment): {"result": {"conversations": [{"_id", "user":
 * the other member, "message": the latest message, "at", "unread": the caller's unread count}]}},
 * latest first.</li>
 * <li>messages/conversations/{id}/ (DetailedConversation.fetchHistory): bulkData {"userId",
 * "sequence"?: the oldest message the app holds}: {"result": {"_id", "messages": up to 20 messages
 * before that one (all when absent), newest first}}; the caller's unread count goes to 0.</li>
 * <li>messages/user-conversation/ (a conversation opened by choosing a user): bulkData {"userId",
 * "users": [user id]}: the same answer for the conversation with that person (an empty result,
 * without "_id" or "messages", when there is none yet).</li>
 * <li>messages/get-messages/ (a push's messages): bulkData {"message_ids", "userId"}: {"result":
 * {"messages": those of the caller's conversations, newest first}}.</li>
 * <li>calrono/messages-unread-count/: {"result": {"count": unread messages of the caller}}.</li>
 * <li>messages/image/{id}/ (the images' URLs, which the conversation loads): the posted picture.</li>
 * </ul>
 * A push for a user is a record of "pushes": {"_id", "userId", "account", "data": {"type":
 * "message", "message": JSON text {"conversation_id", "message_ids", "by": the sender, "at",
 * "text", "accountId"}}}, the data bundle the app's push service hands to NewMessagePushReceiver.
 * Every call needs a signed-in user (Authorization header); the account is the user's own.
 */
public final class MessagesEndpoints implements Endpoints {
    static final int PAGE_SIZE = 20;

    @Override
    public void register(Server server) {
        server.route("messages/users", MessagesEndpoints::users);
        server.route("messages/send", MessagesEndpoints::send);
        server.routePrefix("messages/conversations", MessagesEndpoints::conversations);
        server.route("messages/user-conversation", MessagesEndpoints::userConversation);
        server.route("messages/get-messages", MessagesEndpoints::getMessages);
        server.route("calrono/messages-unread-count", MessagesEndpoints::unreadCount);
        server.routePrefix("messages/image", MessagesEndpoints::image);
    }

    /** A member as the messaging screens read them (profile plus userId, firstName, lastName). */
    static JSONObject person(JSONObject user) {
        JSONObject person = HomeEndpoints.profile(user);
        Reply.put(person, "userId", user.optString("_id"));
        Reply.put(person, "firstName", user.optString("firstname"));
        Reply.put(person, "lastName", user.optString("lastname"));
        return person;
    }

    static Reply users(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        String name = request.data().optString("name").trim().toLowerCase(Locale.ROOT);
        JSONArray result = new JSONArray();
        for (JSONObject member : HomeEndpoints.accountUsers(request.store(), user.optString("account"))) {
            if (member.optString("_id").equals(user.optString("_id"))) {
                continue;
            }
            if (!name.isEmpty() && !HomeEndpoints.fullName(member).toLowerCase(Locale.ROOT).contains(name)) {
                continue;
            }
            result.put(person(member));
        }
        return Reply.ok(result);
    }

    static Reply send(Request request) throws Exception {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONObject data = request.data();
        String userId = user.optString("_id");
        String accountId = user.optString("account");
        Store store = request.store();
        JSONArray stored = new JSONArray();
        JSONObject conversation;
        String otherId;
        synchronized (store) {
            if (!data.optString("conversation_id").isEmpty()) {
                conversation = store.find("conversations", "_id", data.optString("conversation_id"));
                if (conversation == null || !isMember(conversation, userId)) {
                    return Reply.refuse("NOT-FOUND");
                }
                otherId = other(conversation, userId);
            } else {
                JSONArray to = data.optJSONArray("to");
                otherId = to == null ? "" : to.optString(0);
                JSONObject recipient = store.find("users", "_id", otherId);
                if (recipient == null || !accountId.equals(recipient.optString("account")) || otherId.equals(userId)) {
                    return Reply.refuse("NOT-FOUND");
                }
                conversation = between(store, accountId, userId, otherId);
                if (conversation == null) {
                    conversation = new JSONObject();
                    Reply.put(conversation, "account", accountId);
                    Reply.put(conversation, "members", new JSONArray().put(userId).put(otherId));
                    Reply.put(conversation, "unread", new JSONObject());
                    store.add("conversations", conversation);
                }
            }
            JSONArray messages = data.optJSONArray("messages");
            JSONArray ids = new JSONArray();
            String lastText = "";
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject posted = messages.optJSONObject(i);
                if (posted == null) {
                    continue;
                }
                JSONObject message = new JSONObject();
                Reply.put(message, "conversation_id", conversation.optString("_id"));
                Reply.put(message, "account", accountId);
                Reply.put(message, "from", userId);
                Reply.put(message, "to", otherId);
                Reply.put(message, "text", posted.optString("text"));
                Reply.put(message, "temp_id", posted.optString("temp_id"));
                if (posted.optJSONObject("url_metadata") != null) {
                    Reply.put(message, "url_metadata", posted.optJSONObject("url_metadata"));
                }
                JSONArray images = new JSONArray();
                JSONArray postedImages = posted.optJSONArray("images");
                for (int j = 0; postedImages != null && j < postedImages.length(); j++) {
                    Request.Part part = request.part(postedImages.optString(j));
                    if (part != null) {
                        images.put(storedImage(request, accountId, part));
                    }
                }
                Reply.put(message, "type", images.length() > 0 ? "image" : "text");
                if (images.length() > 0) {
                    Reply.put(message, "images", images);
                }
                Reply.put(message, "at", PushEndpoints.now());
                long seq = conversation.optLong("last_seq") + 1;
                Reply.put(conversation, "last_seq", seq);
                Reply.put(message, "seq", seq);
                store.add("chatMessages", message);
                stored.put(message);
                ids.put(message.optString("_id"));
                lastText = message.optString("text");
            }
            if (ids.length() > 0) {
                // A wish sent from a My Day card ("type": birthday, new_member) is kept for the day; the card then shows it sent.
                if (!data.optString("type").isEmpty()) {
                    store.add("wishes", Reply.put(new JSONObject(), "key", data.optString("type") + ":" + userId + ":" + otherId + ":" + java.time.LocalDate.now()));
                }
                JSONObject unread = conversation.optJSONObject("unread");
                if (unread == null) {
                    unread = new JSONObject();
                    Reply.put(conversation, "unread", unread);
                }
                Reply.put(unread, otherId, unread.optInt(otherId) + ids.length());
                JSONObject push = new JSONObject();
                Reply.put(push, "conversation_id", conversation.optString("_id"));
                Reply.put(push, "message_ids", ids);
                Reply.put(push, "by", person(user));
                Reply.put(push, "at", PushEndpoints.now());
                Reply.put(push, "text", lastText);
                Reply.put(push, "accountId", accountId);
                PushEndpoints.queuePush(store, otherId, accountId, "message", push);
            }
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "conversation_id", conversation.optString("_id"));
        Reply.put(result, "messages", stored);
        return Reply.ok(result);
    }

    static String storedImage(Request request, String accountId, Request.Part part) {
        Store store = request.store();
        String id = store.newId("chatImage");
        JSONObject image = new JSONObject();
        Reply.put(image, "_id", id);
        Reply.put(image, "account", accountId);
        Reply.put(image, "content_type", part.contentType == null ? "image/jpeg" : part.contentType);
        Reply.put(image, "data", java.util.Base64.getEncoder().encodeToString(part.data));
        store.add("chatImages", image);
        return request.server().url() + "messages/image/" + id + "/";
    }

    /** messages/image/{id}/: the posted picture itself, as the message's image URL names it. */
    static Reply image(Request request) {
        JSONObject image = request.store().find("chatImages", "_id", request.rest());
        if (image == null) {
            return Reply.error(404, "no such image: " + request.rest());
        }
        return Reply.bytes(200, java.util.Base64.getDecoder().decode(image.optString("data")), image.optString("content_type"));
    }

    static Reply conversations(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        String id = request.rest();
        if (!id.isEmpty()) {
            JSONObject conversation = request.store().find("conversations", "_id", id);
            if (conversation == null || !isMember(conversation, user.optString("_id"))) {
                return Reply.refuse("NOT-FOUND");
            }
            return Reply.ok(page(request, conversation, user.optString("_id")));
        }
        return Reply.ok(inbox(request.store(), user));
    }

    static JSONObject inbox(Store store, JSONObject user) {
        String userId = user.optString("_id");
        List<JSONObject> rows = new ArrayList<>();
        synchronized (store) {
            for (JSONObject conversation : store.findAll("conversations", "account", user.optString("account"))) {
                if (!isMember(conversation, userId)) {
                    continue;
                }
                List<JSONObject> messages = messagesOf(store, conversation.optString("_id"));
                if (messages.isEmpty()) {
                    continue;
                }
                JSONObject latest = messages.get(messages.size() - 1);
                JSONObject other = store.find("users", "_id", other(conversation, userId));
                JSONObject row = new JSONObject();
                Reply.put(row, "_id", conversation.optString("_id"));
                Reply.put(row, "user", other == null ? new JSONObject() : person(other));
                Reply.put(row, "message", latest);
                Reply.put(row, "at", latest.optString("at"));
                JSONObject unread = conversation.optJSONObject("unread");
                Reply.put(row, "unread", unread == null ? 0 : unread.optInt(userId));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> DateOrder.key(row.optString("at"))).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.put(row);
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "conversations", list);
        return result;
    }

    /** One page of a conversation, newest first, before the "sequence" message; marks it read. */
    static JSONObject page(Request request, JSONObject conversation, String userId) {
        Store store = request.store();
        JSONArray page = new JSONArray();
        synchronized (store) {
            List<JSONObject> messages = messagesOf(store, conversation.optString("_id"));
            long before = Long.MAX_VALUE;
            String sequence = request.data().optString("sequence");
            if (!sequence.isEmpty()) {
                JSONObject cursor = store.find("chatMessages", "_id", sequence);
                before = cursor == null ? Long.MAX_VALUE : cursor.optLong("seq");
            }
            for (int i = messages.size() - 1; i >= 0 && page.length() < PAGE_SIZE; i--) {
                if (messages.get(i).optLong("seq") < before) {
                    page.put(messages.get(i));
                }
            }
            JSONObject unread = conversation.optJSONObject("unread");
            if (unread != null) {
                Reply.put(unread, userId, 0);
            }
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "_id", conversation.optString("_id"));
        Reply.put(result, "messages", page);
        return result;
    }

    static Reply userConversation(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONArray users = request.data().optJSONArray("users");
        String otherId = users == null ? "" : users.optString(0);
        JSONObject conversation = between(request.store(), user.optString("account"), user.optString("_id"), otherId);
        if (conversation == null) {
            return Reply.ok(new JSONObject());
        }
        return Reply.ok(page(request, conversation, user.optString("_id")));
    }

    static Reply getMessages(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        JSONArray ids = request.data().optJSONArray("message_ids");
        Store store = request.store();
        List<JSONObject> found = new ArrayList<>();
        synchronized (store) {
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject message = store.find("chatMessages", "_id", ids.optString(i));
                if (message == null) {
                    continue;
                }
                JSONObject conversation = store.find("conversations", "_id", message.optString("conversation_id"));
                if (conversation != null && isMember(conversation, user.optString("_id"))) {
                    found.add(message);
                }
            }
        }
        found.sort(Comparator.comparing((JSONObject m) -> m.optLong("seq")).reversed());
        JSONObject result = new JSONObject();
        Reply.put(result, "messages", new JSONArray(found));
        return Reply.ok(result);
    }

    static Reply unreadCount(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        int count = 0;
        Store store = request.store();
        synchronized (store) {
            for (JSONObject conversation : store.findAll("conversations", "account", user.optString("account"))) {
                JSONObject unread = conversation.optJSONObject("unread");
                if (unread != null && isMember(conversation, user.optString("_id"))) {
                    count += unread.optInt(user.optString("_id"));
                }
            }
        }
        JSONObject result = new JSONObject();
        Reply.put(result, "count", count);
        return Reply.ok(result);
    }

    static boolean isMember(JSONObject conversation, String userId) {
        JSONArray members = conversation.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (userId.equals(members.optString(i))) {
                return true;
            }
        }
        return false;
    }

    static String other(JSONObject conversation, String userId) {
        JSONArray members = conversation.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            if (!userId.equals(members.optString(i))) {
                return members.optString(i);
            }
        }
        return userId;
    }

    static JSONObject between(Store store, String accountId, String userId, String otherId) {
        for (JSONObject conversation : store.findAll("conversations", "account", accountId)) {
            if (isMember(conversation, userId) && isMember(conversation, otherId)) {
                return conversation;
            }
        }
        return null;
    }

    /** The conversation's messages in the order they were sent. */
    static List<JSONObject> messagesOf(Store store, String conversationId) {
        List<JSONObject> messages = store.findAll("chatMessages", "conversation_id", conversationId);
        messages.sort(Comparator.comparing((JSONObject m) -> m.optLong("seq")));
        return messages;
    }

    /** Sort key of a UTC dd-MM-yyyy HH:mm:ss time: yyyyMMddHHmmss. */
    static final class DateOrder {
        static String key(String at) {
            if (at == null || at.length() < 19) {
                return "";
            }
            return at.substring(6, 10) + at.substring(3, 5) + at.substring(0, 2) + at.substring(11, 19);
        }
    }
}
