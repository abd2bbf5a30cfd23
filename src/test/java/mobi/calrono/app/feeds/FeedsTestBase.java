package mobi.calrono.app.feeds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import mobi.calrono.app.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the feed tests share: records the other users made on the server, and screen hand-overs. */
abstract class FeedsTestBase extends AppTestBase {
    static final String ACCOUNT = "acc-northwind";
    static final String ME = "user-ben-nw";
    static final String ASHA = "user-asha-nw";
    private int seq = 1;

    /** Lets the app's delayed main-thread work (taps and typing it runs after a pause) fall due. */
    static void pause(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Flings the list to its last row, as a user does to load the next page; the fling then comes to rest. */
    static void scrollToEnd(android.widget.ListView list) {
        android.widget.AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A post, poll or event that another user made before the test. */
    JSONObject addPost(String type, String ownerId, String key, String text) throws Exception {
        JSONObject post = new JSONObject().put("type", type).put("account_id", ACCOUNT).put("seq_id", seq++)
                .put(key, text).put("user", new JSONObject().put("_id", ownerId)).put("liked_by", new JSONArray())
                .put("createdAt", "01-01-2026 10:00:00");
        return server.store().add("posts", post);
    }

    JSONObject addChannel(String name, String adminId) throws Exception {
        JSONObject channel = new JSONObject().put("account_id", ACCOUNT).put("name", name).put("type", "channel")
                .put("seq_id", seq++).put("hashtag", name.toLowerCase()).put("privacy", "public")
                .put("followers", new JSONArray().put(adminId)).put("admins", new JSONArray().put(adminId));
        return server.store().add("channels", channel);
    }

    /** The screen of the given class that was last started for a result (the started list is the app's). */
    static ShadowActivity.IntentForResult started(Activity activity, Class<?> screen) {
        ShadowActivity.IntentForResult found = null;
        StringBuilder seen = new StringBuilder();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            seen.append(next.intent).append(' ');
            if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started from " + activity.getClass().getSimpleName() + "; started: " + seen);
        }
        return found;
    }

    /** The intent of the screen of the given class that was last started (with or without a result). */
    static Intent startedIntent(Activity activity, Class<?> screen) {
        Intent found = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " was not started from " + activity.getClass().getSimpleName());
        }
        return new Intent(found);
    }

    /** The list that the item of that title in the Social wall's toolbar menu opens, as a tap on it does. */
    static <T extends Activity> T openFromWall(Class<T> screen, String title) {
        Feed1Activity wall = Robolectric.buildActivity(Feed1Activity.class, new Intent(context(), Feed1Activity.class).putExtra("type", "all")).setup().get();
        pause(100);
        android.view.Menu menu = wall.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return Robolectric.buildActivity(screen, startedIntent(wall, screen)).setup().get();
            }
        }
        throw new AssertionError("no menu item " + title + " on the wall");
    }

    /** Builds the started screen with a copy of the intent it was started with. */
    static <T extends Activity> T open(Class<T> screen, ShadowActivity.IntentForResult started) {
        return Robolectric.buildActivity(screen, new Intent(started.intent)).setup().get();
    }

    /**
     * The gallery answers the screen's pick with a new picture of that size; the cropper it then opens
     * crops it and answers the screen. Returns the cropper.
     */
    static CropImageActivity pickAndCrop(Activity screen, ShadowActivity.IntentForResult pick, String name, int width, int height) throws Exception {
        File picture = new File(context().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = started(screen, CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, resultCode(cropper), resultIntent(cropper));
        return cropper;
    }

    /** What the finished screen handed back: its result code and intent. */
    static int resultCode(Activity from) {
        return shadowOf(from).getResultCode();
    }

    static Intent resultIntent(Activity from) {
        return shadowOf(from).getResultIntent();
    }
}
