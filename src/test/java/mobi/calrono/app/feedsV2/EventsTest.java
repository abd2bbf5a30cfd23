/*
 * Robolectric tests for the event screens: the upcoming and past lists, RSVP from a card and from
 * the details, an organiser checking others in, the RSVP cut-off before an event ends, a push for
 * a deleted event, creating, editing and cancelling an event, the calendar insert, and an offline
 * load. Each test seeds the fake server's store, mostly through addEvent, signs a user in, and
 * builds the activities with Robolectric. Clicks then start further screens, whose intents are
 * read back from the shadows. Results arrive asynchronously, so each test polls with waitFor and
 * steps frames with CalronoDBToolsTest.nextFrame until the screen or the store holds the expected
 * state.
 */
package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.room.CalronoDBToolsTest;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

/** Events: EventsListActivity (opened from home's More page) splits upcoming and past events; RSVP from a card. */
public class EventsTest extends AppTestBase {

    /**
     * Runs before every test, so each one starts from a reset local database; the exact row and
     * item counts asserted below depend on nothing being left over from an earlier test.
     */
    @Before
    public void freshDatabase() throws Exception {
        // Only the local database is reset here; the server store and the signed-in user come from
        // AppTestBase.
        CalronoDBToolsTest.resetDatabase();
    }

    /**
     * Formats a time as the event dates are stored, in UTC and independent of the machine's zone;
     * for example, 0 millis gives "01-01-1970 00:00:00". A new formatter is built on each call.
     */
    static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * Adds an event post to the fake store and returns that same object, so callers can chain
     * further put calls onto it. The event is owned by Asha, whose RSVP is already going, and it
     * lasts one hour.
     */
    static JSONObject addEvent(mobi.calrono.server.Store store, String id, long seq, String name, long startInDays) throws Exception {
        // 86_400_000 ms is one day, so startInDays 5 gives a start five days from now and -5 gives
        // five days ago. The end on the next line is start + 3_600_000 ms, one hour later.
        long start = System.currentTimeMillis() + startInDays * 86_400_000L;
        JSONObject event = new JSONObject().put("_id", id).put("seq_id", String.valueOf(seq)).put("type", "event").put("name", name)
                .put("account_id", "acc-northwind").put("start_date", utc(start)).put("end_date", utc(start + 3_600_000L))
                .put("owner", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("rsvp", new JSONObject().put("user-asha-nw", "going"));
        // seq_id is stored as a string, and the type "event" is what findAll("posts", "type",
        // "event") matches later.
        store.add("posts", event);
        return event;
    }

    /**
     * Reads the text of the view with the given id in the given row. getChildAt indexes the rows
     * currently laid out, not adapter positions, so it only reaches rows on screen.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Ben has no answer on the seeded events, so his cards ask whether he is going; the count
     * shown is Asha's single "going" answer until he answers too.
     */
    @Test
    public void upcomingAndPastListsAndRsvp() throws Exception {
        // Starts in five days, so it belongs on the upcoming page (fragment 0).
        addEvent(server.store(), "ev-offsite", 10, "Team offsite", 5);
        // Started five days ago, so it belongs on the past page (fragment 1).
        addEvent(server.store(), "ev-launch", 20, "Launch party", -5);
        signIn("user-ben-nw");

        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class,
                new Intent(context(), EventsListActivity.class)).setup().get();
        // The pager adapter exposes its fragments; index 0 is the upcoming page and index 1 the
        // past page.
        EventsListActivity.EventsPagerAdapter pages = (EventsListActivity.EventsPagerAdapter) events.viewPager.getAdapter();
        RecyclerView upcoming = ((FeedsFragment) pages.fragments.get(0)).list;
        RecyclerView past = ((FeedsFragment) pages.fragments.get(1)).list;
        // The past list also holds the seeded past event, older than this one.
        waitFor("both lists", () -> CalronoDBToolsTest.nextFrame() && upcoming.getChildCount() == 1 && past.getAdapter().getItemCount() == 2);
        // Row 0 of the past list is the launch party because it is newer than the seeded past
        // event.
        assertEquals("Team offsite", text(upcoming, 0, R.id.eventName));
        assertEquals("Launch party", text(past, 0, R.id.eventName));
        // "1" counts Asha alone, from the rsvp map set by addEvent.
        assertEquals("1", text(upcoming, 0, R.id.no_of_ppl_going));
        assertEquals(events.getString(R.string.are_you_going), text(upcoming, 0, R.id.txt_yourEventStatus));

        // Tapping the status opens a PopupMenu; the shadow returns the last one shown.
        upcoming.getChildAt(0).findViewById(R.id.txt_yourEventStatus).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Acts as if Ben picked "going" in that menu.
        menu.getMenu().performIdentifierAction(R.id.going, 0);
        // The server answer is checked first: the store's rsvp map must now hold Ben's "going".
        waitFor("the answer on the server", () -> CalronoDBToolsTest.nextFrame() && "going".equals(server.store().find("posts", "_id", "ev-offsite").optJSONObject("rsvp").optString("user-ben-nw")));
        // The card then changes from the question to the going status.
        waitFor("the card's answer", () -> CalronoDBToolsTest.nextFrame() && text(upcoming, 0, R.id.txt_yourEventStatus).equals(events.getString(R.string.status_going)));
        // Asha and Ben, so the count rises from 1 to 2.
        assertEquals("2", text(upcoming, 0, R.id.no_of_ppl_going));
    }

    /** The Past page lists the account's past events (seed-feedsv2.json holds one); a card opens it as completed. */
    @Test
    public void aPastEventOpensFromThePastPage() throws Exception {
        // No event is added here, so the past page holds only the seeded past event.
        signIn("user-asha-nw");
        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class,
                new Intent(context(), EventsListActivity.class)).setup().get();
        // Moves to the past page before its list is read.
        events.viewPager.setCurrentItem(1);
        RecyclerView past = ((FeedsFragment) ((EventsListActivity.EventsPagerAdapter) events.viewPager.getAdapter()).fragments.get(1)).list;
        // One laid-out row: the seeded past event.
        waitFor("the past events", () -> CalronoDBToolsTest.nextFrame() && past.getChildCount() == 1);
        assertEquals("Annual sales meet", text(past, 0, R.id.eventName));
        // The card click starts the details screen; its intent is taken from the shadow and the
        // details are built from it.
        past.getChildAt(0).performClick();
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                org.robolectric.Shadows.shadowOf(events).getNextStartedActivity()).setup().get();
        // The details may bind after a delay, so the poll checks that txt_daysToGo exists before
        // reading it.
        waitFor("the completed event", () -> CalronoDBToolsTest.nextFrame() && details.findViewById(R.id.txt_daysToGo) != null
                && details.getString(R.string.eventcompleted).equals(((TextView) details.findViewById(R.id.txt_daysToGo)).getText().toString()));
    }

    @Test
    public void organiserChecksInAnotherUser() throws Exception {
        // startInDays 0 means the event starts now and ends in an hour. The open event type and
        // Asha's entry in checked_in are added to the returned object after it was stored.
        addEvent(server.store(), "ev-offsite", 10, "Team offsite", 0).put("event_type", new JSONObject().put("_id", "et-open").put("type", "open"))
                .put("checked_in", new org.json.JSONArray().put("user-asha-nw"));
        // Asha owns the event, as set by addEvent.
        signIn("user-asha-nw");
        // A manager going to the event gets its "going" section, which opens the check-in of the others.
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(context(), EventDetailsActivity.class).putExtra("_id", "ev-offsite")).setup().get();
        // Waits for both the loaded event and the visible going section, which appears only once
        // the event is bound.
        waitFor("the going section", () -> CalronoDBToolsTest.nextFrame() && details.event.getValue() != null && details.goingLayout.getVisibility() == android.view.View.VISIBLE);
        // Asha has checked in already: the details say so.
        assertEquals(details.getString(R.string.checked_in), details.actionText.getText().toString());
        // Tapping the going section starts the check-in screen.
        details.goingLayout.performClick();
        Intent intent = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(EventUsersCheckinActivity.class.getName(), intent.getComponent().getClassName());
        EventUsersCheckinActivity checkin = Robolectric.buildActivity(EventUsersCheckinActivity.class, intent).setup().get();
        RecyclerView people = checkin.findViewById(R.id.usersList);
        // A one-element array lets the lambda below store the found row, since a lambda may only
        // capture effectively final locals.
        android.view.View[] ben = new android.view.View[1];
        // Each poll steps a frame and then scans the laid-out rows for Ben's name.
        waitFor("the account's people", () -> {
            CalronoDBToolsTest.nextFrame();
            for (int i = 0; i < people.getChildCount(); i++) {
                if ("Ben Okafor".equals(((TextView) people.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                    ben[0] = people.getChildAt(i);
                }
            }
            // The wait ends once Ben's row has been found.
            return ben[0] != null;
        });
        // Asha's row shows her answer, going, though she has checked in.
        for (int i = 0; i < people.getChildCount(); i++) {
            // Matches Asha's row by the name shown.
            if ("Asha Rao".equals(((TextView) people.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                // The row shows her RSVP answer "Going", not her checked-in state.
                assertEquals("Going", ((TextView) people.getChildAt(i).findViewById(R.id.status_text)).getText().toString());
            }
        }
        // Marks Ben with the row's yes button; nothing is sent until the toolbar's done item below
        // is tapped.
        ben[0].findViewById(R.id.yesBtn).performClick();
        ((androidx.appcompat.widget.Toolbar) checkin.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done).getActionView()
                .findViewById(R.id.menuItemText).performClick();
        // The check-in screen finishes once the server has answered.
        waitFor("the screen to close with the server's answer", checkin::isFinishing);
        // The store now holds Ben's "going" answer.
        assertEquals("going", server.store().find("posts", "_id", "ev-offsite").getJSONObject("rsvp").getString("user-ben-nw"));
        // RESULT_OK is the result the screen sets for its caller.
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(checkin).getResultCode());
    }

    /** The details' RSVP menu closes checkin_open minutes (30 when unset) before the event's end. */
    @Test
    public void theRsvpMenuClosesHalfAnHourBeforeTheEnd() throws Exception {
        // The event started 50 minutes ago (3,000,000 ms) and ends in 10 minutes (600,000 ms).
        long now = System.currentTimeMillis();
        // The dates on the returned object are overwritten, replacing the ones addEvent set.
        addEvent(server.store(), "ev-standup", 10, "Stand-up", 0).put("start_date", utc(now - 3_000_000L)).put("end_date", utc(now + 600_000L));
        // Ben is signed in, not the owner.
        signIn("user-ben-nw");
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(context(), EventDetailsActivity.class).putExtra("_id", "ev-standup")).setup().get();
        // Waits until the event has been loaded into the details.
        waitFor("the event", () -> CalronoDBToolsTest.nextFrame() && details.event.getValue() != null);
        // Only 10 minutes are left, fewer than the 30-minute cut-off, so the tap shows no menu.
        details.actionSection.performClick();
        // Null means no popup menu has been shown in this test.
        org.junit.Assert.assertNull(ShadowPopupMenu.getLatestPopupMenu());
        // Changes only the event already loaded in the screen, not the server copy. With the end 2
        // hours away (7,200,000 ms), 120 minutes are left, more than 30.
        details.event.getValue().setEnd_date(utc(now + 7_200_000L));
        // The same tap now opens the RSVP menu.
        details.actionSection.performClick();
        org.junit.Assert.assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    /** An invitation pushed for an event that has since been deleted opens its screen, which closes. */
    @Test
    public void anInvitationToADeletedEventClosesItsScreen() throws Exception {
        // The push names ev-deleted, which is never added to the store.
        signIn("user-ben-nw");
        // Builds the notification from the push payload and takes the intent it would open.
        Intent push = new mobi.calrono.app.gcm.handlers.FeedNotification(context(), new JSONObject().put("action", "invited_to_event")
                .put("accountId", "acc-northwind").put("_id", "ev-deleted"), false).getIntent();
        // The intent targets the event details screen.
        assertEquals(EventDetailsActivity.class.getName(), push.getComponent().getClassName());
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, push).setup().get();
        // The details cannot find the event, so the screen finishes.
        waitFor("the screen to close", details::isFinishing);
    }

    /**
     * Two channels are seeded, but only "Ben's corner" lists Ben among its admins.
     */
    @Test
    public void newEventIsRefusedWithoutNameOrLocationThenCreated() throws Exception {
        // Has no admins entry, so it is left out of the picker.
        ChannelsTest.addChannel(server.store(), "ch-sales", 10, "Sales news", "user-ben-nw");
        ChannelsTest.addChannel(server.store(), "ch-corner", 20, "Ben's corner", "user-ben-nw").put("admins", new org.json.JSONArray().put("user-ben-nw"));
        // Ben is signed in; his initials appear in the "who posts it" row.
        signIn("user-ben-nw");
        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class,
                new Intent(context(), EventsListActivity.class)).setup().get();
        // The list's add button starts the new event form.
        events.fab.performClick();
        Intent create = org.robolectric.Shadows.shadowOf(events).getNextStartedActivity();
        NewEventActivity form = Robolectric.buildActivity(NewEventActivity.class, create).setup().get();
        // The row of who posts it shows Ben's initials.
        assertEquals("B", ((TextView) form.findViewById(R.id.postInRowItem).findViewById(R.id.defText)).getText().toString());
        // Where to post it: the picker lists the channels Ben runs.
        form.findViewById(R.id.postInRowItem).performClick();
        // The picker is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        CalronoSearchActivity where = Robolectric.buildActivity(CalronoSearchActivity.class,
                org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
        waitFor("the channels to post in", () -> CalronoDBToolsTest.nextFrame() && where.channelsFragment.recyclerView.getChildCount() > 0);
        // Only the channel Ben runs is listed.
        assertEquals(java.util.Collections.singletonList("Ben's corner"), SearchTest.shown(where.channelsFragment.recyclerView, R.id.channel_name_textView));
        TextView done = ((androidx.appcompat.widget.Toolbar) form.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                .getActionView().findViewById(R.id.menuItemText);

        // Tapped with an empty form, done is refused with a toast about the missing name.
        done.performClick();
        assertEquals(form.getString(R.string.name_mandatory_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) form.findViewById(R.id.eventName)).setText("Quiz night");
        ((android.widget.EditText) form.findViewById(R.id.eventDescription)).setText("Teams of four");
        // With a name and description filled in but no location, the toast now names the location.
        done.performClick();
        assertEquals(form.getString(R.string.location_field_required), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // One frame is stepped so that a request, had one been sent, would reach the store; none
        // has, so no event named "Quiz night" exists.
        CalronoDBToolsTest.nextFrame();
        org.junit.Assert.assertNull(server.store().find("posts", "name", "Quiz night"));

        // The place comes back from the location picker; then the event is created.
        org.robolectric.Shadows.shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // With the location permission granted, tapping the field starts the picker; the
        // assertNotNull below checks that it did.
        form.findViewById(R.id.eventLocation).performClick();
        Intent picker = org.robolectric.Shadows.shadowOf(form).getNextStartedActivity();
        org.junit.Assert.assertNotNull(picker);
        // Simulates the picker's answer: request code 1 and a "data" extra holding the place as a
        // JSON string.
        org.robolectric.Shadows.shadowOf(form).receiveResult(picker, 1, new Intent().putExtra("data", new JSONObject()
                .put("name", "Blue Owl").put("location", "12 Dock Road").put("latitude", 12.97).put("longitude", 77.59).toString()));
        // Name and location are both set now, so the third tap creates the event.
        done.performClick();
        // The new event shows up on the server.
        waitFor("the new event on the server", () -> CalronoDBToolsTest.nextFrame() && server.store().find("posts", "name", "Quiz night") != null);
        JSONObject created = server.store().find("posts", "name", "Quiz night");
        assertEquals("Quiz night", created.optString("name"));
        // The location name from the picker's result is stored on the new event.
        assertEquals("Blue Owl", created.optJSONObject("location").optString("name"));
        // The server-side record carries a createdAt value.
        org.junit.Assert.assertFalse(created.optString("createdAt").isEmpty());
        // The events list shows it once: the page after it is empty.
        EventsListActivity list = Robolectric.buildActivity(EventsListActivity.class, new Intent(context(), EventsListActivity.class)).setup().get();
        RecyclerView upcoming = ((FeedsFragment) ((EventsListActivity.EventsPagerAdapter) list.viewPager.getAdapter()).fragments.get(0)).list;
        waitFor("the new event in the list", () -> CalronoDBToolsTest.nextFrame() && upcoming.getChildCount() > 0);
        // Lets at least one second of frames pass, so any further page load has time to arrive
        // before the count is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitFor("the list's next page", () -> CalronoDBToolsTest.nextFrame() && System.currentTimeMillis() > settled);
        // One item means the created event appears once.
        assertEquals(1, upcoming.getAdapter().getItemCount());
        // The new event's details offer its organiser the edit option.
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(context(), EventDetailsActivity.class).putExtra("_id", created.optString("_id"))).setup().get();
        // The details are bound once the event name shows.
        waitFor("the new event's details", () -> CalronoDBToolsTest.nextFrame() && "Quiz night".equals(details.eventName.getText().toString()));
        // The details' menu button, below the pages, has room on the screen (a finger reaches it).
        assertTrue(details.settingButton.getHeight() > 0);
        details.settingButton.performClick();
        // Ben created the event, so the options window shows the edit item.
        assertEquals(android.view.View.VISIBLE, org.robolectric.Shadows.shadowOf(details.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.edit).getVisibility());
    }

    @Test
    public void aCardOpensTheEventsDetailsWhichAddItToTheCalendar() throws Exception {
        // The event carries a description, which the calendar insert should copy.
        addEvent(server.store(), "ev-offsite", 10, "Team offsite", 5).put("description", "Two days by the lake");
        // The post is tied to the event through postedIn and eventId, so it belongs on the event's
        // posts tab.
        mobi.calrono.app.newfeeds.WallTest.addPost(this, server.store(), "post-jackets", 30, "Bring jackets").put("postedIn", "event").put("eventId", "ev-offsite");
        // Gives Asha separate thumbnail and full-size picture URLs, so the test can tell which one
        // her row keeps.
        server.store().find("users", "_id", "user-asha-nw").put("profile_pic_thumbnail", "http://127.0.0.1:9/asha-small.png")
                .put("profile_pic_original", "http://127.0.0.1:9/asha.png");
        // Ben is signed in, not the owner.
        signIn("user-ben-nw");
        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class,
                new Intent(context(), EventsListActivity.class)).setup().get();
        RecyclerView upcoming = ((FeedsFragment) ((EventsListActivity.EventsPagerAdapter) events.viewPager.getAdapter()).fragments.get(0)).list;
        // Only the upcoming event, five days ahead, is on this page.
        waitFor("the upcoming list", () -> CalronoDBToolsTest.nextFrame() && upcoming.getChildCount() == 1);
        upcoming.getChildAt(0).performClick();
        Intent open = org.robolectric.Shadows.shadowOf(events).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), open.getComponent().getClassName());

        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class, open).setup().get();
        // WRITE_CALENDAR is granted before the calendar button is tapped.
        org.robolectric.Shadows.shadowOf(details.getApplication()).grantPermissions(android.Manifest.permission.WRITE_CALENDAR);
        // The calendar button exists only after the about page is bound, and the tap counts only
        // once it has a listener.
        waitFor("the event's about page", () -> CalronoDBToolsTest.nextFrame() && details.findViewById(R.id.calender) != null
                && details.findViewById(R.id.calender).hasOnClickListeners());
        details.findViewById(R.id.calender).performClick();
        java.util.List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts =
                org.robolectric.Shadows.shadowOf(details.getContentResolver()).getInsertStatements();
        // Exactly one insert, into the calendar's events table, with the title and description
        // taken from the event.
        assertEquals(1, inserts.size());
        assertEquals(android.provider.CalendarContract.Events.CONTENT_URI, inserts.get(0).getUri());
        assertEquals("Team offsite", inserts.get(0).getContentValues().getAsString(android.provider.CalendarContract.Events.TITLE));
        assertEquals("Two days by the lake", inserts.get(0).getContentValues().getAsString(android.provider.CalendarContract.Events.DESCRIPTION));
        // The seeded event has no invited list, so the count shows 0.
        assertEquals("0", ((TextView) details.findViewById(R.id.eventInvitedCount)).getText().toString());
        // The posts tab shows the posts made in the event.
        mobi.calrono.app.newfeeds.NewFeedsFragment posts = (mobi.calrono.app.newfeeds.NewFeedsFragment) ((EventDetailsActivity.EventPagerAdapter) details.viewPager.getAdapter()).fragments.get(1);
        // The tab shows the one post made in the event.
        waitFor("the event's posts", () -> CalronoDBToolsTest.nextFrame() && ProfileFeedTest.texts(posts).equals(java.util.Collections.singletonList("Bring jackets")));

        // The "going" count opens the list of the people going.
        details.findViewById(R.id.item_going).performClick();
        Intent going = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(UsersListActivity.class.getName(), going.getComponent().getClassName());
        UsersListActivity users = Robolectric.buildActivity(UsersListActivity.class, going).setup().get();
        // Only Asha has answered "going", so one row is shown.
        waitFor("the people going", () -> CalronoDBToolsTest.nextFrame() && users.fragment.recyclerView.getChildCount() == 1);
        assertEquals(java.util.Collections.singletonList("Asha Rao"), SearchTest.shown(users.fragment.recyclerView, R.id.name));
        // Her row shows her picture (it keeps the full-size one for the viewer).
        assertEquals("http://127.0.0.1:9/asha.png", users.fragment.recyclerView.getChildAt(0).findViewById(R.id.profilePic).getTag());
    }

    @Test
    public void theOrganiserEditsTheEventFromItsDetails() throws Exception {
        // Ben is made owner, and the event gets a location, so the form can be saved without
        // asking for a place.
        addEvent(server.store(), "ev-offsite", 10, "Team offsite", 5).put("description", "Two days by the lake")
                .put("owner", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor"))
                .put("location", new JSONObject().put("name", "Blue Owl").put("address", "12 Dock Road"));
        signIn("user-ben-nw");
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(context(), EventDetailsActivity.class).putExtra("_id", "ev-offsite")).setup().get();
        waitFor("the event", () -> CalronoDBToolsTest.nextFrame() && details.event.getValue() != null);
        // The setting button opens a popup window of options.
        details.settingButton.performClick();
        android.widget.PopupWindow options = org.robolectric.Shadows.shadowOf(details.getApplication()).getLatestPopupWindow();
        assertEquals(android.view.View.VISIBLE, options.getContentView().findViewById(R.id.edit).getVisibility());
        options.getContentView().findViewById(R.id.edit).performClick();
        Intent edit = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        // The edit item starts the form in "edit" mode.
        assertEquals("edit", edit.getStringExtra("mode"));

        NewEventActivity form = Robolectric.buildActivity(NewEventActivity.class, edit).setup().get();
        android.widget.EditText name = form.findViewById(R.id.eventName);
        // The form loads the event before its fields can be changed.
        waitFor("the event in the form", () -> CalronoDBToolsTest.nextFrame() && "Team offsite".equals(name.getText().toString()));
        // Renames the event and saves it from the toolbar's done item.
        name.setText("Team offsite and dinner");
        ((androidx.appcompat.widget.Toolbar) form.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_done)
                .getActionView().findViewById(R.id.menuItemText).performClick();
        // The new name arrives on the server under the same _id.
        waitFor("the new name on the server", () -> CalronoDBToolsTest.nextFrame()
                && "Team offsite and dinner".equals(server.store().find("posts", "_id", "ev-offsite").optString("name")));
        // The seeded past event and this one: the update made no new event.
        assertEquals(2, server.store().findAll("posts", "type", "event").size());
    }

    @Test
    public void theOrganiserCancelsTheEventFromItsDetails() throws Exception {
        // Ben owns this event, so he can cancel it.
        addEvent(server.store(), "ev-offsite", 10, "Team offsite", 5)
                .put("owner", new JSONObject().put("_id", "user-ben-nw").put("name", "Ben Okafor"));
        signIn("user-ben-nw");
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                new Intent(context(), EventDetailsActivity.class).putExtra("_id", "ev-offsite")).setup().get();
        waitFor("the event", () -> CalronoDBToolsTest.nextFrame() && details.event.getValue() != null);
        details.settingButton.performClick();
        // Tapping cancel in the options window opens a confirmation dialog.
        org.robolectric.Shadows.shadowOf(details.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.cancel).performClick();
        // Confirms through the dialog FeedUtils holds as its current one.
        mobi.calrono.app.feeds.FeedUtils.currentDialog.findViewById(R.id.btDone).performClick();
        // The details screen finishes once the cancel has gone through.
        waitFor("the screen closes", () -> CalronoDBToolsTest.nextFrame() && details.isFinishing());
        // The server copy is marked canceled.
        assertTrue(server.store().find("posts", "_id", "ev-offsite").optBoolean("canceled"));
    }

    /** Offline, the upcoming events' request fails: the load ends and its spinner stops. */
    @Test
    public void aFailedLoadStopsTheSpinner() {
        // The user is signed in before the network is switched off.
        signIn("user-ben-nw");
        // The property is read while the activity loads its pages, so it must be set before the
        // activity is built.
        System.setProperty("calrono.network.off", "true");
        try {
            EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class,
                    new Intent(context(), EventsListActivity.class)).setup().get();
            FeedsFragment upcoming = (FeedsFragment) ((EventsListActivity.EventsPagerAdapter) events.viewPager.getAdapter()).fragments.get(0);
            // Polls until the upcoming fragment flags its load as ended.
            waitFor("the failed load", () -> CalronoDBToolsTest.nextFrame() && upcoming.loaded);
            // The load ended in failure, and the refresh spinner is no longer turning.
            assertTrue(!upcoming.refreshLayout.isRefreshing());
        } finally {
            // Cleared in finally, so later tests keep the network even when an assertion fails.
            System.clearProperty("calrono.network.off");
        }
    }
}
