package mobi.calrono.app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.StartActivity;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.landing.OtpVerifyFragment;
import mobi.calrono.app.svasa.R;
import mobi.calrono.runner.ScreenCheck;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The way in from the start on a phone of 360 by 740 dp, by touches at the middle of each control: sign-in, the
 * OTP boxes, then each tab of home. Every control shown on those screens has a size, lies on the screen and is the
 * view a touch at its middle reaches.
 */
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest extends LoginTestBase {
    private final List<String> faults = new ArrayList<>();

    @Test
    public void eachControlFromTheStartTakesAFingersTouch() {
        simOf("us");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pass("the login screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent toLogin = shadowOf(start).getNextStartedActivity();
        CalronoLoginActivity login = Robolectric.buildActivity(CalronoLoginActivity.class, toLogin).setup().get();
        pass("the number section", () -> login.findViewById(R.id.loginSection).getVisibility() == View.VISIBLE);
        check("login", login);

        key(touch(login.findViewById(R.id.mobileNo)), "2025550143");
        touch(login.findViewById(R.id.submitBtn));
        pass("the OTP screen", () -> otpPage(login) != null && otpPage(login).isResumed());
        OtpVerifyFragment page = otpPage(login);
        check("OTP", login);
        key(touch(page.otpDigit1), issuedOtp("US", "2025550143"));
        pass("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);

        CalronoLandingFragmentActivity home = Robolectric.buildActivity(CalronoLandingFragmentActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        for (int tab : new int[] {R.id.tab_my_day, R.id.tab_feeds, R.id.tab_apps, R.id.tab_messages, R.id.tab_more}) {
            touch(home.findViewById(tab));
            pass("the tab's page", () -> home.findViewById(tab).isSelected());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            check(home.getResources().getResourceEntryName(tab), home);
        }
        assertEquals("controls a finger can't reach on a 360 x 740 dp phone", new ArrayList<String>(), faults);
    }

    /** A finger's tap at the middle of the view, through its window as the screen hands it on. */
    private View touch(View view) {
        String fault = ScreenCheck.faults(view);
        if (!fault.isEmpty()) {
            throw new AssertionError(ScreenCheck.name(view) + fault + ScreenCheck.place(view));
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return view;
    }

    /** The keyboard: each character into whichever field has the focus. */
    private static void key(View touched, String text) {
        for (char c : text.toCharArray()) {
            View focus = touched.getRootView().findFocus();
            ((EditText) focus).getText().append(c);
        }
    }

    /** Notes each control the screen shows that has no size, lies off the screen or under another view. */
    private void check(String screen, Activity activity) {
        List<View> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        for (View view : shown) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // A pager's other pages, and rows a list scrolls away, lie beside the screen till the user brings them in.
            boolean beside = ScreenCheck.scrolls(view) && (at[0] < 0 || at[0] >= activity.getWindow().getDecorView().getWidth());
            if ((view.isClickable() || view instanceof EditText) && view.isShown() && !beside) {
                String fault = ScreenCheck.faults(view);
                if (!fault.isEmpty()) {
                    faults.add(screen + ": " + ScreenCheck.name(view) + fault + ScreenCheck.place(view));
                }
            }
        }
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
