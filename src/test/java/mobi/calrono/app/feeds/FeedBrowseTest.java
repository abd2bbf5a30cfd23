package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Browse: the poll list (Feed1Activity) shows the account's polls from the server, newest first. */
public class FeedBrowseTest extends FeedsTestBase {

    @Test
    public void pollListShowsServerPollsNewestFirst() throws Exception {
        signIn(ME);
        addPost("poll", ASHA, "question", "Lunch?");
        addPost("poll", ASHA, "question", "Offsite?");
        addPost("post", ASHA, "text", "not a poll");
        Intent intent = new Intent(context(), Feed1Activity.class).putExtra("type", "poll");
        Feed1Activity activity = Robolectric.buildActivity(Feed1Activity.class, intent).setup().get();
        waitFor("the polls", () -> activity.feedAdapter.items != null && activity.feedAdapter.items.length() == 2);
        assertEquals("Offsite?", activity.feedAdapter.items.optJSONObject(0).optString("question"));
        assertEquals("Lunch?", activity.feedAdapter.items.optJSONObject(1).optString("question"));
    }
}
