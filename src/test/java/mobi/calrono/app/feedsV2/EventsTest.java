package mobi.calrono.app.feedsV2;

import static org.junit.Assert.assertEquals;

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

    @Before
    public void freshDatabase() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("DEBUG-UNCAUGHT " + t); e.printStackTrace(System.out); });
        CalronoDBToolsTest.resetDatabase();
    }

    static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static JSONObject addEvent(mobi.calrono.server.Store store, String id, long seq, String name, long startInDays) throws Exception {
        long start = System.currentTimeMillis() + startInDays * 86_400_000L;
        JSONObject event = new JSONObject().put("_id", id).put("seq_id", String.valueOf(seq)).put("type", "event").put("name", name)
                .put("account_id", "acc-northwind").put("start_date", utc(start)).put("end_date", utc(start + 3_600_000L))
                .put("owner", new JSONObject().put("_id", "user-asha-nw").put("name", "Asha Rao"))
                .put("rsvp", new JSONObject().put("user-asha-nw", "going"));
        store.add("posts", event);
        return event;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void upcomingAndPastListsAndRsvp() throws Exception {
        addEvent(server.store(), "ev-offsite", 10, "Team offsite", 5);
        addEvent(server.store(), "ev-launch", 20, "Launch party", -5);
        signIn("user-ben-nw");

        EventsListActivity events = Robolectric.buildActivity(EventsListActivity.class,
                new Intent(context(), EventsListActivity.class)).setup().get();
        EventsListActivity.EventsPagerAdapter pages = (EventsListActivity.EventsPagerAdapter) events.viewPager.getAdapter();
        RecyclerView upcoming = ((FeedsFragment) pages.fragments.get(0)).list;
        RecyclerView past = ((FeedsFragment) pages.fragments.get(1)).list;
        waitFor("both lists", () -> upcoming.getChildCount() == 1 && past.getChildCount() == 1);
        assertEquals("Team offsite", text(upcoming, 0, R.id.eventName));
        assertEquals("Launch party", text(past, 0, R.id.eventName));
        assertEquals("1", text(upcoming, 0, R.id.no_of_ppl_going));
        assertEquals(events.getString(R.string.are_you_going), text(upcoming, 0, R.id.txt_yourEventStatus));

        upcoming.getChildAt(0).findViewById(R.id.txt_yourEventStatus).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(R.id.going, 0);
        waitFor("the answer on the server", () -> "going".equals(server.store().find("posts", "_id", "ev-offsite").optJSONObject("rsvp").optString("user-ben-nw")));
        waitFor("the card's answer", () -> text(upcoming, 0, R.id.txt_yourEventStatus).equals(events.getString(R.string.status_going)));
        assertEquals("2", text(upcoming, 0, R.id.no_of_ppl_going));
    }
}
