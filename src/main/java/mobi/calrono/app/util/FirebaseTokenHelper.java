package mobi.calrono.app.util;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.HttpRequestTask;

/**
 * Signs the app in to Firebase with the custom token the backend hands out ("firebaseTokens":
 * {"token": ...}), either with the sign-in answer or fetched later.
 */
public class FirebaseTokenHelper {

    /** Result code of a completed Firebase sign-in. */
    public static final int SIGNED_IN = 102;
    /** Result code when no token came or the sign-in failed. */
    public static final int FAILED = 101;

    /** Told how a token sync ended: a message and SIGNED_IN or FAILED. */
    public interface TokenCallback {
        void onResult(String message, int code);
    }

    /** Signs in with tokens.token; the callback (may be null) gets the outcome. */
    public static void handleTokenResponse(JSONObject tokens, Context context, TokenCallback callback) {
        String token = tokens == null ? "" : tokens.optString("token");
        if (token.isEmpty()) {
            if (callback != null) {
                callback.onResult("no firebase token", FAILED);
            }
            return;
        }
        FirebaseAuth.getInstance().signInWithCustomToken(token).addOnCompleteListener(task -> {
            if (callback != null) {
                if (task.isSuccessful()) {
                    callback.onResult("signed in", SIGNED_IN);
                } else {
                    callback.onResult(task.getException() != null ? task.getException().getMessage() : "firebase sign-in failed", FAILED);
                }
            }
        });
    }

    /**
     * Asks the backend (calrono/firebase-tokens/) for the account's Firebase tokens and signs in
     * with them.
     */
    public static void syncAllAccountTokens(final Context context, String accountId, final TokenCallback callback) {
        JSONObject data = new JSONObject();
        AppHelper.putJsonValue(data, "accountId", accountId);
        JSONObject request = new JSONObject();
        AppHelper.putJsonValue(request, "url", AppConstants.websiteUrl + "calrono/firebase-tokens/");
        AppHelper.putJsonValue(request, "data", data);
        new HttpRequestTask(context, (response, statusCode) -> {
            JSONObject answer = AppHelper.parseJsonObject(response);
            if (statusCode == 200 && answer != null && answer.optBoolean("success")) {
                JSONObject result = answer.optJSONObject("result");
                handleTokenResponse(result == null ? null : result.optJSONObject("firebaseTokens"), context, callback);
            } else if (callback != null) {
                callback.onResult("firebase tokens not received (" + statusCode + ")", FAILED);
            }
        }, 2, accountId).execute(request);
    }
}
