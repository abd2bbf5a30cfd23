/*
 * Checks the quick-create sheet raised by home's + button. openSheet clicks the button and waits
 * for the fragment tagged quick_create and its view; tap opens the sheet, lays out its list,
 * clicks the row whose label matches and waits for the sheet to close. Because each tap waits for
 * the close, the next openSheet finds a new sheet rather than the old one. Post, event and poll
 * entries start screens for a result with request codes 3, 4 and 5; app entries start the custom
 * app screen with the app's id.
 */
package mobi.calrono.app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.ViewIds;
import mobi.calrono.app.feedsV2.NewEventActivity;
import mobi.calrono.app.myday.AppsBottomSheet;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppFieldDisplyActivity;
import mobi.calrono.appsv2.NewPostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The quick-create sheet (the home screen's + button, AppsBottomSheet): each entry opens its create screen. */
public class QuickCreateTest extends HomeTestBase {

    private AppsBottomSheet openSheet(CalronoLandingFragmentActivity home) {
        home.findViewById(R.id.fab).performClick();
        // The fragment is added before its view is made, so both are checked.
        waitFor("the sheet", () -> home.getSupportFragmentManager().findFragmentByTag("quick_create") != null
                && home.getSupportFragmentManager().findFragmentByTag("quick_create").getView() != null);
        return (AppsBottomSheet) home.getSupportFragmentManager().findFragmentByTag("quick_create");
    }

    /** Taps the sheet's entry with this label; the sheet closes. */
    private void tap(CalronoLandingFragmentActivity home, String label) {
        AppsBottomSheet sheet = openSheet(home);
        RecyclerView list = sheet.getView().findViewById(ViewIds.recyclerView);
        // The RecyclerView makes rows only after layout.
        layOut(list);
        View entry = null;
        // The loop does not stop at a match, so if two rows share a label the last one is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.button1)).getText().toString().equals(label)) {
                entry = list.getChildAt(i);
            }
        }
        assertNotNull("no entry " + label, entry);
        entry.performClick();
        // Without this wait the next openSheet could find the closing sheet.
        waitFor("the sheet to close", () -> home.getSupportFragmentManager().findFragmentByTag("quick_create") == null);
    }

    @Test
    public void eachEntryOpensItsCreateScreen() {
        String accountId = signIn("user-ben-nw");
        // An app with no app_code, which should open as a custom app.
        cacheApp(accountId, "app-notes", "Notes", null);
        CalronoLandingFragmentActivity home = openHome(accountId);

        AppsBottomSheet sheet = openSheet(home);
        assertEquals("Start new", ((TextView) sheet.getView().findViewById(ViewIds.startNewTextView)).getText().toString());
        // New post, event and poll, then one entry per app of the account (two for projects: task, project).
        assertEquals(3 + home.sortedAppsList.size() + 1, ((RecyclerView) sheet.getView().findViewById(ViewIds.recyclerView)).getAdapter().getItemCount());
        // Closes the sheet unused before the taps, which each open their own.
        sheet.dismiss();
        waitFor("the sheet to close", () -> home.getSupportFragmentManager().findFragmentByTag("quick_create") == null);

        tap(home, "New post");
        ShadowActivity.IntentForResult post = nextStartedForResult(home);
        assertEquals(NewPostActivity.class.getName(), post.intent.getComponent().getClassName());
        // Request codes 3, 4 and 5 tell post, event and poll apart in the results home receives.
        assertEquals(3, post.requestCode);

        tap(home, "New event");
        ShadowActivity.IntentForResult event = nextStartedForResult(home);
        assertEquals(NewEventActivity.class.getName(), event.intent.getComponent().getClassName());
        assertEquals(4, event.requestCode);

        tap(home, "New poll");
        ShadowActivity.IntentForResult poll = nextStartedForResult(home);
        // The poll entry is told apart by its source extra rather than by the screen it opens.
        assertEquals("poll", poll.intent.getStringExtra("source"));
        assertEquals(5, poll.requestCode);

        tap(home, "Reimbursements");
        // App entries are started without a result, so nextStarted finds them.
        Intent claims = nextStarted(home);
        assertEquals(AppFieldDisplyActivity.class.getName(), claims.getComponent().getClassName());
        assertEquals("app-claims", claims.getStringExtra("appId"));

        tap(home, "Notes");
        Intent notes = nextStarted(home);
        assertEquals(AppFieldDisplyActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals("app-notes", notes.getStringExtra("appId"));
        // An app without its own code is flagged customApp.
        assertTrue(notes.getBooleanExtra("customApp", false));

        // A custom app with its own code (orders) opens as a custom app too.
        tap(home, "Orders");
        // Orders has its own app code yet opens on the same custom app screen with its id.
        Intent orders = nextStarted(home);
        assertEquals(AppFieldDisplyActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("app-orders", orders.getStringExtra("appId"));
    }
}
