package mobi.calrono.appsv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(DropdownActivity.class.getName(), request.intent.getComponent().getClassName());

        DropdownActivity picker = Robolectric.buildActivity(DropdownActivity.class, request.intent).setup().get();
        ListView options = picker.findViewById(R.id.lv);
        waitFor("the options", () -> options.getAdapter().getCount() == 3);
        int lost = -1;
        for (int i = 0; i < picker.adapter.items.length(); i++) {
            if (picker.adapter.items.optJSONObject(i).optString("_id").equals("lost")) {
                lost = i;
            }
        }
        options.getAdapter().getView(lost, null, options).performClick();
        assertEquals(1, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(app).receiveResult(request.intent, 1, result);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) RecordFormTest.row(form, "Customer").findViewById(R.id.editText)).setText("Harbour Cafe");
        RecordFormTest.tapAction(app, form, "Close");
        waitFor("the record on the server", () -> server.store().find("appRecords", "created_by", "user-ben-nw") != null
                && server.store().findAll("appRecords", "app_id", "app-site-visits").size() == 3);
        JSONObject sent = server.store().findAll("appRecords", "app_id", "app-site-visits").get(2);
        JSONObject node = sent.optJSONObject("nodes").optJSONObject(sent.optJSONObject("nodes").keys().next());
        assertEquals("lost", node.optJSONObject("outcome").optString("_id"));
    }
}
