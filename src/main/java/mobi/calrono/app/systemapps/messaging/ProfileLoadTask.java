package mobi.calrono.app.systemapps.messaging;

import android.os.AsyncTask;

import mobi.calrono.app.core.AppHelper;

import org.json.JSONObject;

/**
 * Reads the two people of a conversation from the local user cache off the main thread: the
 * signed-in user (authorUser, whose "_id" marks own messages and whose "name" labels them when
 * messages are copied) and the other person's contact record (contact, whose "mobile" the call
 * action dials). A signed-in user missing from the cache is described from the account details.
 */
class ProfileLoadTask extends AsyncTask<Void, Void, JSONObject[]> {
    final DetailedConversation conversation;

    ProfileLoadTask(DetailedConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected JSONObject[] doInBackground(Void... voids) {
        String userId = conversation.accountDetails.optString("userId");
        JSONObject author = conversation.messageStore.getCachedUser(userId);
        if (author == null) {
            author = new JSONObject();
            AppHelper.putJsonValue(author, "name", (conversation.accountDetails.optString("firstName") + " "
                    + conversation.accountDetails.optString("lastName")).trim());
        }
        AppHelper.putJsonValue(author, "_id", userId);
        JSONObject contact = conversation.messageStore.getCachedUser(conversation.otherUser.optString("_id"));
        return new JSONObject[]{author, contact};
    }

    @Override
    protected void onPostExecute(JSONObject[] profiles) {
        conversation.authorUser = profiles[0];
        conversation.contact = profiles[1];
    }
}
