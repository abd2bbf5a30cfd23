/*
 * Receives push messages and token refreshes from Firebase Cloud Messaging. An incoming message is
 * reduced to its message and type data values and is dropped unless a user is logged in and the
 * sender matches the configured key. It is then stored in the local database, passed to a
 * type-specific handler from NotificationHandlerFactory, counted as unread where that applies, and
 * announced through two broadcasts. A refreshed token is saved to shared preferences and then
 * posted to the server for the current account.
 */
package mobi.calrono.app.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import mobi.calrono.app.NotificationType;
import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.gcm.handlers.PushHandler;
import mobi.calrono.app.network.GcmRequestTask;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;

public class MyGcmListenerService extends FirebaseMessagingService {
private io.reactivex.disposables.CompositeDisposable dispatcher;

public MyGcmListenerService() {
    this.dispatcher = new io.reactivex.disposables.CompositeDisposable();
}

private long storeMessage(String type, String message, String accId) {
    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getApplicationContext());
    return databaseHelper.insertNotification(type, message, accId);
}

/**
 * A null sender returns false, because equals is called on the resource string, not on the sender
 * id.
 */
private boolean isSenderValid(String senderId) {
    // The sandbox server uses its own sender key
    if (AppConstants.websiteUrl.equals("https://sandconsole.example/")) {
        return getString(R.string.calrono_fcm_calrono_sender_key_dev).equals(senderId);
    }
    return getString(R.string.calrono_fcm_calrono_sender_key_prod).equals(senderId);
}

/**
 * Reading the count, adding one and writing it back is not atomic by itself. Synchronizing on this
 * service stops two calls from both reading, say, 4 and each writing 5 where 6 is due.
 */
private synchronized void incrementUnread(String accId) {
    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(this);
    int unread = databaseHelper.getNotificationCount(accId);
    unread++;
    databaseHelper.saveNotificationCount(unread, accId);
}

private void broadcastAppUpdate(String type) {
    // Only app_update messages send this broadcast, and its type extra is update_team_member, not
    // the push type.
    if (type.equals("app_update")) {
        Intent intent = new Intent();
        intent.putExtra("type", "update_team_member");
        intent.setAction("com.leave.LEAVE_ACTION");
        sendBroadcast(intent);
    }
}

@Override
public void onMessageReceived(RemoteMessage message) {
    super.onMessageReceived(message);
    Bundle bundle = bundleFromData(message.getData());
    Log.d("MyGcmListenerService", String.format(MyGcmListenerService.this.getString(R.string.from_colon_), message.getFrom()));
    Log.e("MyGcmListenerService", String.format(MyGcmListenerService.this.getString(R.string.noti_message), new Object[]{bundle.getString("message")}));
    // The logging above runs first, but nothing is stored or shown while no user is logged in.
    if (!AppHelper.isLoggedIn(this)) {
        return;
    }
    if (isSenderValid(message.getFrom())) {
        dispatchNotification(bundle, bundle.getString("type"));
        return;
    }
    Log.e("acmeapp", getString(R.string.unexpected_sender) + message.getFrom());
    Log.e("acmeapp", getString(R.string.details) + bundle.toString());
}

@Override
public void onDestroy() {
    super.onDestroy();
    dispatcher.dispose();
}

private void broadcastLanding() {
    Intent intent = new Intent();
    intent.setAction("com.landing.NOTIFICATION");
    sendBroadcast(intent);
}

@Override
public void onNewToken(String token) {
    super.onNewToken(token);
    Log.d("MyGcmListenerService", "Refreshed token: " + token);
    // The token is saved before the upload, so it stays in preferences even when sendTokenToServer
    // returns early because no user details are cached.
    saveToken(getApplicationContext(), token);
    sendTokenToServer(getApplicationContext(), token);
}

/**
 * Copies only the message and type keys. Any other data entries are dropped, and a missing key is
 * stored as null.
 */
private Bundle bundleFromData(Map<String, String> data) {
    Bundle bundle = new Bundle();
    bundle.putString("message", data.get("message"));
    bundle.putString("type", data.get("type"));
    return bundle;
}

public static void sendTokenToServer(Context context, String token) {
    String url = AppConstants.websiteUrl + "gcm/register-gcm-token/";
    // Looks up cached details under userDetails_ followed by the current account id; when none are
    // cached, nothing is sent.
    JSONObject userDetails = DataCache.getJsonObject(context, "userDetails_" + DataCache.getString(context, "currentAccountId"));
    if (userDetails == null) {
        return;
    }
    Log.d("acmeapp", "Selected User Details -> " + userDetails.toString());
    JSONObject params = buildRegisterPayload(token, userDetails.optString("userid"), userDetails.optString("accountId"));
    new GcmRequestTask(context, 1, params.toString()).execute(new String[]{url, params.toString()});
}

private void dispatchNotification(Bundle bundle, String type) {
    // A missing type becomes other, which NotificationHandlerFactory has no case for, so
    // DefaultHandler takes it. This also keeps null out of the factory's switch and the equals
    // calls below.
    if (type == null) {
        type = "other";
    }
    JSONObject jsonObject = AppHelper.parseJsonObject(bundle.getString("message"));
    // The message is stored first so that its database id can be passed to the handler. The
    // account id comes from the message body parsed as JSON.
    long id = storeMessage(type, bundle.getString("message"), jsonObject.optString("accountId"));
    PushHandler hub = NotificationHandlerFactory.createHandler(type, this);
    hub.handle(id, bundle);
    // The unread count grows only for types other than NotificationType.MESSAGES, and only when
    // the handler reports itself enabled.
    if (!type.equals(NotificationType.MESSAGES.toString())) {
        if (hub.isEnabled()) {
            incrementUnread(jsonObject.optString("accountId"));
        }
    }
    broadcastAppUpdate(type);
    broadcastLanding();
}

public static JSONObject buildRegisterPayload(String token, String uid, String accountId) {
    // Builds the register body from key, value pairs: token, userId, accountId, and fcm set to
    // true.
    return AppHelper.buildJsonObject(new Object[]{"token", token, "userId", uid, "accountId", accountId, "fcm", Boolean.valueOf(true)});
}

public static void saveToken(Context context, String token) {
    Editor editor = context.getSharedPreferences("gcm", Context.MODE_PRIVATE).edit();
    editor.putString("newGcmToken", token).apply();
}
}
