package mobi.calrono.app.myday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.leavemanagement.ManagerLeaveAction;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** My Day (the home screen's first tab): the cards of my-day/landing/ and their actions. */
public class MyDayTest extends HomeTestBase {

    private void addChannel(String id, String name) {
        JSONObject channel = new JSONObject();
        AppHelper.putJsonValue(channel, "_id", id);
        AppHelper.putJsonValue(channel, "account", "acc-northwind");
        AppHelper.putJsonValue(channel, "name", name);
        AppHelper.putJsonValue(channel, "followers", new JSONArray());
        server.store().add("channels", channel);
    }

    /** The card of the My Day list with this header, laid out. */
    private View card(CalronoMyDayFragment myDay, String header) {
        layOut(myDay.recyclerView);
        for (int i = 0; i < myDay.recyclerView.getChildCount(); i++) {
            TextView title = myDay.recyclerView.getChildAt(i).findViewById(R.id.recyclerview_header_textView);
            if (title == null) {
                title = myDay.recyclerView.getChildAt(i).findViewById(R.id.title);
            }
            if (title != null && title.getText().toString().equals(header)) {
                return myDay.recyclerView.getChildAt(i);
            }
        }
        return null;
    }

    private CalronoMyDayFragment myDay(CalronoLandingFragmentActivity home) {
        for (androidx.fragment.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalronoMyDayFragment) {
                return (CalronoMyDayFragment) fragment;
            }
        }
        throw new AssertionError("no My Day page");
    }

    @Test
    public void cardsLoadAndFollowingASuggestedChannelReachesTheServer() {
        String accountId = signIn("user-ben-nw");
        addChannel("ch-news", "Company news");
        JSONObject asha = server.store().find("users", "_id", "user-asha-nw");
        AppHelper.putJsonValue(asha, "dob", LocalDate.now().minusYears(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        CalronoMyDayFragment myDay = myDay(openHome(accountId));

        waitFor("the channel card", () -> card(myDay, "Channels for you") != null);
        assertNotNull(card(myDay, "Birthdays"));
        RecyclerView channels = card(myDay, "Channels for you").findViewById(R.id.generic_recyclerview);
        layOut(channels);
        assertEquals("Company news", ((TextView) channels.getChildAt(0).findViewById(R.id.channel_name_textView)).getText().toString());

        channels.getChildAt(0).findViewById(R.id.channel_follow_button).performClick();
        waitFor("the follow", () -> server.store().find("channels", "_id", "ch-news").optJSONArray("followers").length() == 1);
        assertEquals("user-ben-nw", server.store().find("channels", "_id", "ch-news").optJSONArray("followers").optString(0));
    }

    @Test
    public void cardsShownAgainFromTheSavedLandingWhileOffline() {
        String accountId = signIn("user-ben-nw");
        addChannel("ch-news", "Company news");
        CalronoMyDayFragment first = myDay(openHome(accountId));
        waitFor("the channel card", () -> card(first, "Channels for you") != null);

        server.stop();
        CalronoMyDayFragment again = myDay(openHome(accountId));
        waitFor("the saved cards", () -> card(again, "Channels for you") != null);
    }

    @Test
    public void aManagerOpensALeaveRequestAndSeesItsOutcome() {
        String accountId = signIn("user-asha-nw");
        // The seed's pending leave of Ben, whom Asha manages.
        JSONObject leave = server.store().find("leaves", "_id", "leave-seed-1");
        CalronoLandingFragmentActivity home = openHome(accountId);
        CalronoMyDayFragment myDay = myDay(home);

        waitFor("the leave card", () -> card(myDay, "Leave requests") != null);
        View request = card(myDay, "Leave requests").findViewById(R.id.leaveItem1);
        assertEquals("Ben Okafor", ((TextView) request.findViewById(R.id.leave_name_textView)).getText().toString());
        request.performClick();
        Intent action = nextStarted(home);
        assertEquals(ManagerLeaveAction.class.getName(), action.getComponent().getClassName());
        assertEquals("leave-seed-1", AppHelper.parseJsonObject(action.getStringExtra("notification_data")).optString("_id"));

        // The leave screen answers as it does after an approval.
        Intent outcome = new Intent();
        outcome.putExtra("status", "approved");
        outcome.putExtra("data", leave.toString());
        shadowOf(home).receiveResult(action, Activity.RESULT_OK, outcome);
        waitFor("the outcome", () -> card(myDay, "Leave requests").findViewById(R.id.leaveItem1)
                .findViewById(R.id.leave_approval_tick_imageView).getVisibility() == View.VISIBLE);
    }
}
