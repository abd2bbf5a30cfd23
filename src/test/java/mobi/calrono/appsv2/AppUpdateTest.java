package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: the forced and the optional app-update screen that the server's sync extras ask for. */
public class AppUpdateTest extends AppsTestBase {

    /** Signs in a seeded user whom a release reaches (forced: Farid, optional: Esha), opens an app (its data answer carries the extras) and returns the screen the app starts. */
    CalronoAppUpdateInfoActivity releaseAndOpenApp(boolean compulsory) throws Exception {
        signIn(compulsory ? "user-farid-hb" : "user-esha-hb");
        openApp("Deliveries");
        Intent[] update = new Intent[1];
        waitFor("the update screen", () -> {
            Intent next = shadowOf((Application) context()).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(CalronoAppUpdateInfoActivity.class.getName())) {
                next = shadowOf((Application) context()).getNextStartedActivity();
            }
            update[0] = next;
            return next != null;
        });
        assertEquals(compulsory, update[0].getBooleanExtra("app_update_compulsory", false));
        return Robolectric.buildActivity(CalronoAppUpdateInfoActivity.class, update[0]).setup().get();
    }

    @Test
    public void compulsoryUpdateCannotBeLeft() throws Exception {
        CalronoAppUpdateInfoActivity screen = releaseAndOpenApp(true);
        assertEquals(View.GONE, screen.findViewById(R.id.skip).getVisibility());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void optionalUpdateCanBeSkippedAfterTheCountdown() throws Exception {
        CalronoAppUpdateInfoActivity screen = releaseAndOpenApp(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.skip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays the screen out
        assertTrue(screen.findViewById(R.id.message).getHeight() > 0); // beside the countdown, the message and Update have room
        assertTrue(screen.findViewById(R.id.update).getHeight() > 0);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(screen.canExit);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
