package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** Job: the customers-and-contacts app (app code "customersContacts") imports a phone contact as a new contact. */
public class ImportContactTest extends AppsTestBase {

    static JSONObject part(String id, String code, String name) throws Exception {
        JSONObject save = new JSONObject().put("_id", "btn-save-" + code).put("lbl", "Save").put("rules", new JSONArray().put(
                new JSONObject().put("_id", "rule-" + code).put("actions", new JSONArray().put(
                        new JSONObject().put("_id", "act-" + code).put("type", "submit").put("stage_id", "stage-" + code)))));
        return new JSONObject().put("_id", id).put("app_code", code).put("appname", name).put("type", "workflow")
                .put("version", "1").put("metadata_version", 2).put("linked_page", "page-" + code)
                .put("pages", new JSONArray().put(new JSONObject().put("_id", "page-" + code).put("lbl", name)
                        .put("fields", new JSONArray().put(new JSONObject().put("_id", "note").put("lbl", "Note").put("type", "text")))))
                .put("stages", new JSONArray().put(new JSONObject().put("_id", "stage-" + code).put("lbl", "Active")
                        .put("linked_page", "page-" + code).put("buttons", new JSONArray().put(save))))
                .put("summary_fields", new JSONObject()).put("search_fields", new JSONArray());
    }

    @Test
    public void importedPhoneContactIsSavedAsANewContact() throws Exception {
        JSONObject contacts = part("app-contacts", "contacts", "Contacts").put("import_conf", new JSONObject()
                .put("firstname", "name.first").put("lastname", "name.last").put("image", "name.photo")
                .put("phone", "phones").put("email", "emails"));
        server.store().add("apps", new JSONObject().put("_id", "app-cc").put("app_code", "customersContacts")
                .put("appname", "Customers and contacts").put("accountId", "acc-northwind").put("version", "1")
                .put("metadata_version", 2).put("customers", part("app-customers", "customers", "Customers")).put("contacts", contacts));
        Robolectric.setupContentProvider(PhoneContactFieldTest.PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signIn("user-ben-nw");

        AppFieldDisplyActivity app = Robolectric.buildActivity(AppFieldDisplyActivity.class, tapOnHomeGrid("Customers and contacts")).setup().get();
        waitFor("the customers and contacts page", () -> app.getSupportFragmentManager().findFragmentByTag("customerContacts") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Fragment page = app.getSupportFragmentManager().findFragmentByTag("customerContacts");
        shadowOf(app).clickMenuItem(R.id.import_contact);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        waitFor("the new contact's form", () -> app.getSupportFragmentManager().findFragmentByTag("modePage") != null
                && app.getSupportFragmentManager().findFragmentByTag("modePage").getView() != null);
        Fragment form = app.getSupportFragmentManager().findFragmentByTag("modePage");
        waitFor("the form's fields", () -> ((androidx.recyclerview.widget.RecyclerView) form.getView().findViewById(R.id.recyclerView)).getChildCount() > 0);

        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_done));
        waitFor("the contact on the server", () -> server.store().findAll("appRecords", "app_id", "app-contacts").size() == 1);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-contacts").get(0);
        assertEquals(CustomerContactFragment.class, page.getClass());
        assertEquals(sent.toString(), "Asha", sent.optJSONObject("name").optString("first"));
        assertEquals("Rao", sent.optJSONObject("name").optString("last"));
        assertEquals("+91 98450 12345", sent.optJSONObject("phones").optJSONArray("data").optString(0));
    }
    /** Job: a customer record the server holds shows in the customers tab after a refresh of the tab. */
    @Test
    public void serverCustomerShowsInTheCustomersTab() throws Exception {
        JSONObject customers = part("app-customers", "customers", "Customers")
                .put("search_fields", new JSONArray().put(new JSONObject().put("_id", "note")));
        // The customer's header (a "customers" composite) and each contact's header and phone, from the contacts app's fields.
        customers.optJSONArray("pages").optJSONObject(0).optJSONArray("fields").put(new JSONObject().put("_id", "company").put("type", "composite")
                .put("headerType", "customers").put("appid", "app-customers").put("linked_page", "page-company"));
        customers.optJSONArray("pages").put(new JSONObject().put("_id", "page-company").put("fields", new JSONArray()
                .put(new JSONObject().put("_id", "logo").put("type", "media")).put(new JSONObject().put("_id", "name").put("type", "text"))
                .put(new JSONObject().put("_id", "city").put("type", "text"))));
        JSONObject contacts = part("582c3594d517f006dd6ff482", "contacts", "Contacts");
        contacts.optJSONArray("pages").optJSONObject(0).optJSONArray("fields").put(new JSONObject().put("_id", "person").put("type", "composite")
                .put("headerType", "contacts").put("appid", "582c3594d517f006dd6ff482").put("linked_page", "page-person"))
                .put(new JSONObject().put("_id", "phone").put("lbl", "Phone").put("type", "text").put("phone", true));
        contacts.optJSONArray("pages").put(new JSONObject().put("_id", "page-person").put("fields", new JSONArray()
                .put(new JSONObject().put("_id", "pic").put("type", "media")).put(new JSONObject().put("_id", "first").put("type", "text"))
                .put(new JSONObject().put("_id", "last").put("type", "text"))));
        server.store().add("apps", new JSONObject().put("_id", "app-cc").put("app_code", "customersContacts")
                .put("appname", "Customers and contacts").put("accountId", "acc-northwind").put("version", "1")
                .put("metadata_version", 2).put("customers", customers).put("contacts", contacts));
        server.store().add("apps", new JSONObject(customers.toString())); // the tab's own app, no home tile (no account)
        server.store().add("appRecords", new JSONObject().put("_id", "rec-greenfield").put("app_id", "app-customers")
                .put("accountId", "acc-northwind").put("note", "Greenfield Dairy").put("modified_on", "2026-12-01")
                .put("company", new JSONObject().put("name", "Greenfield Dairy").put("city", "Pune"))
                .put("contacts", new JSONArray()
                        .put(new JSONObject().put("_id", "c-asha").put("person", new JSONObject().put("first", "Asha").put("last", "Rao")).put("phone", "+91 98450 12345"))
                        .put(new JSONObject().put("_id", "c-ravi").put("person", new JSONObject().put("first", "Ravi").put("last", "Iyer")).put("phone", "+91 98450 67890")))
                .put("user", new JSONObject().put("_id", "user-ben-nw")));
        server.store().add("appRecords", new JSONObject().put("_id", "c-lee").put("app_id", "582c3594d517f006dd6ff482")
                .put("accountId", "acc-northwind").put("person", new JSONObject().put("first", "Lee").put("last", "Chen")));
        signIn("user-ben-nw");

        AppFieldDisplyActivity app = Robolectric.buildActivity(AppFieldDisplyActivity.class, tapOnHomeGrid("Customers and contacts")).setup().get();
        waitFor("the customers and contacts page", () -> app.getSupportFragmentManager().findFragmentByTag("customerContacts") != null);
        CustomerContactFragment page = (CustomerContactFragment) app.getSupportFragmentManager().findFragmentByTag("customerContacts");
        waitFor("the customers tab", () -> page.fragmentsByName != null && page.fragmentsByName.get("customers") != null
                && page.fragmentsByName.get("customers").listAdapter != null);
        CustomerContactListFragment tab = page.fragmentsByName.get("customers");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        new RefreshListener(tab).onRefresh(); // the tab's pull-to-refresh
        waitFor("the customer in the customers tab", () -> tab.listAdapter.getCount() == 1);
        assertEquals("rec-greenfield", tab.listItems.optJSONObject(0).optString("_id"));
        waitFor("the customer's row", () -> tab.listView.getChildCount() == 1);

        // The customer's details add a contact from the contact list (result code 1 comes back here).
        tab.listView.performItemClick(tab.listView.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor("the customer's details", () -> app.getSupportFragmentManager().findFragmentByTag("contactDetails") != null
                && app.getSupportFragmentManager().findFragmentByTag("contactDetails").getView() != null);
        Fragment details = app.getSupportFragmentManager().findFragmentByTag("contactDetails");
        androidx.recyclerview.widget.RecyclerView rows = details.getView().findViewById(R.id.recyclerView);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(2400, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2400);
        assertEquals(6, rows.getChildCount()); // customer, Asha and her phone, a break, Ravi and his phone
        assertEquals("Greenfield Dairy", text(rows.getChildAt(0), R.id.field1));
        assertEquals("Pune", text(rows.getChildAt(0), R.id.field2));
        assertEquals("Asha", text(rows.getChildAt(1), R.id.field1));
        assertEquals("Phone", text(rows.getChildAt(2), R.id.field1));
        assertEquals("+91 98450 12345", text(rows.getChildAt(2), R.id.field2));
        assertEquals(android.view.View.VISIBLE, rows.getChildAt(3).findViewById(R.id.lineGrey).getVisibility());
        assertEquals("Ravi", text(rows.getChildAt(4), R.id.field1));
        assertEquals("+91 98450 67890", text(rows.getChildAt(5), R.id.field2));
        details.getView().findViewById(R.id.addSection).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(ContactListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("rec-greenfield", new JSONObject(pick.intent.getStringExtra("workingCopy")).optString("_id"));
        ContactListActivity contactList = Robolectric.buildActivity(ContactListActivity.class, pick.intent).setup().get();
        android.widget.ListView people = contactList.findViewById(R.id.list);
        waitFor("the account's other contact", () -> people.getAdapter().getCount() == 1);
        people.performItemClick(people.getAdapter().getView(0, null, people), 0, 0);
        shadowOf(app).receiveResult(pick.intent, shadowOf(contactList).getResultCode(), shadowOf(contactList).getResultIntent());
        // The picked contact is linked to the customer on the server.
        waitFor("the customer's three contacts", () -> server.store().find("appRecords", "_id", "rec-greenfield").optJSONArray("contacts").length() == 3);
        assertEquals("c-lee", server.store().find("appRecords", "_id", "rec-greenfield").optJSONArray("contacts").optJSONObject(2).optString("_id"));
    }

    static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
