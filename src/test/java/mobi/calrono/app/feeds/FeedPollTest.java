package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Polls: create a poll from the poll list's button; the server stores it with its options. */
public class FeedPollTest extends FeedsTestBase {

    @Test
    public void createdPollReachesServer() throws Exception {
        signIn(ME);
        Intent intent = new Intent(context(), Feed1Activity.class).putExtra("type", "poll");
        Feed1Activity list = Robolectric.buildActivity(Feed1Activity.class, intent).setup().get();
        list.findViewById(R.id.fab_btn).performClick();
        pause(300);
        ShadowActivity.IntentForResult started = started(list, NewPollActivity.class);
        NewPollActivity compose = open(NewPollActivity.class, started);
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
    }
}
