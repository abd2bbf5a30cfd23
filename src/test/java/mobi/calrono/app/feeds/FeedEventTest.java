package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

/** Events: create one from the events list; RSVP to one from its details and see who may come. */
public class FeedEventTest extends FeedsTestBase {

    private Feed1Activity openEvents() {
        Intent intent = new Intent(context(), Feed1Activity.class).putExtra("type", "event");
        return Robolectric.buildActivity(Feed1Activity.class, intent).setup().get();
    }

    @Test
    public void createdEventReachesServer() throws Exception {
        signIn(ME);
        Feed1Activity list = openEvents();
        list.findViewById(R.id.fab_btn).performClick();
        pause(300);
        ShadowActivity.IntentForResult started = started(list, NewEventActivity.class);
        NewEventActivity compose = open(NewEventActivity.class, started);
        compose.nameField.setText("Town hall");
        compose.descriptionField.setText("Quarterly update");
        compose.startDateField.setText("Monday, 01 Feb 2027 10:00 AM");
        compose.endDateField.setText("Monday, 01 Feb 2027 11:00 AM");
        compose.publicRadio.setChecked(true);
        // The place comes back from the map screen as its result.
        Intent place = new Intent().putExtra("data", new JSONObject().put("location", "Main hall").put("latitude", 12.9).put("longitude", 77.6).toString());
        compose.onActivityResult(NewEventActivity.REQUEST_PICK_LOCATION, 1, place);
        new NewEventClickListener(compose).onClick(null); // the toolbar's create button
        list.onActivityResult(started.requestCode, resultCode(compose), resultIntent(compose));
        waitFor("the stored event", () -> server.store().find("posts", "name", "Town hall") != null);
        JSONObject event = server.store().find("posts", "name", "Town hall");
        assertEquals("event", event.optString("type"));
        assertEquals("01-02-2027 10:00:00", event.optString("start_date"));
        assertEquals("Main hall", event.optJSONObject("location").optString("address"));
    }

    /** Another user's event, opened from the events list by tapping its row. */
    private EventDetails openEvent(String name) throws Exception {
        addPost("event", ASHA, "name", name).put("start_date", "01-02-2099 10:00:00").put("end_date", "01-02-2099 11:00:00")
                .put("location", new JSONObject().put("address", "Main hall"));
        Feed1Activity list = openEvents();
        waitFor("the event row", () -> list.listView.getChildCount() > 1);
        list.listView.getChildAt(1).findViewById(R.id.feedItem).performClick();
        return open(EventDetails.class, started(list, EventDetails.class));
    }

    @Test
    public void rsvpMaybeAndSeeWhoMayCome() throws Exception {
        signIn(ME);
        EventDetails details = openEvent("Picnic");
        details.findViewById(R.id.item_going1).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.maybe));
        JSONObject event = server.store().find("posts", "name", "Picnic");
        waitFor("the RSVP on the server", () -> event.optJSONObject("rsvp") != null && "maybe".equals(event.optJSONObject("rsvp").optString(ME)));
        details.findViewById(R.id.item_maybe).performClick();
        FeedLikesActivity maybe = open(FeedLikesActivity.class, started(details, FeedLikesActivity.class));
        waitFor("who may come", () -> maybe.listAdapter != null && maybe.listAdapter.items.length() == 1);
        assertEquals(ME, maybe.listAdapter.items.optJSONObject(0).optString("_id"));
    }

    @Test
    public void likeUnlikeAndSeeWhoLiked() throws Exception {
        signIn(ME);
        EventDetails details = openEvent("Picnic");
        JSONObject event = server.store().find("posts", "name", "Picnic");
        details.findViewById(R.id.ivLike).performClick();
        waitFor("the like", () -> event.optJSONArray("liked_by").toString().contains(ME));
        details.findViewById(R.id.likeSection).performClick();
        FeedLikesActivity likes = Robolectric.buildActivity(FeedLikesActivity.class, startedIntent(details, FeedLikesActivity.class)).setup().get();
        waitFor("who liked", () -> likes.listAdapter != null && likes.listAdapter.items.length() == 1);
        details.findViewById(R.id.ivLike).performClick();
        waitFor("the unlike", () -> event.optJSONArray("liked_by").length() == 0);
    }
}
