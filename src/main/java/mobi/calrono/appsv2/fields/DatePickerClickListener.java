/*
 * Opens the date picker when a date row is clicked. It first hides any open soft keyboard through
 * the activity's InputMethodManager, using the clicked view's window token, then calls
 * openDatePicker with the row's data.
 */
package mobi.calrono.appsv2.fields;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.json.JSONObject;

class DatePickerClickListener implements View.OnClickListener {
    final DateFieldViewHolder owner;
    final JSONObject data;

    DatePickerClickListener(DateFieldViewHolder owner, JSONObject data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager)owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        owner.openDatePicker(data);
    }
}
