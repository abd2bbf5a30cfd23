// Part of the replacement backend server (stands in for the app's backend; DESIGN.md "The backend"):
// the endpoints of the shared request pieces (network/MTokenRenewTask, MTokenRenewFeedTask).
package mobi.calrono.server;

import org.json.JSONObject;

import java.util.UUID;

/**
 * mtokens/renew/ (MTokenRenewTask, MTokenRenewFeedTask): a POST that carries the current session
 * token in its Authorization header ("Basic base64(mtoken)"). A known token, also one whose session
 * is marked "expired", is swapped for a new one in the same session record, and the answer is
 * {"success": true, "mtoken": new token}; the old token no longer signs in. An unknown or missing
 * token gives {"success": false, "status": "INVALID-TOKEN"}, after which the app signs out.
 */
public final class SharedEndpoints implements Endpoints {

    @Override
    public void register(Server server) {
        server.route("mtokens/renew", SharedEndpoints::renewToken);
    }

    static Reply renewToken(Request request) {
        String oldToken = request.mtoken();
        Store store = request.store();
        String newToken = UUID.randomUUID().toString();
        synchronized (store) {
            JSONObject session = oldToken == null || oldToken.isEmpty() ? null : store.find("sessions", "mtoken", oldToken);
            if (session == null) {
                return Reply.refuse("INVALID-TOKEN");
            }
            Reply.put(session, "mtoken", newToken);
            Store.touch(session);
        }
        request.server().log("renewed a session token");
        JSONObject body = new JSONObject();
        Reply.put(body, "success", true);
        Reply.put(body, "status", "ok");
        Reply.put(body, "mtoken", newToken);
        return Reply.json(200, body);
    }
}
