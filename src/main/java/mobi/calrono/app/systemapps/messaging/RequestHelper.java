package mobi.calrono.app.systemapps.messaging;

import mobi.calrono.app.BaseCalronoActivity;

import org.json.JSONObject;

/**
 * Sends a messaging request for the screen's signed-in account; the reply goes to the listener
 * with the given action string.
 */
class RequestHelper {
    static void sendRequest(BaseCalronoActivity activity, String url, JSONObject params, String requestAction,
                            ResponseListener listener) {
        new ServerRequestTask(activity, url, params, requestAction, listener, true,
                activity.accountDetails.optString("accountId")).execute();
    }
}
