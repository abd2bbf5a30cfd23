/*
 * Sends one text message to one user. sendMessage parses the recipient JSON and wraps the text in
 * a single-entry messages array tagged with a temp id. It adds the sender's userId, the
 * recipient's _id, the time zone and the message type. dispatchRequest stores the request through
 * the database helper on the calling thread, and only after that is a ServerRequestTask started to
 * post it to MessageUtil.sendUrl, reporting to the caller's ResponseListener.
 */
package mobi.calrono.app.myday.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.systemapps.messaging.MessageUtil;
import mobi.calrono.app.systemapps.messaging.ResponseListener;
import mobi.calrono.app.systemapps.messaging.ServerRequestTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSender {
     /**
      * sendMessage is static and goes through this instance to reach the private dispatchRequest.
      */
     public static final MessageSender INSTANCE = new MessageSender();


     public static final void sendMessage(String type, String msgToSend, JSONObject accountDetailsDTOJson, String userString, ResponseListener messageReqHandler, Context context) {
        JSONObject userJson = null;
        try {
            userJson = new JSONObject(userString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        // The current millisecond clock reading, turned into a decimal string, becomes the
        // message's temp_id.
        String tempId = "" + calendar.getTimeInMillis();

        JSONArray messages = new JSONArray();
        JSONObject textMessage = new JSONObject();
        AppHelper.putJsonValue(textMessage, "text", msgToSend);
        AppHelper.putJsonValue(textMessage, "temp_id", tempId);
        messages.put(textMessage);

        String sendUrl = MessageUtil.sendUrl;
        String timeZone = FeedUtils.getTimeZoneId();

        JSONObject requestJson = new JSONObject();
        AppHelper.putJsonValue(requestJson, AppConstants.userIdKey, accountDetailsDTOJson.optString("userId"));
        // "to" is a JSON array that holds just the one recipient's _id.
        AppHelper.putJsonValue(requestJson, "to", new JSONArray(new ArrayList<>(Arrays.asList(userJson.optString("_id")))));
        AppHelper.putJsonValue(requestJson, "time_zone", timeZone);
        AppHelper.putJsonValue(requestJson, "messages", messages);
        AppHelper.putJsonValue(requestJson, "type", type);

        // This runs before the network task is created, so the pending save has finished before
        // the request goes out.
        INSTANCE.dispatchRequest(requestJson, accountDetailsDTOJson, context);

        // The URL and body are given to the constructor along with the account id, so execute is
        // passed an empty argument array.
        new ServerRequestTask(context, sendUrl, requestJson, "send message request", messageReqHandler, true, accountDetailsDTOJson.optString("accountId")).execute(new String[0]);
    }

    /**
     * The whole request is passed as the object to save and the account details as the source of
     * the accountId, matching the argument order of AccountUpdateRunnable's constructor.
     */
    private final void dispatchRequest(JSONObject requestJson, JSONObject accountDetailsJson, Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context.getApplicationContext());
        // run() executes on the calling thread
        new Thread(new AccountUpdateRunnable(databaseHelper, requestJson, accountDetailsJson)).run();
    }

    private MessageSender() {
    }
}
