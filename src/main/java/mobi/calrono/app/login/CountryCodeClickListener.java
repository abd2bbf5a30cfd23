/*
 * Returns the tapped country to the caller. It reads the row's JSON object, passes its text as the
 * "countryJson" extra with RESULT_OK, then finishes the list activity.
 */
package mobi.calrono.app.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobi.calrono.app.svasa.R;

class CountryCodeClickListener implements AdapterView.OnItemClickListener {
    final CountryCodesListActivity activity;

    CountryCodeClickListener(CountryCodesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent data = new Intent();
        // The tag key must match the one CountryCodesAdapter.getView uses when it stores each
        // row's country.
        data.putExtra("countryJson", view.getTag(R.layout.rmb_add_expense).toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
