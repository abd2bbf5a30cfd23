package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.feeds.FeedCommentsActivity;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * Job: workflow: see the trail. A record whose open stage waits on another user opens on its
 * trail (AppPageFragment): each node's card with its user and stage, then the start; its comment icon
 * opens the record's discussion (calrono/get-workflow-actions/, calrono/workflow-action/).
 */
public class WorkflowTrailTest extends AppsTestBase {

    static JSONObject node(String id, String userId, String name, String stageId, String status, int sNo) throws Exception {
        return new JSONObject().put("_id", id).put("stageId", stageId).put("status", status).put("sNo", sNo)
                .put("modified_on", "2026-12-11T10:00:00.000Z").put("user", new JSONObject().put("_id", userId).put("name", name));
    }

    /** The text the card at the position shows in the view with the id. */
    @SuppressWarnings("unchecked")
    static String text(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** Ben's visit of Corner Deli: his closed stage (node-3a), then the open node-3b, which waits on another user. */
    static JSONObject visitWaitingOnAsha(JSONObject openNode) throws Exception {
        return new JSONObject().put("_id", "rec-visit-3").put("app_id", "app-site-visits")
                .put("accountId", "acc-northwind").put("customer", "Corner Deli").put("stageId", "stage-open").put("status", "open")
                .put("created_by", "user-ben-nw").put("sequence", "seq-3").put("modified_on", "2026-12-11T10:00:00.000Z")
                .put("leafNodes", new JSONArray().put("node-3b"))
                .put("nodes", new JSONObject()
                        .put("node-3a", node("node-3a", "user-ben-nw", "Ben Okafor", "stage-closed", "closed", 1))
                        .put("node-3b", openNode));
    }

    /** Taps the app's first record and returns its trail's list once built. */
    static RecyclerView openTrail(AppFieldDisplyActivity app) {
        RecordFormTest.tapFirstRecord(app);
        waitFor("the trail", () -> app.getSupportFragmentManager().findFragmentByTag("trail") instanceof AppPageFragment
                && ((RecyclerView) app.getSupportFragmentManager().findFragmentByTag("trail").getView().findViewById(R.id.recyclerView)).getAdapter() != null);
        return app.getSupportFragmentManager().findFragmentByTag("trail").getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void recordWaitingOnAnotherUserOpensOnItsTrail() throws Exception {
        server.store().add("appRecords", visitWaitingOnAsha(node("node-3b", "user-asha-nw", "Asha Rao", "stage-open", "open", 2)));
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        assertEquals("Corner Deli", rowTitle(app, 0));

        RecyclerView trail = openTrail(app);

        // Newest first: Asha's open stage, Ben's closed one, then the start of the trail.
        assertEquals(3, trail.getAdapter().getItemCount());
        assertEquals("Asha Rao", text(trail, 0, R.id.name));
        assertEquals("Open", text(trail, 0, R.id.stageName));
        assertEquals("Ben Okafor", text(trail, 1, R.id.name));
        assertEquals("Closed", text(trail, 1, R.id.stageName));

        // The trail's comment icon opens the record's discussion, kept with the app's report.
        app.toolbar.getMenu().findItem(R.id.menu_item_comment).getActionView().performClick();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        FeedCommentsActivity discussion = org.robolectric.Robolectric.buildActivity(FeedCommentsActivity.class, opened).setup().get();
        ((TextView) discussion.findViewById(R.id.commentText)).setText("Approved from my side");
        discussion.findViewById(R.id.sendButton).performClick();
        waitFor("the stored discussion", () -> server.store().find("post_comments", "comment", "Approved from my side") != null);
        assertEquals("app-site-visits/rec-visit-3", server.store().find("post_comments", "comment", "Approved from my side").optString("report_id"));
        FeedCommentsActivity reopened = org.robolectric.Robolectric.buildActivity(FeedCommentsActivity.class, opened).setup().get();
        android.widget.ListView comments = reopened.findViewById(R.id.commentList);
        // The list's header is added by a posted runnable; only the comments are counted.
        waitFor("the discussion on reopening", () -> comments.getAdapter().getCount() - comments.getHeaderViewsCount() == 1);
    }

    /** The record's history lists each acted stage under its title, and a stage not yet acted on (a null entry) as pending. */
    @Test
    public void historyListsAStageNotYetActedOnAsPending() throws Exception {
        server.store().add("appRecords", visitWaitingOnAsha(node("node-3b", "user-asha-nw", "Asha Rao", "stage-open", "open", 2))
                .put("stageActions", new JSONArray().put(new JSONObject().put("stage_id", "stage-open")
                        .put("actions", new JSONArray().put(new JSONObject().put("action", "create")))).put(JSONObject.NULL)));
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        openTrail(app);

        WorkflowReportFragment history = new WorkflowReportFragment();
        app.getSupportFragmentManager().beginTransaction().add(history, "history").commitNow();

        RecyclerView rows = history.getView().findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(3, rows.getAdapter().getItemViewType(2));
    }
}
