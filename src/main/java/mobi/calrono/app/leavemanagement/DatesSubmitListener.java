/*
 * On click, returns the adapter's selected date objects to the caller as a JSON string in the
 * "dates" extra with RESULT_OK and closes the screen. With nothing selected it shows a toast and
 * keeps the screen open.
 */
package mobi.calrono.app.leavemanagement;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;

class DatesSubmitListener implements View.OnClickListener {

    final CompOffDates dates;

    DatesSubmitListener(CompOffDates dialog) {
        dates = dialog;
    }

    @Override
    public void onClick(View v) {

        JSONArray allSelected = dates.adapter.getSelectedDates();

        if (allSelected == null || allSelected.length() <= 0) {
            Toast.makeText(dates.getApplicationContext(),
                    dates.getApplicationContext().getResources().getString(R.string.select_date), Toast.LENGTH_LONG).show();
            return;

        }

        Intent result = new Intent();
        // getSelectedDates is called a second time and rebuilds the array from the same unchanged
        // selection.
        result.putExtra("dates", dates.adapter.getSelectedDates().toString());

        dates.setResult(Activity.RESULT_OK, result);

        dates.finish();
    }


}
