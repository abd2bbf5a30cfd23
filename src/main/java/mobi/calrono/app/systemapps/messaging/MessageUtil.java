/*
 * Holds the messaging endpoint URLs, built on the website base URL, and the inbox title, and
 * resends messages still waiting in the database.
 */
package mobi.calrono.app.systemapps.messaging;

import android.content.Context;
import android.os.AsyncTask;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.NetworkChangeReceiver;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageUtil {
    public static final String usersUrl = AppConstants.websiteUrl + "messages/users/";
    public static final String sendUrl = AppConstants.websiteUrl + "messages/send/";
    public static final String conversationsUrl = AppConstants.websiteUrl + "messages/conversations/";
    public static final String userConversationUrl = AppConstants.websiteUrl + "messages/user-conversation/";
    public static final String messagesUrl = AppConstants.websiteUrl + "messages/get-messages/";
    public static final String unreadCountUrl = AppConstants.websiteUrl + "calrono/messages-unread-count/";

    /**
     * Computed when the class is first loaded, so the application instance must already exist by
     * then.
     */
    public static final String inboxTitle = CalronoApplication.getInstance().getString(R.string.app_name) + " Messages";

    /**
     * Starts one request per pending conversation to the send endpoint with no callback;
     * ServerRequestTask handles replies for this action itself and removes the sent messages from
     * the pending store. Each task is also handed to NetworkChangeReceiver before it runs.
     */
    public static void sendPendingMessages(Context context) {
        JSONArray pendingDto = DatabaseHelper.getInstance(context).getPendingConversations();
        String conversationsAction = "send pending messages request";

        for (int i = 0; i < pendingDto.length(); ++i) {
            JSONObject parent = pendingDto.optJSONObject(i);
            // The account id is read from the cache for each item, so every pending item goes out
            // under the current account.
            String accountId = DataCache.getString(context, "currentAccountId");
            AsyncTask<String, Void, String> task = new ServerRequestTask(context, sendUrl, parent,
                    conversationsAction, null, false, accountId);
            NetworkChangeReceiver.addTask(task);
            task.execute();
        }
    }
}
