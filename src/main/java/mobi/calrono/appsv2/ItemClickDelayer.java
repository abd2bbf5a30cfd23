/*
 * Handles list item clicks by posting an edit runnable for the tapped position to run 200 ms
 * later. It also keeps the owner activity's customer config in a static field.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDelayer implements AdapterView.OnItemClickListener {
    final AppLandingFragment owner;

    /** The customer config of the list the items were opened from. */
    private static org.json.JSONObject config;

    ItemClickDelayer(AppLandingFragment owner) {
        this.owner = owner;
        // The field is static, so each new instance overwrites the value getConfig returns to
        // every caller.
        config = owner.activity.getCustomerConfig();
    }

    static org.json.JSONObject getConfig() {
        return config;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        view.postDelayed(new EditRecordRunnable(this, position), 200L);
    }
}
