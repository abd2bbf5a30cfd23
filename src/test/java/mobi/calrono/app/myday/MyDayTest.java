/*
 * Drives the My Day tab of the home screen against the test server, and against Firestore for
 * tasks and projects: each test seeds records, signs in, opens the home and waits for cards to
 * appear. Cards are found in two ways. card() scans the laid-out children of the fragment's
 * RecyclerView by header text, while cardOfType() looks up the adapter's items by type and scrolls
 * to them, so it also reaches cards that are off screen. Inner rows come from each card's
 * generic_recyclerview through firstRow(). Taps are checked by the intent the home starts next or
 * by polling the server store for the written change, and several tests reopen the home to check
 * what is kept between openings.
 */
package mobi.calrono.app.myday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.PollDetailsActivity;
import mobi.calrono.app.feedsV2.EventDetailsActivity;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.HomeTestBase;
import mobi.calrono.app.leavemanagement.ManagerLeaveAction;
import mobi.calrono.app.misdashboard.FullScreenCritical;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.ProjectTaskUtils;
import mobi.calrono.app.systemapps.projectsandtasks.projects.ProjectsDetailActivity;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TaskDetailActivity;
import mobi.calrono.appsv2.AppFieldDisplyActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** My Day (the home screen's first tab): the cards of my-day/landing/ (and my-day/details/) and their actions. */
public class MyDayTest extends HomeTestBase {

    /**
     * Channels are stored under the account every test here uses, with an empty followers array,
     * so a follow shows up as that array growing to one entry.
     */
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
        // Only children currently attached to the RecyclerView are checked, so a card scrolled out
        // of view is reported as null; cardOfType covers that case.
        layOut(myDay.recyclerView);
        for (int i = 0; i < myDay.recyclerView.getChildCount(); i++) {
            TextView title = myDay.recyclerView.getChildAt(i).findViewById(R.id.recyclerview_header_textView);
            // Cards put their header in one of two views, so the header view is tried first and
            // the title view second.
            if (title == null) {
                title = myDay.recyclerView.getChildAt(i).findViewById(R.id.title);
            }
            if (title != null && title.getText().toString().equals(header)) {
                return myDay.recyclerView.getChildAt(i);
            }
        }
        // Null means the card is not shown yet, which is the condition the waitFor loops poll on.
        return null;
    }

    private CalronoMyDayFragment myDay(CalronoLandingFragmentActivity home) {
        for (androidx.fragment.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalronoMyDayFragment) {
                return (CalronoMyDayFragment) fragment;
            }
        }
        // Fails the test at once when no My Day fragment is attached, rather than passing null
        // into later lookups.
        throw new AssertionError("no My Day page");
    }

    @Test
    public void cardsLoadAndFollowingASuggestedChannelReachesTheServer() {
        String accountId = signIn("user-ben-nw");
        addChannel("ch-news", "Company news");
        JSONObject asha = server.store().find("users", "_id", "user-asha-nw");
        // The date of birth keeps today's day and month and moves the year thirty years back, so
        // the user has a birthday today; the format is dd-MM-yyyy.
        AppHelper.putJsonValue(asha, "dob", LocalDate.now().minusYears(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        CalronoMyDayFragment myDay = myDay(openHome(accountId));

        waitFor("the channel card", () -> card(myDay, "Channels for you") != null);
        assertNotNull(card(myDay, "Birthdays"));
        RecyclerView channels = card(myDay, "Channels for you").findViewById(R.id.generic_recyclerview);
        layOut(channels);
        assertEquals("Company news", ((TextView) channels.getChildAt(0).findViewById(R.id.channel_name_textView)).getText().toString());
        // The channel has no image field, so the row must fall back to the default_channel
        // drawable, which is checked by the resource id it was created from.
        assertEquals(R.drawable.default_channel, shadowOf(((android.widget.ImageView) channels.getChildAt(0).findViewById(R.id.channel_imageView))
                .getDrawable()).getCreatedFromResId());

        channels.getChildAt(0).findViewById(R.id.channel_follow_button).performClick();
        // The follow is confirmed on the server, not in the view, by polling the channel's
        // followers until they hold one id.
        waitFor("the follow", () -> server.store().find("channels", "_id", "ch-news").optJSONArray("followers").length() == 1);
        assertEquals("user-ben-nw", server.store().find("channels", "_id", "ch-news").optJSONArray("followers").optString(0));
    }

    @Test
    public void cardsShownAgainFromTheSavedLandingWhileOffline() {
        String accountId = signIn("user-ben-nw");
        addChannel("ch-news", "Company news");
        CalronoMyDayFragment first = myDay(openHome(accountId));
        waitFor("the channel card", () -> card(first, "Channels for you") != null);

        // The server is stopped only after the first opening has received the landing, so the
        // second opening can show cards only from what was saved on the device.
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
        // The leave card passes the whole leave record as a JSON string under "notification_data",
        // and its id shows which leave was opened.
        assertEquals("leave-seed-1", AppHelper.parseJsonObject(action.getStringExtra("notification_data")).optString("_id"));

        // The leave screen answers as it does after an approval.
        Intent outcome = new Intent();
        outcome.putExtra("status", "approved");
        outcome.putExtra("data", leave.toString());
        // receiveResult delivers this result to the home as the answer to the exact intent it
        // started, which routes it back to the leave card.
        shadowOf(home).receiveResult(action, Activity.RESULT_OK, outcome);
        waitFor("the outcome", () -> card(myDay, "Leave requests").findViewById(R.id.leaveItem1)
                .findViewById(R.id.leave_approval_tick_imageView).getVisibility() == View.VISIBLE);
    }

    /**
     * Formats today minus the given number of days as dd-MM-yyyy, the format the server records
     * use; 0 gives today and 1 gives yesterday.
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** Asha's birthday is today and she joined last week. */
    private void ashasBirthdayAndNewStart() {
        JSONObject asha = server.store().find("users", "_id", "user-asha-nw");
        AppHelper.putJsonValue(asha, "dob", LocalDate.now().minusYears(30).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        // A join date seven days ago puts the member on the new members card.
        AppHelper.putJsonValue(asha, "doj", daysAgo(7));
    }

    /** The first row of a card's inner list, laid out. */
    private View firstRow(View card) {
        // The inner list must be laid out before getChildAt returns anything; an empty list gives
        // null.
        RecyclerView inner = card.findViewById(R.id.generic_recyclerview);
        layOut(inner);
        return inner.getChildAt(0);
    }

    @Test
    public void birthdayAndNewMemberWishesAreSentAsMessages() {
        ashasBirthdayAndNewStart();
        // The follow map lists the birthday member under the signed-in user, which is why the new
        // member row reads "Following".
        AppHelper.putJsonValue(server.store().object("user_follows"), "user-ben-nw", new JSONArray().put("user-asha-nw"));
        String accountId = signIn("user-ben-nw");
        CalronoMyDayFragment myDay = myDay(openHome(accountId));
        waitFor("the birthday and new member cards", () -> card(myDay, "Birthdays") != null && card(myDay, "New members") != null);

        View birthday = firstRow(card(myDay, "Birthdays"));
        ((TextView) birthday.findViewById(R.id.wish_text_view)).setText("Many happy returns!");
        birthday.findViewById(R.id.wish_send_button).performClick();
        waitFor("the birthday wish", () -> server.store().find("chatMessages", "text", "Many happy returns!") != null);
        // The wish is found on the server by its text and must be addressed to the birthday
        // member.
        assertEquals("user-asha-nw", server.store().find("chatMessages", "text", "Many happy returns!").optString("to"));
        assertEquals(View.VISIBLE, birthday.findViewById(R.id.wish_sent_textView).getVisibility());

        // An empty wish sends the suggested one.
        View member = firstRow(card(myDay, "New members"));
        assertEquals("Following", ((TextView) member.findViewById(R.id.new_member_follow_button)).getText().toString());
        // The wish field is left untouched here, so the button sends the suggested text, which
        // names the new member.
        member.findViewById(R.id.wish_send_button).performClick();
        waitFor("the welcome", () -> server.store().find("chatMessages", "text", "Welcome to the team, Asha!") != null);
        assertEquals("user-ben-nw", server.store().find("chatMessages", "text", "Welcome to the team, Asha!").optString("from"));

        // Home opened again the same day shows the birthday wish as sent.
        CalronoMyDayFragment again = myDay(openHome(accountId));
        // This is a fresh home opened the same day, so the wish it shows as sent comes from kept
        // state, not from the earlier fragment's views.
        waitFor("the wish shown sent", () -> card(again, "Birthdays") != null
                && firstRow(card(again, "Birthdays")).findViewById(R.id.wish_sent_textView).getVisibility() == View.VISIBLE);
    }

    /** A birthday of a member whose name has two spaces between its words shows her row. */
    @Test
    public void aBirthdayOfANameWithTwoSpacesShowsItsRow() {
        ashasBirthdayAndNewStart();
        // The first name ends in a space, so joining it to the last name with another space gives
        // two spaces, and the expected text keeps both.
        AppHelper.putJsonValue(server.store().find("users", "_id", "user-asha-nw"), "firstname", "Asha ");
        String accountId = signIn("user-ben-nw");
        CalronoMyDayFragment myDay = myDay(openHome(accountId));
        waitFor("the birthday card", () -> card(myDay, "Birthdays") != null);
        assertEquals("Asha  Rao", ((TextView) firstRow(card(myDay, "Birthdays")).findViewById(R.id.birthday_person_name)).getText().toString());
    }

    @Test
    public void socialCardsCallTheMemberInsteadOfMessaging() {
        ashasBirthdayAndNewStart();
        JSONObject settings = server.store().account("acc-northwind").optJSONObject("settings");
        // Setting my_day.message_type to "social" on the account hides the wish buttons
        // (INVISIBLE, so they keep their space) and leaves a call button on each row.
        AppHelper.putJsonValue(settings, "my_day", AppHelper.parseJsonObject("{\"message_type\": \"social\"}"));
        CalronoLandingFragmentActivity home = openHome(signIn("user-ben-nw"));
        CalronoMyDayFragment myDay = myDay(home);
        waitFor("the birthday and new member cards", () -> card(myDay, "Birthdays") != null && card(myDay, "New members") != null);

        View birthday = firstRow(card(myDay, "Birthdays"));
        assertEquals(View.INVISIBLE, birthday.findViewById(R.id.wish_send_button).getVisibility());
        birthday.findViewById(R.id.call).performClick();
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The call opens the dialer with the member's number as a tel: URI rather than placing the
        // call.
        assertEquals("tel:9876543210", call.getDataString());

        firstRow(card(myDay, "New members")).findViewById(R.id.call).performClick();
        assertEquals("tel:9876543210", nextStarted(home).getDataString());
    }

    @Test
    public void likingAPostOnItsCardReachesTheServer() throws Exception {
        // The post belongs to the channel added below, so its row shows the channel name; the
        // single post_comments record gives a comment count of 1.
        JSONObject post = new JSONObject().put("type", "post").put("account_id", "acc-northwind").put("seq_id", 1)
                .put("text", "Quarter closed early").put("user", new JSONObject().put("_id", "user-asha-nw"))
                .put("liked_by", new JSONArray()).put("createdAt", "01-12-2026 10:00:00").put("channelId", "ch-news");
        String postId = server.store().add("posts", post).optString("_id");
        addChannel("ch-news", "Company news");
        server.store().add("post_comments", new JSONObject().put("post_id", postId).put("comment", "Well done"));
        CalronoMyDayFragment myDay = myDay(openHome(signIn("user-ben-nw")));
        waitFor("the post card", () -> card(myDay, "Latest posts") != null);

        View row = firstRow(card(myDay, "Latest posts"));
        assertEquals("Company news", ((TextView) row.findViewById(R.id.post_name_textView)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.post_update_comment_count_textView)).getText().toString());
        row.findViewById(R.id.post_like_imageView).performClick();
        // The like count is asserted right after the click, before the server write is awaited, so
        // the row must update on the device first.
        assertEquals("1", ((TextView) row.findViewById(R.id.post_update_like_count_textView)).getText().toString());
        waitFor("the like", () -> server.store().find("posts", "_id", postId).optJSONArray("liked_by").length() == 1);
        assertEquals("user-ben-nw", server.store().find("posts", "_id", postId).optJSONArray("liked_by").optString(0));
    }

    @Test
    public void dashboardEventPollAndClaimCardsOpenTheirScreens() throws Exception {
        // The event ends far in the future, so it stays on the upcoming events card whenever the
        // test runs.
        server.store().add("posts", new JSONObject().put("type", "event").put("account_id", "acc-northwind").put("seq_id", 1)
                .put("name", "Town hall").put("start_date", "20-12-2099 10:00:00").put("end_date", "20-12-2099 11:00:00")
                .put("user", new JSONObject().put("_id", "user-ben-nw")).put("liked_by", new JSONArray()));
        // The poll ends two days and one hour from now, and the extra hour keeps the remaining
        // time above two whole days while the test runs, so the deadline reads "2 days left". The
        // existing vote belongs to the user who signs in below, so the answer reads as voted.
        server.store().add("posts", new JSONObject().put("type", "poll").put("account_id", "acc-northwind").put("seq_id", 2)
                .put("question", "Friday lunch?").put("votes", new JSONObject().put("0", new JSONArray().put("user-asha-nw")))
                .put("end_date", java.time.LocalDateTime.now().plusDays(2).plusHours(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")))
                .put("options", new JSONArray().put(new JSONObject().put("text", "Yes")).put(new JSONObject().put("text", "No")))
                .put("user", new JSONObject().put("_id", "user-ben-nw")).put("liked_by", new JSONArray()));
        // Asha approves Ben's claims (seed-claims.json); the account's dashboards are in seed-mis.json.
        CalronoLandingFragmentActivity home = openHome(signIn("user-asha-nw"));
        CalronoMyDayFragment myDay = myDay(home);
        waitFor("the cards", () -> card(myDay, "Upcoming events") != null && card(myDay, "Polls") != null
                && card(myDay, "Claims to approve") != null && card(myDay, "Dashboards") != null);

        // The dashboard card's numbers come from my-day/details/.
        // Until then the card shows placeholder tiles, which carry the same views but open nothing.
        waitFor("the dashboard numbers", () -> ((TextView) firstRow(card(myDay, "Dashboards")).findViewById(R.id.amount_textview)).getText().length() > 0);
        firstRow(card(myDay, "Dashboards")).performClick();
        Intent dashboard = nextStarted(home);
        assertEquals(FullScreenCritical.class.getName(), dashboard.getComponent().getClassName());
        // "dash-sales" is the first dashboard of the account's seeded dashboards, passed as the
        // "dashboard_id" extra.
        assertEquals("dash-sales", dashboard.getStringExtra("dashboard_id"));

        firstRow(card(myDay, "Upcoming events")).performClick();
        Intent event = nextStarted(home);
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(server.store().find("posts", "name", "Town hall").optString("_id"), event.getStringExtra("_id"));

        assertEquals("2 days left", ((TextView) firstRow(card(myDay, "Polls")).findViewById(R.id.deadline_textView)).getText().toString());
        assertEquals(home.getString(R.string.poll_voted), ((TextView) firstRow(card(myDay, "Polls")).findViewById(R.id.answer_textView)).getText().toString());
        firstRow(card(myDay, "Polls")).performClick();
        Intent poll = nextStarted(home);
        assertEquals(PollDetailsActivity.class.getName(), poll.getComponent().getClassName());
        assertEquals(server.store().find("posts", "question", "Friday lunch?").optString("_id"), poll.getStringExtra("_id"));

        // "1 card" is the text the claim row shows for the single claim awaiting this approver.
        assertEquals("1 card", ((TextView) card(myDay, "Claims to approve").findViewById(R.id.reimbursementItem1)
                .findViewById(R.id.claim_card_textView)).getText().toString());
        card(myDay, "Claims to approve").findViewById(R.id.reimbursementItem1).performClick();
        Intent claim = nextStarted(home);
        assertEquals(AppFieldDisplyActivity.class.getName(), claim.getComponent().getClassName());
        JSONObject opened = AppHelper.parseJsonObject(claim.getStringExtra("notification_data"));
        assertEquals("claim-ben-taxi", opened.optString("_id"));
        assertEquals("app-claims", opened.optString("app_id"));
        assertEquals("reimbursements", opened.optString("app_code"));
        // The claim opens with its own id, the app id and the app code in the JSON extra, and
        // isManager set because the signed-in user is the approver.
        assertEquals(true, opened.optBoolean("isManager"));
    }

    /**
     * Takes alternating field names and values, so ("name", "x", "deleted", false) becomes
     * {name=x, deleted=false}. An odd count throws ArrayIndexOutOfBoundsException on the missing
     * value, and a non-String name throws ClassCastException.
     */
    private static void seed(String path, Object... fieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            data.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        // The document path is the base path from ProjectTaskUtils plus the given relative path;
        // set() returns without waiting for the write, and the test waits for the cards instead.
        FirebaseFirestore.getInstance().document(ProjectTaskUtils.getActivityBasePath() + path).set(data);
    }

    @Test
    public void taskAndProjectCardsOpenTheTaskAndTheProject() throws Exception {
        // The document store is process-wide: this test starts on an empty one.
        Field instance = FirebaseFirestore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // An app record with app_code "projects" is added for the account before sign-in.
        server.store().add("apps", new JSONObject().put("_id", "app-projects").put("accountId", "acc-northwind")
                .put("app_code", "projects").put("appname", "Projects").put("version", "1"));
        String accountId = signIn("user-ben-nw");
        // The project counts two tasks with one of them closed; dates are given as Date values and
        // counts as Long values.
        seed("projects/p1", "name", "Store refit", "deleted", false, "createdDate", new Date(1_000_000L), "startDate", new Date(1_000_000L),
                "users", Arrays.asList("user-ben-nw"), "creator", "user-ben-nw", "status", "active", "tasksCount", 2L, "closedTasksCount", 1L);
        seed("tasks/t1", "name", "Order the shelves", "projectId", "p1", "deleted", false, "closed", false, "status", "yetToStart",
                "createdDate", new Date(2_000_000L), "assignees", Arrays.asList("user-ben-nw"), "users", Arrays.asList("user-ben-nw"), "creator", "user-ben-nw");
        CalronoLandingFragmentActivity home = openHome(accountId);
        CalronoMyDayFragment myDay = myDay(home);
        waitFor("the task and project cards", () -> card(myDay, "Your tasks") != null && card(myDay, "Your projects") != null);

        View task = card(myDay, "Your tasks").findViewById(R.id.taskItem1);
        assertEquals("Order the shelves", ((TextView) task.findViewById(R.id.task_title_textView)).getText().toString());
        task.performClick();
        Intent openTask = nextStarted(home);
        assertEquals(TaskDetailActivity.class.getName(), openTask.getComponent().getClassName());
        assertEquals("t1", openTask.getStringExtra("tid"));

        firstRow(card(myDay, "Your projects")).performClick();
        Intent project = nextStarted(home);
        assertEquals(ProjectsDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("p1", project.getStringExtra("pid"));
    }

    /** The card of this type in the My Day list, scrolled to and laid out, or null. */
    private static View cardOfType(CalronoMyDayFragment myDay, String type) {
        // Walks the adapter's items, where a null list means none yet. Scrolling to the item and
        // laying out creates its view holder even when the card is off screen; a holder that is
        // still missing gives null.
        for (int i = 0; myDay.adapter.items != null && i < myDay.adapter.items.size(); i++) {
            if (type.equals(myDay.adapter.items.get(i).type)) {
                myDay.recyclerView.scrollToPosition(i);
                layOut(myDay.recyclerView);
                RecyclerView.ViewHolder holder = myDay.recyclerView.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void profileCompletionCardShowsThePercentageAndStaysClosedForTheDay() {
        String accountId = signIn("user-ben-nw");
        CalronoMyDayFragment myDay = myDay(openHome(accountId));
        waitFor("the profile card", () -> cardOfType(myDay, "user_profile_completion") != null);
        // Ben's profile has 3 of its 8 details (e-mail, mobile, gender).
        View card = cardOfType(myDay, "user_profile_completion");
        // Three of eight details is 37.5%, so the expected "37%" means the card drops the fraction
        // rather than rounding up.
        assertEquals("37%", ((TextView) card.findViewById(R.id.percent)).getText().toString());
        // "Complete" opens the editor on the stored profile with its fields still to fill (bio, location, dob, languages).
        card.findViewById(R.id.complete).performClick();
        Intent edit = nextStarted(myDay.getActivity());
        RecyclerView fields = org.robolectric.Robolectric.buildActivity(mobi.calrono.appsv2.UpdateUserProfileActivity.class, edit).setup().get().findViewById(R.id.rv_update_profile);
        waitFor("the profile fields", () -> fields.getAdapter() != null);
        int shown = 0;
        for (int i = 0; i < fields.getAdapter().getItemCount(); i++) {
            // Rows of view type 5 are left out of the count, and the editor must show five other
            // rows.
            shown += fields.getAdapter().getItemViewType(i) != 5 ? 1 : 0;
        }
        assertEquals(5, shown);

        // Closing removes the card from the list at once, with no wait.
        card.findViewById(R.id.close).performClick();
        assertEquals(null, cardOfType(myDay, "user_profile_completion"));
        CalronoMyDayFragment again = myDay(openHome(accountId));
        // The attendance card is waited on as proof that the second landing has loaded, so the
        // missing profile card cannot simply be late.
        waitFor("the landing again", () -> cardOfType(again, "attendance_notification") != null);
        assertEquals(null, cardOfType(again, "user_profile_completion"));
    }

    @Test
    public void attendanceCardShowsTheRunningDay() throws Exception {
        // The server holds Ben's login at the office an hour ago; signing in brings it to the device.
        String time = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", java.util.Locale.US)
                .format(new Date(Math.max(System.currentTimeMillis() - 3_600_000L, LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli())));
        server.store().add("attendanceActions", new JSONObject().put("action", "login").put("action_time", time).put("action_sequence", 1)
                .put("user", "user-ben-nw").put("userId", "user-ben-nw").put("accountId", "acc-northwind"));
        String accountId = signIn("user-ben-nw");
        CalronoMyDayFragment myDay = myDay(openHome(accountId));
        waitFor("the attendance card", () -> cardOfType(myDay, "attendance_notification") != null);
        View card = cardOfType(myDay, "attendance_notification");
        // With a login and no logout, the card shows end_lay and keeps bottom invisible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.end_lay).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void attendanceCardStaysHiddenOnTheLastDayOfAHoliday() throws Exception {
        // Ben's day is done (signed in and out), and a two-day holiday ends today.
        long dayStart = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS", java.util.Locale.US);
        // A login at midnight and a logout one second later close today's attendance before the
        // home opens.
        server.store().add("attendanceActions", new JSONObject().put("action", "login").put("action_time", format.format(new Date(dayStart))).put("action_sequence", 1)
                .put("user", "user-ben-nw").put("userId", "user-ben-nw").put("accountId", "acc-northwind"));
        server.store().add("attendanceActions", new JSONObject().put("action", "logout").put("action_time", format.format(new Date(dayStart + 1000))).put("action_sequence", 2)
                .put("user", "user-ben-nw").put("userId", "user-ben-nw").put("accountId", "acc-northwind"));
        // The holiday runs from yesterday to today, which makes today its last day.
        server.store().find("holidayProfiles", "_id", "hp-nw").put("holidays", new JSONArray()
                .put(new JSONObject().put("name", "Harvest").put("from_date", daysAgo(1)).put("to_date", daysAgo(0))));
        // With no workday profile, only the holiday can hide the card.
        server.store().remove("workdayProfiles", "_id", "wp-nw");
        CalronoMyDayFragment myDay = myDay(openHome(signIn("user-ben-nw")));
        // The profile card is waited on as proof that the landing has loaded, because the
        // attendance card is expected to stay absent.
        waitFor("the landing", () -> cardOfType(myDay, "user_profile_completion") != null);
        assertEquals(null, cardOfType(myDay, "attendance_notification"));
    }
}
