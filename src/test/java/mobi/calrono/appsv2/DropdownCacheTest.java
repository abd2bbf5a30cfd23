/*
 * Opens the Outcome dropdown twice from one new Site visits form. The first open loads three
 * options from the fake server and waits until the database helper holds them for the signed-in
 * account. Then the options endpoint is made to fail, and the second open must still list the same
 * three.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import mobi.calrono.app.database.DatabaseHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.server.Reply;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job: the dropdown picker keeps the options of its last full load (DropdownLoadCallback stores them under
 * the account and the field) and offers them when the server cannot answer.
 */
public class DropdownCacheTest extends AppsTestBase {

    /**
     * Clicks the Outcome row and runs 500 ms of main-looper time so the click's work completes. It
     * then builds the picker from the intent the app started for a result, so form must be a form
     * of app.
     */
    static DropdownActivity tapOutcome(AppFieldDisplyActivity app, Fragment form) {
        RecordFormTest.row(form, "Outcome").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return Robolectric.buildActivity(DropdownActivity.class, shadowOf(app).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void storedOptionsShowWhenTheServerCannotAnswer() throws Exception {
        String accountId = signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);
        DropdownActivity first = tapOutcome(app, form);
        ListView options = first.findViewById(R.id.lv);
        waitFor("the options", () -> options.getAdapter().getCount() == 3);
        waitFor("the stored options", () -> DatabaseHelper.getInstance(context()).getOfflineDataArray(accountId, "outcome").length() == 3);
        first.finish();

        // From here every options request gets HTTP 500, so the second picker can only show what
        // the first load stored.
        server.route("calrono/get-dropdown-options", r -> Reply.error(500, "down"));
        DropdownActivity again = tapOutcome(app, form);
        ListView stored = again.findViewById(R.id.lv);
        waitFor("the picker's answer", () -> again.progressBar.getVisibility() != android.view.View.VISIBLE);
        assertEquals(3, stored.getAdapter().getCount());
    }
}
