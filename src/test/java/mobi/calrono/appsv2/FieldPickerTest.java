/*
 * Tests the Outcome dropdown and the Products shown multiselect of the Site visits form against
 * the fake server. Each test signs in, opens a new record form, taps a field row and builds the
 * picker itself from the intent the app started for a result. The picker's answer goes back to the
 * app through receiveResult. The form is then saved with Close, and the node of the record the
 * server stored is inspected. Other tests page through a long option list by calling the list's
 * scroll listener by hand, and press the picker's add button.
 */
package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import mobi.calrono.app.svasa.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job: the dropdown picker of a form field (DropdownActivity, calrono/get-dropdown-options). */
public class FieldPickerTest extends AppsTestBase {

    @Test
    public void dropdownOffersTheServersOptionsAndFillsTheField() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);

        RecordFormTest.row(form, "Outcome").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric records the started activity instead of launching it, so the test checks its
        // class here and builds the picker from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(DropdownActivity.class.getName(), request.intent.getComponent().getClassName());

        DropdownActivity picker = Robolectric.buildActivity(DropdownActivity.class, request.intent).setup().get();
        // The picker is titled by its field.
        assertEquals("Outcome", String.valueOf(((androidx.appcompat.widget.Toolbar) picker.findViewById(R.id.tool_bar)).getTitle()));
        ListView options = picker.findViewById(R.id.lv);
        waitFor("the options", () -> options.getAdapter().getCount() == 3);
        // The row position of the lost option is looked up by its _id in the adapter's items, so
        // the test holds whatever order the server returns.
        int lost = -1;
        for (int i = 0; i < picker.adapter.items.length(); i++) {
            if (picker.adapter.items.optJSONObject(i).optString("_id").equals("lost")) {
                lost = i;
            }
        }
        View lostRow = options.getAdapter().getView(lost, null, options);
        // Each row reads its option's name through the field's summary_fields.
        assertEquals("Lost", ((TextView) lostRow.findViewById(R.id.leftTopLbl)).getText().toString().trim());
        lostRow.performClick();
        // Tapping a row finishes the picker with result code 1. That code and the result intent
        // are delivered to the app as its activity result, and idling the main looper lets the
        // form apply the chosen option.
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(app).receiveResult(request.intent, 1, result);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        RecordFormTest.tapAction(app, form, "Close");
        // The save is done once a record by this user exists and the app has a third record, the
        // one this save adds.
        waitFor("the record on the server", () -> server.store().find("appRecords", "created_by", "user-ben-nw") != null
                && server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        // Index 2 is that third record. Its nodes object is keyed by a key the test does not know,
        // so the first key's node is read.
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        JSONObject node = sent.optJSONObject("nodes").optJSONObject(sent.optJSONObject("nodes").keys().next());
        assertEquals("lost", node.optJSONObject("outcome").optString("_id"));
    }

    /** Signs in, opens a new visit form and taps its Outcome field: the dropdown picker it starts. */
    private DropdownActivity openOutcomePicker() {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        RecordFormTest.row(RecordFormTest.openNewForm(app), "Outcome").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return Robolectric.buildActivity(DropdownActivity.class, shadowOf(app).getNextStartedActivityForResult().intent).setup().get();
    }

    /** A long option list comes page by page (20 each) as the list is scrolled, until a page is empty. */
    @Test
    public void dropdownPagesThroughALongListAsItScrolls() throws Exception {
        // Forty-five options make two full pages of 20 and a last page of 5.
        org.json.JSONArray outcomes = new org.json.JSONArray();
        for (int i = 0; i < 45; i++) {
            outcomes.put(new JSONObject().put("_id", "outcome-" + i).put("name", "Outcome " + i));
        }
        // The options replace the list-outcomes list on the fake server. Before the picker opens,
        // the Outcome field of the app's first page gets the source system.
        server.store().find("optionLists", "_id", "list-outcomes").put("options", outcomes);
        JSONObject page = server.store().find("apps", "_id", "app-site-visits").optJSONArray("pages").optJSONObject(0);
        for (int i = 0; i < page.optJSONArray("fields").length(); i++) {
            if (page.optJSONArray("fields").optJSONObject(i).optString("_id").equals("outcome")) {
                page.optJSONArray("fields").optJSONObject(i).put("source", "system");
            }
        }
        DropdownActivity picker = openOutcomePicker();
        ListView options = picker.findViewById(R.id.lv);
        waitFor("the first page", () -> options.getAdapter().getCount() == 20);

        // AbsListView keeps its scroll listener in the private field mOnScrollListener and has no
        // getter for it, so it is read by reflection and the picker's listener is then called
        // directly.
        java.lang.reflect.Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        android.widget.AbsListView.OnScrollListener scroll = (android.widget.AbsListView.OnScrollListener) field.get(options);
        // A touch-scroll state is reported first, as a real drag would report it, before the
        // onScroll calls.
        scroll.onScrollStateChanged(options, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Each onScroll reports every loaded row as visible, which puts the last row on screen. At
        // 20 rows the next page makes 40, and at 40 the last page makes 45. Waiting until
        // loadingMore is false keeps the next call from overlapping a page still in flight.
        for (int shown : new int[]{40, 45}) {
            scroll.onScroll(options, 0, options.getAdapter().getCount(), options.getAdapter().getCount());
            waitFor(shown + " options", () -> options.getAdapter().getCount() == shown && !picker.loadingMore);
        }
        // Scrolling past the 45th option asks for a page that comes back empty. The picker marks
        // this with reachedEnd, and the count stays at 45.
        scroll.onScroll(options, 0, 45, 45);
        waitFor("the end of the list", () -> picker.reachedEnd);
        assertEquals(45, options.getAdapter().getCount());
    }

    @Test
    public void dropdownsAddButtonOpensANewRecordForm() throws Exception {
        DropdownActivity picker = openOutcomePicker();

        // The add button starts a record form for a result with request code 100. Built from that
        // intent, the new form is ready once its appPage fragment has a view.
        picker.findViewById(R.id.addBtn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(100, add.requestCode);
        AppFieldDisplyActivity created = Robolectric.buildActivity(AppFieldDisplyActivity.class, add.intent).setup().get();
        waitFor("the new record's form", () -> created.getSupportFragmentManager().findFragmentByTag("appPage") != null
                && created.getSupportFragmentManager().findFragmentByTag("appPage").getView() != null);
    }

    @Test
    public void multiselectKeepsEveryChosenOption() throws Exception {
        signIn("user-ben-nw");
        AppFieldDisplyActivity app = openApp("Site visits");
        Fragment form = RecordFormTest.openNewForm(app);
        // The field sits below the first screenful: the form is laid out tall enough to hold it.
        androidx.recyclerview.widget.RecyclerView fields = form.getView().findViewById(R.id.recyclerView);
        fields.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 480, 2400);

        RecordFormTest.row(form, "Products shown").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(MultiselectActivity.class.getName(), request.intent.getComponent().getClassName());

        MultiselectActivity picker = Robolectric.buildActivity(MultiselectActivity.class, request.intent).setup().get();
        ListView options = picker.findViewById(R.id.lv);
        waitFor("the options", () -> options.getAdapter() != null && options.getAdapter().getCount() == 3);
        // Every option but Butter is ticked. Of the three options, the saved products array must
        // then hold cheese and yoghurt and must not hold butter.
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            CheckBox option = options.getAdapter().getView(i, null, options).findViewById(R.id.chk);
            if (!option.getText().toString().equals("Butter")) {
                option.performClick();
            }
        }
        // The Done menu item ends the picker with result code 1, and its result is handed to the
        // app as in the dropdown test.
        shadowOf(picker).clickMenuItem(R.id.menu_item_done);
        assertEquals(1, shadowOf(picker).getResultCode());
        shadowOf(app).receiveResult(request.intent, 1, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        RecordFormTest.tapAction(app, form, "Close");
        waitFor("the record on the server", () -> server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        JSONObject node = sent.optJSONObject("nodes").optJSONObject(sent.optJSONObject("nodes").keys().next());
        // The node's JSON is the assertion message, so a failure shows what was saved.
        assertEquals(node.toString(), 2, node.optJSONArray("products").length());
        String chosen = node.optJSONArray("products").toString();
        assertEquals(chosen, true, chosen.contains("cheese") && chosen.contains("yoghurt") && !chosen.contains("butter"));
    }
}
