/*
 * Builds StartActivity through its Robolectric lifecycle and reads the first screen it starts,
 * once with nobody signed in and once after signIn, comparing the started activity's class name.
 */
package mobi.calrono.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.CalronoLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: OpenHomeOrLoginTask opens the login screen when no account is signed in, else the home screen. */
public class StartTest extends AppTestBase {

    /**
     * The next screen is started asynchronously, so this waits with peekNextStartedActivity, which
     * leaves the intent queued, and only then takes it with getNextStartedActivity.
     */
    private Intent startApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor("the next screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void signedOutStartOpensLogin() {
        assertEquals(CalronoLoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void signedInStartSkipsLogin() {
        String accountId = signIn("user-ben-nw");
        Intent next = startApp();
        assertEquals(CalronoLandingFragmentActivity.class.getName(), next.getComponent().getClassName());
        // signIn returns the id of the account it signed into, and for user-ben-nw that is
        // expected to be acc-northwind.
        assertEquals(accountId, "acc-northwind");
    }
}
