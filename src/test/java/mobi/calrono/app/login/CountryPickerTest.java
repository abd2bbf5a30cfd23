/*
 * Drives the country-code picker end to end. A tap on the login screen's country code starts
 * CountryCodesListActivity, and typing into its search box narrows the list. The tapped row's
 * result is handed back to the login screen by hand. The test then checks the code shown, and that
 * an OTP request sent with it reaches the server under the picked country.
 */
package mobi.calrono.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import mobi.calrono.app.landing.CalronoLoginActivity;
import mobi.calrono.app.svasa.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The country code picker: the login screen opens it, a search narrows the list, the tapped country comes back. */
public class CountryPickerTest extends LoginTestBase {

    /**
     * Inflates the adapter's row for the position afresh, with no convert view, so it works before
     * the list has laid out any children. The row must hold a view with id countryName.
     */
    private static String nameAt(ListView list, int position) {
        TextView name = list.getAdapter().getView(position, null, list).findViewById(R.id.countryName);
        return name.getText().toString();
    }

    @Test
    public void picksACountryBySearchingTheList() {
        CalronoLoginActivity login = openLogin();
        login.findViewById(R.id.countryCode).performClick();
        // getNextStartedActivity consumes the recorded intent. The same intent object is passed to
        // receiveResult later, which matches the result to this request.
        Intent pick = shadowOf(login).getNextStartedActivity();
        assertEquals(CountryCodesListActivity.class.getName(), pick.getComponent().getClassName());

        CountryCodesListActivity picker = Robolectric.buildActivity(CountryCodesListActivity.class, pick).setup().get();
        // The adapter is set after the list loads, so pass runs the main looper until it exists
        // before its count is read.
        pass("the country list", () -> picker.countryList.getAdapter() != null);
        ListView list = picker.countryList;
        assertEquals(217, list.getAdapter().getCount());

        picker.findViewById(R.id.action_search).performClick();
        EditText query = picker.findViewById(R.id.search_src_text);
        // Typing "ind" leaves two rows, India then Indonesia. Clearing the box restores all 217,
        // and "india" leaves exactly one row, which becomes child 0 for the tap below.
        query.setText("ind");
        pass("the search", () -> list.getAdapter().getCount() == 2);
        assertEquals("India", nameAt(list, 0));
        assertEquals("Indonesia", nameAt(list, 1));
        query.setText("");
        pass("the whole list again", () -> list.getAdapter().getCount() == 217);
        query.setText("india");
        pass("the search", () -> list.getAdapter().getCount() == 1);

        // The ListView has no children until it is measured and laid out. Without this step
        // getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        // The finished picker's result is not routed back on its own, so its code and intent are
        // delivered here as onActivityResult would receive them.
        shadowOf(login).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // +91 shows that position 0 of the filtered list mapped to India, not to the first country
        // of the whole list.
        assertEquals("+91", ((TextView) login.findViewById(R.id.countryCode)).getText().toString());
        requestOtp(login, "9876543210");
        issuedOtp("IN", "9876543210");
    }
}
