package mobi.calrono.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.StartActivity;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.HttpRequestTask;
import mobi.calrono.app.feeds.UploadTask;
import mobi.calrono.app.leaderboard.LeaderboardFetchTask;
import mobi.calrono.server.Reply;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app's request tasks against the replacement server: a POST carries the "bulkData" part and
 * "Authorization: Basic base64(mtoken)"; an expired token is renewed (mtokens/renew/) and the
 * request sent again; a token the server no longer knows signs the app out.
 */
public class RequestTasksTest extends AppTestBase {

    /** What the test route saw: the posted bulkData and the user its token resolved to. */
    private final List<String[]> seen = new CopyOnWriteArrayList<>();
    private final List<String> answers = new CopyOnWriteArrayList<>();

    private void routeEcho() {
        server.route("shared/echo", request -> {
            JSONObject user = request.user();
            seen.add(new String[] {request.field("bulkData"), user == null ? null : user.optString("_id"), request.mtoken()});
            return Reply.ok(request.data());
        });
    }

    /** Posts {"ask": ...} to shared/echo the way AppHelper.syncBulkRequests does (mode 2). */
    private void post(String ask) {
        new HttpRequestTask(context(), (response, code) -> answers.add(code + " " + response), 2).execute(echoRequest(ask));
    }

    private String storedToken(String accountId) {
        return DataCache.getJsonObject(context(), "userDetails_" + accountId).optString("mtoken");
    }

    @Test
    public void postCarriesBulkDataAndToken() throws Exception {
        String accountId = signIn("user-ben-nw");
        routeEcho();
        post("hello");
        waitFor("the answer", () -> !answers.isEmpty());

        assertEquals(1, seen.size());
        assertEquals("{\"ask\":\"hello\"}", seen.get(0)[0]);
        assertEquals("user-ben-nw", seen.get(0)[1]);
        assertEquals(storedToken(accountId), seen.get(0)[2]);
        assertTrue(answers.get(0), answers.get(0).startsWith("200 ") && answers.get(0).contains("hello"));
    }

    /** Marks the signed-in session expired, runs the request, and checks it was renewed and sent again with the new token. */
    private void checkRenewedAndRetried(String accountId, String ask, Runnable request) throws Exception {
        String oldToken = storedToken(accountId);
        JSONObject session = server.store().find("sessions", "mtoken", oldToken);
        synchronized (server.store()) {
            session.put("expired", true);
        }
        seen.clear();
        answers.clear();

        request.run();
        waitFor("the answer after renewal", () -> !answers.isEmpty());

        String newToken = storedToken(accountId);
        assertNotEquals(oldToken, newToken);
        assertEquals(newToken, session.getString("mtoken"));
        // Only the retried request reached the route (the expired one was answered token_expired).
        assertEquals(1, seen.size());
        assertEquals("user-ben-nw", seen.get(0)[1]);
        assertEquals(newToken, seen.get(0)[2]);
        assertTrue(answers.get(0), answers.get(0).contains(ask));
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestRetried() throws Exception {
        String accountId = signIn("user-ben-nw");
        routeEcho();
        checkRenewedAndRetried(accountId, "feeds-http", () -> post("feeds-http"));
        checkRenewedAndRetried(accountId, "feeds-server", () -> new mobi.calrono.app.feeds.ServerRequestTask(context(),
                (response, code) -> answers.add(code + " " + response), 2).execute(echoRequest("feeds-server")));
        checkRenewedAndRetried(accountId, "landing-server", () -> new mobi.calrono.app.landing.ServerRequestTask(context(),
                (response, code) -> answers.add(code + " " + response), 2, accountId).execute(echoRequest("landing-server")));
    }

    /** A request sent again (as after a renewal) that fails on the network reports no status, not the first answer's. */
    @Test
    public void aRetryThatFailsReportsNoStatus() throws Exception {
        signIn("user-ben-nw");
        routeEcho();
        mobi.calrono.app.feeds.ServerRequestTask task = new mobi.calrono.app.feeds.ServerRequestTask(context(),
                (response, code) -> answers.add(code + " " + response), 2);
        task.execute(echoRequest("first"));
        waitFor("the answer", () -> !answers.isEmpty());
        System.setProperty("calrono.network.off", "true");
        try {
            task.start();
            waitFor("the retry's answer", () -> answers.size() == 2);
        } finally {
            System.clearProperty("calrono.network.off");
        }
        assertEquals("0 null", answers.get(1));
    }

    /** An upload (UploadTask, as the post form runs it) answered token_expired is sent again with the renewed token. */
    @Test
    public void expiredTokenIsRenewedAndTheUploadRetried() throws Exception {
        String accountId = signIn("user-ben-nw");
        routeEcho();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        checkRenewedAndRetried(accountId, "feeds-upload", () -> new Thread(new UploadTask(screen,
                (response, code) -> answers.add(code + " " + response), 2, accountId, echoRequest("feeds-upload"), "newPost")).start());
    }

    /** A leaderboard or dashboard request (LeaderboardFetchTask) answered token_expired is sent again with the renewed token. */
    @Test
    public void expiredTokenIsRenewedAndTheLeaderboardRequestRetried() throws Exception {
        String accountId = signIn("user-ben-nw");
        routeEcho();
        checkRenewedAndRetried(accountId, "board", () -> new LeaderboardFetchTask(context(), 2,
                (response, code) -> answers.add(code + " " + response)).execute(server.url() + "shared/echo/", accountId, "{\"ask\":\"board\"}"));
    }

    private JSONObject echoRequest(String ask) {
        try {
            return new JSONObject().put("url", server.url() + "shared/echo/").put("data", new JSONObject().put("ask", ask));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void refusedRenewalSignsOut() throws Exception {
        signIn("user-ben-nw");
        // The server answers every call token_expired and knows no session to renew.
        server.route("shared/echo", request -> Reply.json(200, new JSONObject().put("success", false).put("token_expired", true)));
        server.store().remove("sessions", "userId", "user-ben-nw");

        post("lost");
        waitFor("the sign-out", () -> DataCache.getString(context(), "currentAccountId") == null);
        assertTrue(answers.isEmpty());
        waitFor("the start screen", () -> startedStartActivity());
    }

    private static boolean startedStartActivity() {
        ShadowApplication app = shadowOf((Application) context());
        for (Intent next; (next = app.getNextStartedActivity()) != null; ) {
            if (StartActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
