/*
 * Drives each composer screen with bad or incomplete input and checks that it refuses it: an error
 * on the field at fault, the screen left open, and no result handed back. Every test signs in
 * first and then builds its screen directly with Robolectric rather than reaching it through the
 * wall, so only the screen's own checks are tested.
 */
package mobi.calrono.app.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The checks the composers make before anything is sent. */
public class FeedRulesTest extends FeedsTestBase {

    @Test
    public void emptyPostIsRefused() throws Exception {
        signIn(ME);
        // The channel is made with the signed-in user as its admin and its id goes in as
        // "channel_id", so the only reason left to refuse the post is its text.
        NewPost compose = Robolectric.buildActivity(NewPost.class,
                new Intent(context(), NewPost.class).putExtra("channel_id", addChannel("Design", ME).optString("_id"))).setup().get();
        // Whitespace only: the test expects this to count as empty, so a check on the length alone
        // would let it through.
        compose.postText.setText("   ");
        compose.findViewById(R.id.submit).performClick();
        assertNotNull(compose.postText.getError());
        assertFalse(compose.isFinishing());
        // A null result intent shows that nothing was handed back to a caller.
        assertNull(shadowOf(compose).getResultIntent());
    }

    @Test
    public void privatePollNeedsInvitees() {
        signIn(ME);
        NewPollActivity compose = Robolectric.buildActivity(NewPollActivity.class, new Intent(context(), NewPollActivity.class)).setup().get();
        compose.etQuestion.setText("Team lunch?");
        ((EditText) compose.optionsContainer.getChildAt(0).findViewById(R.id.newPollText)).setText("Pizza");
        ((EditText) compose.optionsContainer.getChildAt(1).findViewById(R.id.newPollText)).setText("Salad");
        compose.tvStartDate.setText("Monday, 01 Feb 2027 10:00 AM");
        // Private with no invitees picked, so the first submit must leave the form open.
        compose.rdPrivate.setChecked(true);
        new NewPollSubmitClickListener(compose).onClick(null);
        assertFalse(compose.isFinishing());
        // Switching to public drops the invitee rule, so the same form now submits, finishes and
        // sets result code 2.
        compose.rdPublic.setChecked(true);
        new NewPollSubmitClickListener(compose).onClick(null);
        assertTrue(compose.isFinishing());
        assertEquals(2, shadowOf(compose).getResultCode());
    }

    @Test
    public void takenHashtagIsRefused() throws Exception {
        signIn(ME);
        addChannel("Design", ASHA);
        NewChannelActivity create = Robolectric.buildActivity(NewChannelActivity.class,
                new Intent(context(), NewChannelActivity.class).putExtra("mode", "create")).setup().get();
        create.channelNameInput.setText("Design two");
        // Lowercase "design" is the hashtag addChannel derived from the name "Design", so the
        // server's check finds it taken.
        create.hashtagInput.setText("design");
        // The check runs over the network: the condition needs both the /hashtag request in the
        // server log and the progress bar gone, or the assertions could run before the answer is
        // applied.
        waitFor("the hashtag check", () -> server.logLines().stream().anyMatch(l -> l.contains("/hashtag")) && create.progressBar.getVisibility() != android.view.View.VISIBLE);
        assertFalse(create.hashtagUnique);
        // A taken hashtag alone is enough for validateNewChannel to refuse, and it puts an error
        // on the hashtag field.
        assertFalse(create.validateNewChannel());
        assertNotNull(create.hashtagInput.getError());
    }
}
