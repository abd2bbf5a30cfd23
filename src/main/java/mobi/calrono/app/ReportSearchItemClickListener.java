/*
 * When a search result is tapped, opens AppFieldDisplyActivity for that record and waits for its
 * result under RECORD_DETAIL_REQUEST. The record is passed as a JSON string, along with a search
 * flag, the app id and the search screen's app name extra.
 */
package mobi.calrono.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobi.calrono.appsv2.AppFieldDisplyActivity;

class ReportSearchItemClickListener implements AdapterView.OnItemClickListener {
	final ReportSearchActivity activity;

	ReportSearchItemClickListener(ReportSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AppFieldDisplyActivity.class);
        // The list position indexes the results adapter's items directly, so the adapter's order
        // must match the rows shown.
        intent.putExtra("workingCopy", activity.resultsAdapter.items.optJSONObject(position)
                .toString());
        intent.putExtra("search", true);
        intent.putExtra("appId", activity.appId);
		intent.putExtra("app_name", activity.getIntent().getStringExtra("app_name"));
        activity.startActivityForResult(intent, ReportSearchActivity.RECORD_DETAIL_REQUEST);
	}
	
}
