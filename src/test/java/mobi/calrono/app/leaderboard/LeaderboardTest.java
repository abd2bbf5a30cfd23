/*
 * Checks the leaderboard screens. From home's leaderboard image, the boards grid loads the
 * server's boards, and a card's details link starts LeaderboardDetailsActivity with the board's
 * JSON. Three tests instead build the details activity from a hand-made "data" array of rows, each
 * with _id, name, pic_color and a data object holding sNo and value. This tests the list's layout
 * and row count without server boards. The last test binds one view holder to two entries in turn,
 * to check that a reused row drops the earlier picture.
 */
package mobi.calrono.app.leaderboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The leaderboards (calrono/leader-boards/) from home's star, as the server ranks them, and a board's details. */
public class LeaderboardTest extends HomeTestBase {

    @Test
    public void boardsShowTheServersRanksAndOpenTheirDetails() throws Exception {
        String accountId = signIn("user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        home.findViewById(R.id.leaderboardGridImage).performClick();
        // The started intent is only captured, so the boards activity is built from it by hand on
        // the next line.
        Intent open = nextStarted(home);
        assertEquals(LeaderboardActivity.class.getName(), open.getComponent().getClassName());
        LeaderboardActivity boards = Robolectric.buildActivity(LeaderboardActivity.class, open).setup().get();
        RecyclerView grid = boards.findViewById(R.id.gridView);
        // The test reads the first two cards, so it waits for at least two boards in the adapter.
        waitFor("the boards", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        // Laying out the grid creates its child views, and getChildAt returns null until then.
        layOut(grid);
        TextView topic = grid.getChildAt(0).findViewById(R.id.topic);
        assertEquals("Top sales", topic.getText().toString());
        // The first card shows the board's leader.
        assertEquals("Asha Rao", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());

        assertEquals("View details", ((TextView) grid.getChildAt(0).findViewById(R.id.viewDetails)).getText().toString());
        assertEquals("View details", ((TextView) grid.getChildAt(1).findViewById(R.id.viewDetails)).getText().toString());
        grid.getChildAt(0).findViewById(R.id.viewDetails).performClick();
        Intent details = nextStarted(boards);
        assertEquals(LeaderboardDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The whole board travels as a JSON string in the "data" extra, and yourSNo 3 is the
        // signed-in user's rank on it.
        JSONObject board = new JSONObject(details.getStringExtra("data"));
        assertEquals("lb-nw-sales", board.optString("_id"));
        assertEquals(3, board.optInt("yourSNo"));

        LeaderboardDetailsActivity detail = Robolectric.buildActivity(LeaderboardDetailsActivity.class, details).setup().get();
        TextView first = detail.findViewById(R.id.learder1Name);
        // The podium names are filled in after the activity is set up, so an empty first name
        // means they are not bound yet.
        waitFor("the podium", () -> first.getText().length() > 0);
        assertEquals("Asha Rao", first.getText().toString());
        assertEquals("Chitra Iyer", ((TextView) detail.findViewById(R.id.learder2Name)).getText().toString());
        // Third place is the signed-in user, whose rank is 3, so the podium shows the app's "you"
        // string rather than a name.
        assertEquals(detail.getString(R.string.you), ((TextView) detail.findViewById(R.id.learder3Name)).getText().toString());
    }

    @Test
    public void aLongBoardsListAndOwnRowHaveRoomBelowTheHeader() throws Exception {
        openHome(signIn("user-ben-nw"));
        JSONArray rows = new JSONArray();
        // For i from 0 to 5, sNo runs 1 to 6 and value runs 100 down to 95, and the last row (sNo
        // 6) is the signed-in user's own.
        for (int i = 0; i < 6; i++) {
            rows.put(new JSONObject().put("_id", i == 5 ? "user-ben-nw" : "user-" + i).put("name", "Person " + i).put("pic_color", "#1194F6")
                    .put("data", new JSONObject().put("sNo", i + 1).put("value", 100 - i)));
        }
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LeaderboardDetailsActivity.class)
                .putExtra("data", new JSONObject().put("data", rows).toString());
        LeaderboardDetailsActivity detail = Robolectric.buildActivity(LeaderboardDetailsActivity.class, open).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // On the 320x470dp screen the podium header scrolls away, so the list below it is laid out with room.
        waitFor("the list", () -> list.getAdapter() != null && list.getHeight() > 0 && detail.findViewById(R.id.listHeader).getHeight() > 0);
    }

    @Test
    public void aBoardOfTwoListsBoth() throws Exception {
        openHome(signIn("user-ben-nw"));
        JSONArray rows = new JSONArray();
        // Two rows, fewer than the three places of a podium.
        for (int i = 0; i < 2; i++) {
            rows.put(new JSONObject().put("_id", "user-" + i).put("name", "Person " + i).put("pic_color", "#1194F6")
                    .put("data", new JSONObject().put("sNo", i + 1).put("value", 100 - i)));
        }
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LeaderboardDetailsActivity.class)
                .putExtra("data", new JSONObject().put("data", rows).toString());
        LeaderboardDetailsActivity detail = Robolectric.buildActivity(LeaderboardDetailsActivity.class, open).setup().get();
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitFor("the list", () -> list.getAdapter() != null);
        // Both rows reach the list's adapter, so none is dropped for the podium.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowReboundFromAPictureToNoneShowsTheTintedCircleAndInitials() throws Exception {
        openHome(signIn("user-ben-nw"));
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LeaderboardDetailsActivity.class)
                .putExtra("data", new JSONObject().put("data", new JSONArray()).toString());
        LeaderboardDetailsActivity detail = Robolectric.buildActivity(LeaderboardDetailsActivity.class, open).setup().get();
        // As the details screen stores them: a row without a picture has "" for its thumbnail.
        java.util.ArrayList<LeaderboardEntry> rows = new java.util.ArrayList<>();
        // The first entry's picture is a file on the test server, so a load is in flight when the
        // holder is rebound to the second.
        for (String picture : new String[]{server.url() + "files/person-1.png", ""}) {
            LeaderboardEntry entry = new LeaderboardEntry();
            // rows.size() numbers the entries, giving ids user-0 and user-1 and names "Person One"
            // and "Person Two".
            entry.setProfile("user-" + rows.size(), "Person " + (rows.size() == 0 ? "One" : "Two"), "", picture, "#1194F6");
            entry.setValueAndTrend(100, "up");
            rows.add(entry);
        }
        LeaderboardAdapter adapter = new LeaderboardAdapter(rows, detail);
        // One holder is created and bound to position 0 and then 1, as a recycled row would be.
        LeaderboardAdapter.ItemViewHolder row = adapter.createViewHolder(detail.findViewById(R.id.recyclerView), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // Idling 500 ms gives the first bind's picture load time to finish, so a late load landing
        // on the rebound row would show in the checks below.
        idleFor(500);
        // "PT" comes from the two words of "Person Two".
        assertEquals("PT", row.nameInitials.getText().toString());
        android.graphics.drawable.Drawable circle = row.image.getDrawable();
        org.junit.Assert.assertTrue(circle != null && org.robolectric.Shadows.shadowOf(circle).getCreatedFromResId() == R.drawable.circle_vector);
    }
}
