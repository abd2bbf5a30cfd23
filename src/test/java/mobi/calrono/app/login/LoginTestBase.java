package mobi.calrono.app.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.calrono.app.AppTestBase;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.landing.OtpVerifyFragment;
import mobi.calrono.app.svasa.R;

import org.robolectric.Robolectric;

/**
 * The login screens driven as a user does: the login screen, the number and its button, the six OTP boxes
 * with the OTP the server issued (read from its log), while the app's timers run on the main looper's clock.
 */
public abstract class LoginTestBase extends AppTestBase {

    /** Lets the main looper's clock run in 100 ms steps while the app's tasks work, until the condition holds (10 s). */
    protected static void pass(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A SIM of this country, readable by the app (the phone-state permission granted). */
    protected static void simOf(String iso) {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    /** The login screen once its number section has faded in. */
    protected static CalronoLoginActivity openLogin() {
        CalronoLoginActivity login = Robolectric.buildActivity(CalronoLoginActivity.class).setup().get();
        pass("the number section", () -> login.findViewById(R.id.loginSection).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Types the number, taps the button and waits for the OTP screen. */
    protected static OtpVerifyFragment requestOtp(CalronoLoginActivity login, String number) {
        ((EditText) login.findViewById(R.id.mobileNo)).setText(number);
        login.findViewById(R.id.submitBtn).performClick();
        pass("the OTP screen", () -> otpPage(login) != null && otpPage(login).otpDigit6 != null && otpPage(login).isResumed());
        return otpPage(login);
    }

    protected static OtpVerifyFragment otpPage(CalronoLoginActivity login) {
        return (OtpVerifyFragment) login.getSupportFragmentManager().findFragmentByTag("otpPage");
    }

    /** The last OTP the server's log shows for this country and number. */
    protected String issuedOtp(String country, String mobile) {
        String otp = null;
        List<String> lines = server.logLines();
        for (String line : lines) {
            if (line.startsWith("OTP for " + country + " " + mobile + ": ")) {
                otp = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        assertNotNull("the server issued no OTP for " + country + " " + mobile + ": " + lines, otp);
        return otp;
    }

    /** Keys the digits into the boxes one by one, as the keyboard does. */
    protected static void typeOtp(OtpVerifyFragment page, String digits) {
        EditText[] boxes = {page.otpDigit1, page.otpDigit2, page.otpDigit3, page.otpDigit4, page.otpDigit5, page.otpDigit6};
        for (int i = 0; i < digits.length(); i++) {
            boxes[i].setText(String.valueOf(digits.charAt(i)));
        }
    }

    /** How many verify-otp requests reached the server. */
    protected int verifyRequests() {
        int count = 0;
        for (String line : server.logLines()) {
            if (line.contains("/calrono/verify-otp")) {
                count++;
            }
        }
        return count;
    }
}
