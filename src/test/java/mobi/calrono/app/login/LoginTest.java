/*
 * Drives phone-number login against the test server through LoginTestBase's helpers. requestOtp
 * types a number and waits for the OTP page, issuedOtp reads the code the server logged, and
 * typeOtp fills the six boxes; a full, correct code then leads to sign-in. Each test checks both
 * sides: the app's stored state through DataCache (the current account id and per-account user
 * details), and the server's store and log. Screens are followed through the fragment in
 * R.id.layout and through the next started activity. Asynchronous replies and delayed redirects
 * only land when pass advances the main looper in 100 ms steps.
 */
package mobi.calrono.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.landing.CalronoLandingFragmentActivity;
import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.landing.OtpVerifyFragment;
import mobi.calrono.app.landing.SuggestionActivity;
import mobi.calrono.app.otp.MySMSBroadcastReceiver;
import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login: number → the OTP the server issued → the account(s) stored → welcome or account list → the redirect. */
public class LoginTest extends LoginTestBase {

    /**
     * The fragment now in the login activity's container. The welcome and account-list screens
     * replace each other there, so instanceof checks on this result follow the flow.
     */
    private static Fragment shown(CalronoLoginActivity login) {
        return login.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    /**
     * Peeks first, so the intent stays queued until it exists, then consumes it. Calling
     * getNextStartedActivity straight away could return null before a delayed redirect fires.
     */
    private static Intent redirect(CalronoLoginActivity login) {
        pass("the redirect", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void logsInWithTheIssuedOtpWelcomesAndOpensHome() throws Exception {
        // With a US SIM the country code is prefilled as +1, with no visit to the picker.
        simOf("us");
        CalronoLoginActivity login = openLogin();
        assertEquals("+1", ((TextView) login.findViewById(R.id.countryCode)).getText().toString());
        OtpVerifyFragment page = requestOtp(login, "2025550143");
        assertEquals("+1 - 2025550143", ((TextView) page.getView().findViewById(R.id.mobileNo)).getText().toString());

        typeOtp(page, issuedOtp("US", "2025550143"));
        pass("the welcome screen", () -> shown(login) instanceof WelcomeFragment);
        assertEquals("acc-northwind", DataCache.getString(context(), "currentAccountId"));
        assertEquals("Ben Okafor", ((WelcomeFragment) shown(login)).usernameView.getText().toString());
        // The stored user details carry the session token. Looking that token up in the server's
        // store proves the app kept the token issued to this user.
        String mtoken = DataCache.getJsonObject(context(), "userDetails_acc-northwind").optString("mtoken");
        assertEquals("user-ben-nw", server.store().userForToken(mtoken).optString("_id"));
        // The OTP record's key is the country followed by the number with no separator: US and
        // 2025550143 give US2025550143. Its absence shows that verification consumed it.
        assertNull("the OTP is used up", server.store().find("otps", "key", "US2025550143"));

        Intent next = redirect(login);
        assertEquals(CalronoLandingFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The landing screen receives the signed-in account as a JSON string extra, which is
        // parsed here to check its account and user ids.
        JSONObject dto = new JSONObject(next.getStringExtra("accountDetailsDto"));
        assertEquals("acc-northwind", dto.optString("accountId"));
        assertEquals("user-ben-nw", dto.optString("userId"));
    }

    @Test
    public void severalAccountsAreListedAndTheChosenOneBecomesCurrent() throws Exception {
        simOf("in");
        CalronoLoginActivity login = openLogin();
        OtpVerifyFragment page = requestOtp(login, "9876543210");
        typeOtp(page, issuedOtp("IN", "9876543210"));
        // The getView check matters because the list is read from the fragment's view next, and
        // that view is null until the fragment has created it.
        pass("the account list", () -> shown(login) instanceof AccountsListFragment && shown(login).getView() != null);
        // With two accounts the app stores no current account until a row is tapped.
        assertNull("no account is current before one is chosen", DataCache.getString(context(), "currentAccountId"));

        ListView list = shown(login).getView().findViewById(R.id.accountList);
        // Laying the list out creates its child rows, which getChildAt(1) needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getCount());
        TextView second = list.getChildAt(1).findViewById(R.id.accountName);
        assertEquals("Bluebird Logistics", second.getText().toString());
        // Position 1 and id 1 select the second row, the account whose name was checked just
        // above.
        list.performItemClick(list.getChildAt(1), 1, 1);

        pass("the welcome screen", () -> shown(login) instanceof WelcomeFragment);
        assertEquals("acc-bluebird", DataCache.getString(context(), "currentAccountId"));
        Intent next = redirect(login);
        assertEquals(CalronoLandingFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user-asha-bb", new JSONObject(next.getStringExtra("accountDetailsDto")).optString("userId"));
    }

    @Test
    public void aFirstLoginOpensTheSuggestionsOnce() throws Exception {
        // Dev Mehta (+91 9811100001) is seeded on his first login.
        simOf("in");
        CalronoLoginActivity login = openLogin();
        typeOtp(requestOtp(login, "9811100001"), issuedOtp("IN", "9811100001"));
        assertEquals(SuggestionActivity.class.getName(), redirect(login).getComponent().getClassName());
        // The app keeps the flag as the string "0", while the server's users record holds a
        // boolean. Each is checked in its own form, so both sides must have cleared it.
        assertEquals("0", DataCache.getJsonObject(context(), "userDetails_acc-harbor").optString("first_login"));
        assertFalse(server.store().find("users", "_id", "user-dev-hb").optBoolean("first_login"));
    }

    @Test
    public void aWrongOrIncompleteOtpIsRefused() {
        simOf("us");
        CalronoLoginActivity login = openLogin();
        OtpVerifyFragment page = requestOtp(login, "2025550143");
        String otp = issuedOtp("US", "2025550143");

        // Five digits: nothing is sent.
        typeOtp(page, otp.substring(0, 5));
        // Two seconds of looper time gives any delayed submit the chance to fire. A count of zero
        // then shows that five digits send nothing, not merely that the send has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, verifyRequests());

        // Makes a wrong sixth digit by adding one modulo 10: a last digit 7 becomes 8, and 9 wraps
        // to 0. The code therefore always differs from the issued one in exactly one place.
        String wrong = otp.substring(0, 5) + (char) ('0' + (otp.charAt(5) - '0' + 1) % 10);
        typeOtp(page, wrong);
        pass("the refusal", () -> "Invalid OTP. Please try again.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, verifyRequests());
        // Joining the first and last boxes and comparing with the empty string shows that the
        // boxes were cleared after the refusal.
        assertEquals("", page.otpDigit1.getText().toString() + page.otpDigit6.getText());
        assertTrue(page.isResumed());
        assertNull(DataCache.getString(context(), "currentAccountId"));

        // The refused attempt leaves the issued OTP valid.
        typeOtp(page, otp);
        pass("the welcome screen", () -> shown(login) instanceof WelcomeFragment);
        assertEquals("acc-northwind", DataCache.getString(context(), "currentAccountId"));
    }

    @Test
    public void theAppRefusesABadNumberNoCountryOrNoNetwork() {
        CalronoLoginActivity login = openLogin();
        TextView error = login.findViewById(R.id.errorMsg);
        TextView mobile = login.findViewById(R.id.mobileNo);

        // Two digits fail the number check before the country or the network is looked at.
        mobile.setText("12");
        login.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please enter a valid mobile number", error.getText().toString());

        // No SIM country and none picked.
        mobile.setText("2025550143");
        // simOf was not called before this activity opened, so no SIM country is available and no
        // code has been picked.
        login.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please pick your country code", error.getText().toString());

        // A country from the SIM, but no network.
        simOf("us");
        CalronoLoginActivity offline = openLogin();
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app's connectivity check fail. The log check below
        // then shows that the login endpoint was never called.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((TextView) offline.findViewById(R.id.mobileNo)).setText("2025550143");
        offline.findViewById(R.id.submitBtn).performClick();
        assertEquals("Network not available", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.logLines().toString().contains("/calrono/login"));
    }

    @Test
    public void anUnregisteredNumberGetsTheNotRegisteredDialogAndNoServerANetworkError() {
        simOf("us");
        CalronoLoginActivity login = openLogin();
        ((TextView) login.findViewById(R.id.mobileNo)).setText("2025550199");
        login.findViewById(R.id.submitBtn).performClick();
        // The server log shows the login request was made, so this dialog follows the server's
        // reply and is not a local check.
        pass("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This number is not registered", message.getText().toString());
        assertNull(otpPage(login));
        assertTrue(server.logLines().toString().contains("/calrono/login"));

        ShadowDialog.getLatestDialog().dismiss();
        // With the server stopped, even a registered number fails at the network level. The app
        // reports that with a toast, not with the dialog.
        server.stop();
        ((TextView) login.findViewById(R.id.mobileNo)).setText("2025550143");
        login.findViewById(R.id.submitBtn).performClick();
        pass("the network error", () -> "Network error. Please try again.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(otpPage(login));
    }

    @Test
    public void afterTheTimeoutAResendIssuesANewOtp() {
        simOf("us");
        CalronoLoginActivity login = openLogin();
        OtpVerifyFragment page = requestOtp(login, "2025550143");
        TextView resend = page.getView().findViewById(R.id.resend);
        assertEquals(View.GONE, resend.getVisibility());
        // Sixty-one seconds of looper time passes the resend timeout; before that the link stays
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());

        resend.performClick();
        // Two log lines for this number mean the resend issued a second OTP. issuedOtp takes the
        // last matching line, so the code typed next is the new one.
        pass("a new OTP", () -> server.logLines().stream().filter(l -> l.startsWith("OTP for US 2025550143")).count() == 2);
        assertEquals(View.GONE, resend.getVisibility());
        typeOtp(page, issuedOtp("US", "2025550143"));
        pass("the welcome screen", () -> shown(login) instanceof WelcomeFragment);
    }

    @Test
    public void theOtpSmsFillsTheBoxesAndSignsIn() {
        simOf("us");
        CalronoLoginActivity login = openLogin();
        OtpVerifyFragment page = requestOtp(login, "2025550143");
        String otp = issuedOtp("US", "2025550143");

        Bundle extras = new Bundle();
        // Builds the SMS Retriever broadcast by hand: a success status plus a message whose text
        // holds the OTP. It is delivered straight to the receiver's onReceive.
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + otp + " is your Calrono code");
        new MySMSBroadcastReceiver().onReceive(context(), new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(extras));
        // The receiver's work reaches the OTP page through the main looper; idling lets it fill
        // the boxes.
        shadowOf(Looper.getMainLooper()).idle();
        // substring(5) of a six-digit code is its last digit, which must land in the sixth box.
        assertEquals(otp.substring(5), page.otpDigit6.getText().toString());
        pass("the welcome screen", () -> shown(login) instanceof WelcomeFragment);
        assertEquals("acc-northwind", DataCache.getString(context(), "currentAccountId"));
    }
}
