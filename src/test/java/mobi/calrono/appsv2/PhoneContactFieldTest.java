/*
 * Tests a phone-type text field's contact import against a stub contacts provider. The test first
 * rewrites the app definition in the server store so the first page gets a Phone field second.
 * Then it registers the provider under the contacts authority and grants contact read access.
 * After signing in, it taps the field's import button, answers the recorded pick request with
 * contact 7, and waits for the number to fill the field. Closing the record checks that the number
 * reaches the server in the record's node.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job: a form's phone-contact field (the import button of a text field flagged "phone") picks a contact. */
public class PhoneContactFieldTest extends AppsTestBase {

    /** The phone book: one contact, id 7, with one number, no e-mail and no photo. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Returning true reports that the provider started.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * query answers by the URI's prefix or suffix and ignores the projection, selection and
         * order it receives.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone.CONTENT_URI lies under the Data.CONTENT_URI path, so this test must come
            // first, or phone queries would match the Data branch and get no numbers.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"+91 98450 12345"});
                return phones;
            }
            if (uri.toString().startsWith(ContactsContract.Data.CONTENT_URI.toString()) || uri.toString().endsWith("/photo")) {
                // An empty cursor with only the e-mail column gives the contact no e-mail and no
                // photo.
                return new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA});
            }
            // Every other URI, including the picked contact's URI, gets the single contact row
            // with id 7.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{"7", "Asha Rao"});
            return contact;
        }
        /**
         * The write methods and getType do nothing, which is enough for a provider that is only
         * queried.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedContactsNumberIsStoredWithTheRecord() throws Exception {
        // The page is the server store's own object, so changes to it are served to the app when
        // it loads the definition.
        JSONObject page = server.store().find("apps", "_id", "app-site-visits").optJSONArray("pages").optJSONObject(0);
        // The first existing field is kept first, and the new Phone field, flagged "phone", is
        // placed right after it.
        JSONArray fields = new JSONArray().put(page.optJSONArray("fields").get(0))
                .put(new JSONObject().put("_id", "phone").put("lbl", "Phone").put("type", "text").put("phone", true));
        // The remaining fields are copied in order after the Phone field.
        for (int i = 1; i < page.optJSONArray("fields").length(); i++) {
            fields.put(page.optJSONArray("fields").get(i));
        }
        // The rewrite happens before signIn, so the app receives the changed page.
        page.put("fields", fields);
        // Registering PhoneBook under ContactsContract.AUTHORITY sends the app's contact queries
        // to the stub.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);

        // The import button sits in the field's row and is separate from its text box.
        RecordFormTest.row(form, "Phone").findViewById(R.id.importContact).performClick();
        // A 300 ms idle lets the tap start the contact picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        // The picker is a standard ACTION_PICK request.
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The returned data is the contacts URI with id 7 appended, the contact PhoneBook
        // describes.
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The field is filled after the contact lookups end, so the test waits for the number
        // instead of asserting at once.
        waitFor("the picked number in the field", () -> "+91 98450 12345".equals(
                ((EditText) RecordFormTest.row(form, "Phone").findViewById(R.id.editText)).getText().toString()));

        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        RecordFormTest.tapAction(app, form, "Close");
        waitFor("the record on the server", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        JSONObject node = sent.optJSONObject("nodes").optJSONObject(sent.optJSONObject("nodes").keys().next());
        // The sent node stores the number under the field's id, "phone".
        assertEquals("+91 98450 12345", node.optString("phone"));
    }
}
