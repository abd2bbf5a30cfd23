/*
 * Reorders the seeded visits app's first page to customer, notes, outcome, then presses the
 * keyboard's Next action on each text field in turn. The first Next must move focus from one text
 * field straight to the next text field. The second Next, from the notes onto a dropdown, must
 * start the dropdown picker activity for the outcome field instead of focusing a view. The main
 * looper is idled after each press so that any posted or delayed work the action schedules runs
 * before the checks.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job: the dynamic form: the keyboard's Next key on a text field moves on to the following field (FormFragment.refreshNextHolder). */
public class FormNextFieldTest extends AppsTestBase {

    @Test
    public void nextKeyFocusesTheFollowingTextFieldAndOpensTheFollowingDropdown() throws Exception {
        // The visits form with the notes right after the customer and the outcome dropdown after the notes.
        JSONObject page = server.store().find("apps", "_id", "app-site-visits").optJSONArray("pages").optJSONObject(0);
        // Only the three ids are kept, in the order of the id array; every other field on the page
        // is dropped, an id with no match adds nothing, and an id found twice would be added
        // twice.
        JSONArray fields = page.optJSONArray("fields");
        JSONArray reordered = new JSONArray();
        for (String id : new String[]{"customer", "notes", "outcome"}) {
            for (int i = 0; i < fields.length(); i++) {
                if (fields.optJSONObject(i).optString("_id").equals(id)) {
                    reordered.put(fields.optJSONObject(i));
                }
            }
        }
        // Done before signing in and opening the app, so the form is built from the reordered
        // page.
        page.put("fields", reordered);
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);

        EditText customer = FormFieldKindsTest.row(form, "Customer").findViewById(R.id.editText);
        EditText notes = FormFieldKindsTest.row(form, "Notes").findViewById(R.id.editText);
        customer.requestFocus();
        customer.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(notes.isFocused());

        notes.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult picker = shadowOf(app).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(DropdownActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's intent carries the field definition as a JSON string extra; its _id shows
        // which field the picker was opened for.
        assertEquals("outcome", new JSONObject(picker.intent.getStringExtra("appData")).optString("_id"));
    }
}
