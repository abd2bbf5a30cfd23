package mobi.calrono.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.feedsV2.models.TextPostModel;
import mobi.calrono.app.room.dao.FeedsDao;

import org.junit.Test;

/** The app's own Room database opens (version 7) and its feeds DAO stores, reads and deletes posts. */
public class CalronoDBToolsTest extends AppTestBase {

    /** A fresh database for each test: the singleton would still point at the previous test's files. */
    public static void resetDatabase() throws Exception {
        java.lang.reflect.Field instance = CalronoDBTools.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Room refuses queries on the main thread, so the DAO work runs on a worker as the app's tasks do. */
    public static <T> T offMain(java.util.concurrent.Callable<T> work) throws Exception {
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }

    /**
     * Lets the main looper's clock move one frame on, so the screens' pending layout passes run (the
     * lists lay out their new rows on the next frame). Returns true, to be used inside waitFor conditions.
     */
    public static boolean nextFrame() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return true;
    }

    @Test
    public void postsDaoStoresReadsAndDeletesPosts() throws Exception {
        resetDatabase();
        offMain(() -> {
            check();
            return null;
        });
    }

    private void check() {
        FeedsDao dao = CalronoDBTools.getInstance(context()).getPostDao();
        TextPostModel post = new TextPostModel();
        post.setId("post-1");
        post.setSeq_id("5");
        post.setType("post");
        post.setAccount_id("acc-northwind");
        post.setText("Hello wall");
        post.setLiked_count(2);
        dao.insertTextPost(post);

        List<TextPostModel> stored = dao.getTextPosts("acc-northwind");
        assertEquals(1, stored.size());
        assertEquals("Hello wall", stored.get(0).getText());
        assertEquals(2, stored.get(0).getLiked_count());
        assertEquals(0, dao.getTextPosts("acc-bluebird").size());

        dao.deleteTextPost(stored.get(0));
        assertEquals(0, dao.getTextPosts("acc-northwind").size());
        assertNull(dao.getUserProfile("nobody"));
        assertEquals(7, CalronoDBTools.getInstance(context()).getOpenHelper().getReadableDatabase().getVersion());
    }
}
