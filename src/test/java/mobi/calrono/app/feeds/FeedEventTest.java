/*
 * Robolectric tests of events on the Social wall's Events list (Feed1Activity), their details
 * screen (EventDetails) and the screens it opens, against the test base's fake server with a user
 * signed in. Events are either seeded as posts of type event, with start and end dates in
 * day-month-year, 24-hour form, or created through NewEventActivity. row and openRow find the
 * list's first event row below its header and open its details, so tests wait for that row before
 * tapping it. Results between screens are handed back by calling onActivityResult by hand, and
 * server changes are read off the stored event objects.
 */
package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** Events: create one from the events list; RSVP to one from its details and see who may come. */
public class FeedEventTest extends FeedsTestBase {

    /** The events list, from the Social wall's menu. */
    private Feed1Activity openEvents() {
        // Opens the list through the wall's Events menu entry.
        return openFromWall(Feed1Activity.class, "Events");
    }

    @Test
    public void createdEventReachesServer() throws Exception {
        signIn(ME);
        Feed1Activity list = openEvents();
        list.findViewById(R.id.fab_btn).performClick();
        // The pause lets the button's handling start the composer before its intent is read.
        pause(300);
        ShadowActivity.IntentForResult started = started(list, NewEventActivity.class);
        NewEventActivity compose = open(NewEventActivity.class, started);
        compose.nameField.setText("Town hall");
        compose.descriptionField.setText("Quarterly update");
        // The dates are typed in the picker's display form; the server is expected to get them as
        // day-month-year with 24-hour time and seconds, as the start_date assert below checks.
        compose.startDateField.setText("Monday, 01 Feb 2027 10:00 AM");
        compose.endDateField.setText("Monday, 01 Feb 2027 11:00 AM");
        compose.publicRadio.setChecked(true);
        // With no place picked, the form asks for one instead of failing.
        new NewEventClickListener(compose).onClick(null);
        // The error sits on the location view and must equal the field-required string.
        assertEquals(compose.getString(R.string.field_required), ((TextView) compose.findViewById(R.id.location)).getError().toString());
        // The place comes back from the map screen as its result.
        Intent place = new Intent().putExtra("data", new JSONObject().put("location", "Main hall").put("latitude", 12.9).put("longitude", 77.6).toString());
        // The place result carries a JSON string under data; its location text becomes the stored
        // event's location address.
        compose.onActivityResult(NewEventActivity.REQUEST_PICK_LOCATION, 1, place);
        new NewEventClickListener(compose).onClick(null); // the toolbar's create button
        // The composer's result goes back to the list with the request code it was started under,
        // after which the new row is awaited.
        list.onActivityResult(started.requestCode, resultCode(compose), resultIntent(compose));
        waitFor("the stored event", () -> server.store().find("posts", "name", "Town hall") != null);
        JSONObject event = server.store().find("posts", "name", "Town hall");
        assertEquals("event", event.optString("type"));
        assertEquals("01-02-2027 10:00:00", event.optString("start_date"));
        assertEquals("Main hall", event.optJSONObject("location").optString("address"));
        // Its creator is its first one going; May be moves that one over.
        // A row opens once it holds the server's id (FeedItemClickListener).
        waitFor("the new event's row, stored", () -> row(list) != null && list.feedAdapter.items.optJSONObject(0).has("_id"));
        EventDetails details = openRow(list);
        // The going count reads 1 from the creator alone, before any RSVP is picked.
        waitFor("the going count", () -> "1".equals(details.goingCountText.getText().toString()));
        details.findViewById(R.id.item_going1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.maybe));
        // Both counts change on screen right after the choice, before the server is checked.
        assertEquals("0", details.goingCountText.getText().toString());
        assertEquals("1", details.maybeCountText.getText().toString());
        waitFor("the RSVP on the server", () -> "maybe".equals(event.optJSONObject("rsvp").optString(ME)));
    }

    /** The events list showing another user's event in its first row. */
    private Feed1Activity eventsWith(String name) throws Exception {
        addPost("event", ASHA, "name", name).put("start_date", "01-02-2099 10:00:00").put("end_date", "01-02-2099 11:00:00")
                .put("location", new JSONObject().put("address", "Main hall"));
        Feed1Activity list = openEvents();
        // Returns only once the first row is laid out, so callers can tap it at once.
        waitFor("the event row", () -> row(list) != null);
        return list;
    }

    /** The list's first row (below its spacer header), once laid out. */
    private static View row(Feed1Activity list) {
        // Child 0 is the spacer header, so child 1 is the first event; null comes back until that
        // row holds a feed item view.
        View row = list.listView.getChildAt(1);
        return row != null && row.findViewById(R.id.feedItem) != null ? row : null;
    }

    private static EventDetails openRow(Feed1Activity list) {
        row(list).findViewById(R.id.feedItem).performClick();
        // The details screen is built from the intent the row's tap started.
        return open(EventDetails.class, started(list, EventDetails.class));
    }

    @Test
    public void rsvpMaybeAndSeeWhoMayCome() throws Exception {
        signIn(ME);
        EventDetails details = openRow(eventsWith("Picnic"));
        // With no RSVP yet, the status line asks the question.
        assertEquals("Are you going?", details.statusText.getText().toString());
        // The page's content scrolls.
        details.scrollView.scrollTo(0, 50);
        assertEquals(50, details.scrollView.getScrollY());
        details.findViewById(R.id.item_going1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.maybe));
        JSONObject event = server.store().find("posts", "name", "Picnic");
        // rsvp maps user ids to their answer and is absent until the first answer, hence the null
        // check.
        waitFor("the RSVP on the server", () -> event.optJSONObject("rsvp") != null && "maybe".equals(event.optJSONObject("rsvp").optString(ME)));
        details.findViewById(R.id.item_maybe).performClick();
        FeedLikesActivity maybe = open(FeedLikesActivity.class, started(details, FeedLikesActivity.class));
        // The maybe count opens the likes screen listing who answered maybe; the signed-in user is
        // the only one.
        waitFor("who may come", () -> maybe.listAdapter != null && maybe.listAdapter.items.length() == 1);
        assertEquals(ME, maybe.listAdapter.items.optJSONObject(0).optString("_id"));
    }

    /** An event from noon shows its times in the afternoon (24-hour times as the server keeps them). */
    @Test
    public void noonEventShowsAfternoonTimes() throws Exception {
        signIn(ME);
        addPost("event", ASHA, "name", "Lunch").put("start_date", "01-02-2099 12:30:00").put("end_date", "01-02-2099 13:30:00")
                .put("location", new JSONObject().put("address", "Canteen"));
        Feed1Activity list = openEvents();
        waitFor("the event row", () -> row(list) != null);
        EventDetails details = openRow(list);
        assertEquals("12:30 pm - 01:30 pm", ((TextView) details.findViewById(R.id.eventTime)).getText().toString());
    }

    /** Like from the list, see who liked it, then open it and unlike it there. */
    @Test
    public void likeSeeWhoLikedAndUnlike() throws Exception {
        signIn(ME);
        Feed1Activity list = eventsWith("Picnic");
        JSONObject event = server.store().find("posts", "name", "Picnic");
        row(list).findViewById(R.id.ivLike).performClick();
        waitFor("the like", () -> event.optJSONArray("liked_by").toString().contains(ME));
        // The count text is trimmed before comparing, so spacing around the number does not
        // matter.
        waitFor("the like count", () -> "1".equals(((TextView) row(list).findViewById(R.id.tvLike)).getText().toString().trim()));
        row(list).findViewById(R.id.tvLike).performClick();
        FeedLikesActivity likes = open(FeedLikesActivity.class, started(list, FeedLikesActivity.class));
        waitFor("who liked", () -> likes.listAdapter != null && likes.listAdapter.items.length() == 1);
        assertEquals(ME, likes.listAdapter.items.optJSONObject(0).optString("_id"));
        assertEquals(likes.getString(R.string.likes), likes.toolbar.getTitle().toString());
        scrollToEnd(likes.usersListView);
        // The end section showing means paging has stopped; the count still at 1 shows no repeated
        // rows were added.
        waitFor("the end of the list", () -> likes.progressView.findViewById(R.id.endSection).getVisibility() == View.VISIBLE);
        assertEquals(1, likes.listAdapter.items.length());
        EventDetails details = openRow(list);
        details.findViewById(R.id.ivLike).performClick();
        // Unliking on the details empties liked_by on the server, undoing the like made from the
        // list.
        waitFor("the unlike", () -> event.optJSONArray("liked_by").length() == 0);
    }

    /** An event liked on its details: back on the list its row shows the new like count. */
    @Test
    public void listTakesTheLikeCountOfTheDetails() throws Exception {
        signIn(ME);
        Feed1Activity list = eventsWith("Picnic");
        row(list).findViewById(R.id.feedItem).performClick();
        ShadowActivity.IntentForResult opened = started(list, EventDetails.class);
        EventDetails details = open(EventDetails.class, opened);
        details.findViewById(R.id.ivLike).performClick();
        // The details' emptyLabel reads 1 once the like has gone through.
        waitFor("the like", () -> "1".equals(details.emptyLabel.getText().toString()));
        details.onBackPressed();
        // Back sets the details' result; it is handed to the list by hand, and the pause lets the
        // row redraw before its count is read.
        list.onActivityResult(opened.requestCode, resultCode(details), resultIntent(details));
        pause(100);
        assertEquals("1", ((TextView) row(list).findViewById(R.id.tvLike)).getText().toString().trim());
    }

    /** The owner of an event invites a colleague from its details. */
    @Test
    public void inviteToOwnEvent() throws Exception {
        signIn(ME);
        addPost("event", ME, "name", "Retro").put("start_date", "01-02-2099 10:00:00").put("end_date", "01-02-2099 11:00:00")
                .put("location", new JSONObject().put("address", "Room 2")).put("invited_ids", new org.json.JSONArray());
        Feed1Activity list = openEvents();
        waitFor("the event row", () -> row(list) != null);
        EventDetails details = openRow(list);
        details.findViewById(R.id.invite_people_section).performClick();
        ShadowActivity.IntentForResult picker = started(details, InviteSelectionActivity.class);
        // The picker's result holds the chosen ids as a JSON array string and the count as a
        // string.
        Intent picked = new Intent().putExtra("selectedId", new org.json.JSONArray().put(ASHA).toString()).putExtra("count", "1");
        details.onActivityResult(picker.requestCode, 1, picked); // the people picked in InviteSelectionActivity
        JSONObject event = server.store().find("posts", "name", "Retro");
        waitFor("the invitation on the server", () -> event.optJSONArray("invited_ids").toString().contains(ASHA));
    }

    /** The owner edits an event from its details' menu; the server keeps the new name. */
    @Test
    public void ownerEditsEvent() throws Exception {
        signIn(ME);
        JSONObject event = addPost("event", ME, "name", "Retro").put("start_date", "01-02-2099 10:00:00").put("end_date", "01-02-2099 11:00:00")
                .put("location", new JSONObject().put("address", "Room 2")).put("description", "Sprint review");
        Feed1Activity list = openEvents();
        waitFor("the event row", () -> row(list) != null);
        EventDetails details = openRow(list);
        details.findViewById(R.id.ivSettings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_delete)); // its edit item
        NewEventActivity edit = open(NewEventActivity.class, started(details, NewEventActivity.class));
        edit.nameField.setText("Retro two");
        new NewEventClickListener(edit).onClick(null); // the toolbar's update button
        // The edit is read from the event object addPost returned, which this wait treats as the
        // server's copy.
        waitFor("the edit on the server", () -> "Retro two".equals(event.optString("name")));
    }

    /** Tapping an event's place opens the map screen showing it. */
    @Test
    public void viewEventPlaceOnMap() throws Exception {
        signIn(ME);
        // Fine location is granted before the map screen is started from the details.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        addPost("event", ASHA, "name", "Picnic").put("start_date", "01-02-2099 10:00:00").put("end_date", "01-02-2099 11:00:00")
                .put("location", new JSONObject().put("address", "Main hall").put("latitude", 12.9).put("longitude", 77.6));
        Feed1Activity list = openEvents();
        waitFor("the event row", () -> row(list) != null);
        EventDetails details = openRow(list);
        details.findViewById(R.id.mapSection).performClick();
        FeedMapActivity map = open(FeedMapActivity.class, started(details, FeedMapActivity.class));
        // The map screen showing the event's address means the place came through in the intent.
        waitFor("the place on the map", () -> "Main hall".equals(map.addressView.getText().toString()));
    }
}
