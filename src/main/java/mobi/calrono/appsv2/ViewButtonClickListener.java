package mobi.calrono.appsv2;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens the record of a dropdown row read-only in the linked app.
 */
class ViewButtonClickListener implements View.OnClickListener {
    final DropdownAdapter adapter;

    ViewButtonClickListener(DropdownAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        JSONObject item = adapter.items.optJSONObject((Integer) view.getTag());
        Intent intent = new Intent(adapter.activity, AppFieldDisplyActivity.class);
        intent.putExtra("appId", adapter.fieldDef.optString("source_id"));
        intent.putExtra("search", true);
        intent.putExtra("workingCopy", item.toString());
        adapter.activity.startActivity(intent);
    }
}
