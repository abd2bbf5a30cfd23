/*
 * Drives the points-of-sale app against the fake server through three flows. The first imports a
 * phone contact from a picked contact URI into a new contact form and sends it. The second
 * refreshes the customers tab, opens a customer's details and links another contact from a contact
 * list. The third checks that the contacts tab loads the server's contacts as it opens, then opens
 * one contact's details. Each test builds the app activity from the intent a home-grid tap
 * produces, waits on fragment tags, and checks both the text shown in laid-out rows and the
 * records the server holds. collect and text read text out of row views for those checks.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job: the customers-and-contacts app (app code "customersContacts", seeded as "Points of sale") imports a
 * phone contact as a new contact.
 */
public class ImportContactTest extends AppsTestBase {
    /**
     * The app_id under which this app's records are kept in the server's store; used to count and
     * fetch them.
     */
    static final String CONTACTS = "582c3594d517f006dd6ff482";

    @Test
    public void importedPhoneContactIsSavedAsANewContact() throws Exception {
        // The count before the import, so the new record is found at this index and the check does
        // not depend on how many the seed holds.
        int held = server.store().findAll("appRecords", "app_id", CONTACTS).size();
        // Registers the test's phone book provider under the contacts authority, so the picked
        // contact's URI can be read.
        Robolectric.setupContentProvider(PhoneContactFieldTest.PhoneBook.class, ContactsContract.AUTHORITY);
        // Granted before the import, so reading the picked contact is not blocked by a permission
        // request.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("user-ben-nw");

        // setup runs create, start and resume on the activity the home-grid tap would start.
        AppFieldDisplyActivity app = Robolectric.buildActivity(AppFieldDisplyActivity.class, tapOnHomeGrid("Points of sale")).setup().get();
        waitFor("the customers and contacts page", () -> app.getSupportFragmentManager().findFragmentByTag("customerContacts") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment page = app.getSupportFragmentManager().findFragmentByTag("customerContacts");
        // The import menu item starts a pick of a phone contact for a result.
        shadowOf(app).clickMenuItem(R.id.import_contact);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Answers the pick with a contact URI whose row the registered phone book provides, as the
        // phone app would.
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        waitFor("the new contact's form", () -> app.getSupportFragmentManager().findFragmentByTag("modePage") != null
                && app.getSupportFragmentManager().findFragmentByTag("modePage").getView() != null);
        Fragment form = app.getSupportFragmentManager().findFragmentByTag("modePage");
        // The form's rows must exist before the list is laid out for reading.
        waitFor("the form's fields", () -> ((androidx.recyclerview.widget.RecyclerView) form.getView().findViewById(R.id.recyclerView)).getChildCount() > 0);
        androidx.recyclerview.widget.RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        // A fixed 480 by 2400 layout lets the list bind as many rows as fit in that height, so the
        // phone field is present for collecting.
        fields.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 480, 2400);
        StringBuilder shown = new StringBuilder();
        collect(fields, shown);
        // Each text is framed by pipes, so only a whole text matches, not part of a longer one.
        assertTrue(shown.toString(), shown.indexOf("|+91 98450 12345|") >= 0);

        // The done item goes straight to the form fragment, without the activity's menu.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_done));
        waitFor("the contact on the server", () -> server.store().findAll("appRecords", "app_id", CONTACTS).size() == held + 1);
        JSONObject sent = server.store().findAll("appRecords", "app_id", CONTACTS).get(held);
        // The page found by tag must be the customers-and-contacts fragment, which the cast
        // further down relies on.
        assertEquals(CustomerContactFragment.class, page.getClass());
        // The name is stored split into first and last under person, and the phone as the first
        // entry of a data array.
        assertEquals(sent.toString(), "Asha", sent.optJSONObject("person").optString("first"));
        assertEquals("Rao", sent.optJSONObject("person").optString("last"));
        assertEquals("+91 98450 12345", sent.optJSONObject("phone").optJSONArray("data").optString(0));
        // The form closes on the contacts page, and a pull on its contacts tab lists the contact by name, its phone below.
        waitFor("the form's close", () -> app.getSupportFragmentManager().findFragmentById(R.id.layout) == page);
        CustomerContactListFragment tab = ((CustomerContactFragment) page).fragmentsByName.get("contacts");
        // onRefresh runs the work a pull on the tab starts.
        new RefreshListener(tab).onRefresh();
        // The tab is expected to list one contact more than the store held before the import.
        waitFor("the new contact in the contacts tab", () -> tab.listItems != null && tab.listItems.length() == held + 1);
        StringBuilder names = new StringBuilder();
        // Rows are built with getView and no recycled view, so rows off the screen are read too.
        for (int i = 0; i < tab.listAdapter.getCount(); i++) {
            android.view.View row = tab.listAdapter.getView(i, null, tab.listView);
            // Each row reads as name / phone, framed by pipes.
            names.append('|').append(text(row, R.id.top).trim()).append(" / ").append(text(row, R.id.center).trim()).append('|');
        }
        assertTrue(names.toString(), names.indexOf("|Asha Rao / +91 98450 12345|") >= 0 && names.indexOf("|Lee Chen / +91 98450 24680|") >= 0);
    }
    /** Job: the customer record the server holds shows in the customers tab after a refresh of the tab. */
    @Test
    public void serverCustomerShowsInTheCustomersTab() throws Exception {
        signIn("user-ben-nw");

        AppFieldDisplyActivity app = Robolectric.buildActivity(AppFieldDisplyActivity.class, tapOnHomeGrid("Points of sale")).setup().get();
        waitFor("the customers and contacts page", () -> app.getSupportFragmentManager().findFragmentByTag("customerContacts") != null);
        CustomerContactFragment page = (CustomerContactFragment) app.getSupportFragmentManager().findFragmentByTag("customerContacts");
        // The tab's fragment can exist before its list adapter, so both are waited for.
        waitFor("the customers tab", () -> page.fragmentsByName != null && page.fragmentsByName.get("customers") != null
                && page.fragmentsByName.get("customers").listAdapter != null);
        CustomerContactListFragment tab = page.fragmentsByName.get("customers");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        new RefreshListener(tab).onRefresh(); // the tab's pull-to-refresh
        waitFor("the customer in the customers tab", () -> tab.listAdapter.getCount() == 1);
        // The spinner stopping marks the refresh's end, so the list items read below are the
        // refreshed ones.
        waitFor("the spinner's end", () -> !tab.swipeRefresh.isRefreshing());
        assertEquals("rec-greenfield", tab.listItems.optJSONObject(0).optString("_id"));
        // The list needs a laid-out row view before an item click can be performed on it.
        waitFor("the customer's row", () -> tab.listView.getChildCount() == 1);

        // The customer's details add a contact from the contact list (result code 1 comes back here).
        tab.listView.performItemClick(tab.listView.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the customer's details", () -> app.getSupportFragmentManager().findFragmentByTag("contactDetails") != null
                && app.getSupportFragmentManager().findFragmentByTag("contactDetails").getView() != null);
        Fragment details = app.getSupportFragmentManager().findFragmentByTag("contactDetails");
        androidx.recyclerview.widget.RecyclerView rows = details.getView().findViewById(R.id.recyclerView);
        // Laid out at a fixed size so all six detail rows are bound before they are counted.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2400);
        assertEquals(6, rows.getChildCount()); // customer, Meera and her phone, a break, Ravi and his phone
        assertEquals("Greenfield Dairy", text(rows.getChildAt(0), R.id.field1));
        assertEquals("Pune", text(rows.getChildAt(0), R.id.field2));
        assertEquals("Meera", text(rows.getChildAt(1), R.id.field1));
        assertEquals("Phone", text(rows.getChildAt(2), R.id.field1));
        assertEquals("+91 98450 12345", text(rows.getChildAt(2), R.id.field2));
        // The break between the two contacts shows as its grey line.
        assertEquals(android.view.View.VISIBLE, rows.getChildAt(3).findViewById(R.id.lineGrey).getVisibility());
        assertEquals("Ravi", text(rows.getChildAt(4), R.id.field1));
        assertEquals("+91 98450 67890", text(rows.getChildAt(5), R.id.field2));
        // Adding a section starts the contact list for a result, passing the customer as a JSON
        // workingCopy extra.
        details.getView().findViewById(R.id.addSection).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(ContactListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("rec-greenfield", new JSONObject(pick.intent.getStringExtra("workingCopy")).optString("_id"));
        // The contact list is built from the very intent the details screen sent.
        ContactListActivity contactList = Robolectric.buildActivity(ContactListActivity.class, pick.intent).setup().get();
        android.widget.ListView people = contactList.findViewById(R.id.list);
        // Only one contact is offered: the account's contact not yet linked to this customer.
        waitFor("the account's other contact", () -> people.getAdapter().getCount() == 1);
        assertEquals("Lee Chen", text(people.getAdapter().getView(0, null, people), R.id.leftTopLbl));
        // Picking the contact sets the list's result, which the next step hands back to the app as
        // the answer to its request.
        people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
        shadowOf(app).receiveResult(pick.intent, shadowOf(contactList).getResultCode(), shadowOf(contactList).getResultIntent());
        // The picked contact is linked to the customer on the server.
        waitFor("the customer's three contacts", () -> server.store().find("appRecords", "_id", "rec-greenfield").optJSONArray("contacts").length() == 3);
        // The picked contact is appended after the customer's two contacts already linked.
        assertEquals("c-lee", server.store().find("appRecords", "_id", "rec-greenfield").optJSONArray("contacts").optJSONObject(2).optString("_id"));
    }

    /**
     * Job: the contacts tab lists the account's contacts the server holds as it opens (no pull needed), and a contact
     * opens on its details.
     */
    @Test
    public void serverContactsShowInTheContactsTabOnOpening() throws Exception {
        signIn("user-ben-nw");

        AppFieldDisplyActivity app = Robolectric.buildActivity(AppFieldDisplyActivity.class, tapOnHomeGrid("Points of sale")).setup().get();
        waitFor("the customers and contacts page", () -> app.getSupportFragmentManager().findFragmentByTag("customerContacts") != null);
        CustomerContactFragment page = (CustomerContactFragment) app.getSupportFragmentManager().findFragmentByTag("customerContacts");
        waitFor("the contacts tab", () -> page.fragmentsByName != null && page.fragmentsByName.get("contacts") != null);
        CustomerContactListFragment tab = page.fragmentsByName.get("contacts");
        // Three contacts without any refresh shows that the tab loads them as it opens.
        waitFor("the server's three contacts", () -> tab.listItems != null && tab.listItems.length() == 3);
        // Compared as sets, since the order of the items is not fixed.
        assertEquals(java.util.Set.of("c-meera", "c-ravi", "c-lee"), java.util.Set.of(tab.listItems.optJSONObject(0).optString("_id"),
                tab.listItems.optJSONObject(1).optString("_id"), tab.listItems.optJSONObject(2).optString("_id")));
        // A contact opens on its details: name and phone.
        waitFor("the contact rows", () -> tab.listView.getChildCount() > 0);
        int meera = 0;
        while (!tab.listItems.optJSONObject(meera).optString("_id").equals("c-meera")) meera++;
        // The page shows two rows here: Meera's is scrolled into sight.
        tab.listView.setSelection(meera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // ListView children are only the rows on screen, so the child index is the position minus
        // the first visible one; for example, position 2 with position 1 first on screen is child
        // 1.
        tab.listView.performItemClick(tab.listView.getChildAt(meera - tab.listView.getFirstVisiblePosition()), meera, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the contact's details", () -> app.getSupportFragmentManager().findFragmentByTag("contactDetails") != null
                && app.getSupportFragmentManager().findFragmentByTag("contactDetails").getView() != null);
        androidx.recyclerview.widget.RecyclerView rows = app.getSupportFragmentManager().findFragmentByTag("contactDetails").getView().findViewById(R.id.recyclerView);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        // A fixed layout binds the detail rows before their text is collected.
        rows.layout(0, 0, 480, 2400);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) collect(rows.getChildAt(i), shown);
        assertTrue(shown.toString(), shown.indexOf("|Meera Shah|") >= 0 && shown.indexOf("|+91 98450 12345|") >= 0);
    }

    /**
     * Appends each TextView's text, subclasses such as edit fields included, framed by pipes, and
     * recurses into child views in order.
     */
    static void collect(android.view.View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) out.append('|').append(((android.widget.TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /**
     * The view with the id must exist and be a TextView, or the call throws.
     */
    static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
