package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Polls: create a poll from the poll list's button (the server stores it with its options), vote on a poll's page. */
public class FeedPollTest extends FeedsTestBase {

    /** The poll's "Posted in" section picks a channel in the search screen, which hands back its "_id". */
    @Test
    public void pollPostedInPickedChannel() throws Exception {
        signIn(ME);
        JSONObject design = addChannel("Design", ASHA);
        new ChannelStore(context()).insertChannel(new ChannelInfo(design)); // as the channel list stores it
        Feed1Activity list = openFromWall(Feed1Activity.class, "Polls");
        list.findViewById(R.id.fab_btn).performClick();
        pause(300);
        NewPollActivity compose = open(NewPollActivity.class, started(list, NewPollActivity.class));
        compose.findViewById(R.id.profileSection).performClick();
        ShadowActivity.IntentForResult pick = started(compose, GlobalSearchFragmentActivity.class);
        // What the search screen's channel row hands back (feedsV2 ChannelClickListener in "select").
        shadowOf(compose).receiveResult(pick.intent, 1, new Intent().putExtra("activity", "channel").putExtra("_id", design.optString("_id")));
        assertEquals("Design", compose.name.getText().toString());
    }

    @Test
    public void createdPollReachesServer() throws Exception {
        signIn(ME);
        Feed1Activity list = openFromWall(Feed1Activity.class, "Polls");
        list.findViewById(R.id.fab_btn).performClick();
        pause(300);
        ShadowActivity.IntentForResult started = started(list, NewPollActivity.class);
        NewPollActivity compose = open(NewPollActivity.class, started);
        assertTrue("the form scrolls to its end date", ((android.view.View) compose.tvStartDate.getParent().getParent()).canScrollVertically(1));
        // The options stack: the second has the row's width and takes the typing.
        android.view.View second = compose.optionsContainer.getChildAt(1).findViewById(R.id.newPollText);
        assertTrue(second.getWidth() > 0);
        assertTrue(second.requestFocus());
        compose.etQuestion.setText("Team lunch?");
        ((EditText) compose.optionsContainer.getChildAt(0).findViewById(R.id.newPollText)).setText("Pizza");
        ((EditText) compose.optionsContainer.getChildAt(1).findViewById(R.id.newPollText)).setText("Salad");
        compose.rdPublic.setChecked(true);
        compose.tvStartDate.setText("Monday, 01 Feb 2027 10:00 AM"); // as the end-time picker writes it
        new NewPollSubmitClickListener(compose).onClick(null); // the toolbar's create button
        list.onActivityResult(started.requestCode, resultCode(compose), resultIntent(compose));
        waitFor("the stored poll", () -> server.store().find("posts", "type", "poll") != null
                && !server.store().find("posts", "type", "poll").optString("_id").isEmpty());
        JSONObject poll = server.store().find("posts", "type", "poll");
        assertEquals("Team lunch?", poll.optString("question"));
        assertEquals("Salad", poll.optJSONArray("options").optJSONObject(1).optString("text"));
        assertEquals(ME, poll.optJSONObject("user").optString("_id"));
        assertEquals("Team lunch?", list.feedAdapter.items.optJSONObject(0).optString("question"));
        // The wall, opened again, shows it from the server.
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        waitFor("the poll on the wall", () -> wall.feedAdapter.items != null && wall.feedAdapter.items.length() == 1
                && "Team lunch?".equals(wall.feedAdapter.items.optJSONObject(0).optString("question")));
    }

    /** A poll with an option row left blank is not made: that row asks to be filled and the form stays open. */
    @Test
    public void pollWithABlankOptionIsNotMade() throws Exception {
        signIn(ME);
        Feed1Activity list = openFromWall(Feed1Activity.class, "Polls");
        list.findViewById(R.id.fab_btn).performClick();
        pause(300);
        NewPollActivity compose = open(NewPollActivity.class, started(list, NewPollActivity.class));
        compose.etQuestion.setText("Team lunch?");
        ((EditText) compose.optionsContainer.getChildAt(0).findViewById(R.id.newPollText)).setText("Pizza");
        compose.rdPublic.setChecked(true);
        compose.tvStartDate.setText("Monday, 01 Feb 2027 10:00 AM");
        new NewPollSubmitClickListener(compose).onClick(null); // the toolbar's create button
        assertFalse(compose.isFinishing());
        EditText blank = compose.optionsContainer.getChildAt(1).findViewById(R.id.newPollText);
        assertEquals(compose.getString(R.string.field_required), blank.getError().toString());
    }

    /** A poll's page gives its options and counts room; a vote there shows on the page and, once it closes, in the Polls list. */
    @Test
    public void voteOnPollPageShowsInPollList() throws Exception {
        signIn(ME);
        addPost("poll", ASHA, "question", "Lunch?").put("end_date", "01-02-2099 10:00")
                .put("options", new JSONArray().put(new JSONObject().put("text", "Pizza")).put(new JSONObject().put("text", "Salad")));
        Feed1Activity list = openFromWall(Feed1Activity.class, "Polls");
        waitFor("the poll", () -> list.feedAdapter.items != null && list.feedAdapter.items.length() == 1);
        list.feedAdapter.getView(0, null, list.listView).findViewById(R.id.feedItem).performClick();
        ShadowActivity.IntentForResult started = started(list, PollDetailsActivity.class);
        PollDetailsActivity page = open(PollDetailsActivity.class, started);
        waitFor("the poll's options laid out", () -> page.pollLiveData.getValue() != null
                && mobi.calrono.app.room.CalronoDBToolsTest.nextFrame() && page.presenter.optionViews.get(1).getHeight() > 0);
        assertTrue(page.totalVoteText.getHeight() > 0 && page.commentCountText.getHeight() > 0 && page.commentSection.getHeight() > 0);
        page.presenter.optionViews.get(1).performClick();
        pause(200);
        assertEquals("1 vote", page.totalVoteText.getText().toString());
        page.onBackPressed();
        shadowOf(list).receiveResult(started.intent, resultCode(page), resultIntent(page));
        View row = list.feedAdapter.getView(0, null, list.listView);
        assertEquals("1 vote", ((TextView) row.findViewById(R.id.totalVote)).getText().toString());
    }
}
