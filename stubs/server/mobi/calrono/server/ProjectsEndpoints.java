// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the projects-and-tasks part's endpoint: the Firebase sign-in token of the signed-in user.
package mobi.calrono.server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * calrono/firebase-tokens/ (FirebaseTokenHelper.syncAllAccountTokens, the projects screen when Firebase
 * has nobody signed in): {"result": {"firebaseTokens": {"token": a custom token (JWT) whose "uid" claim
 * is the signed-in user's _id}}}. The token is not signed: no auth server checks it here.
 */
public final class ProjectsEndpoints implements Endpoints {

    @Override
    public void register(Server server) {
        server.route("calrono/firebase-tokens", ProjectsEndpoints::firebaseTokens);
    }

    static Reply firebaseTokens(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return HomeEndpoints.notSignedIn();
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        JSONObject claims = Reply.put(new JSONObject(), "uid", user.optString("_id"));
        String token = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".unsigned";
        JSONObject result = Reply.put(new JSONObject(), "firebaseTokens", Reply.put(new JSONObject(), "token", token));
        return Reply.ok(result);
    }
}
