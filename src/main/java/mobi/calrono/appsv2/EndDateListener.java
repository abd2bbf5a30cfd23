package mobi.calrono.appsv2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.util.DateSelectionListener;
import mobi.calrono.app.util.ServerDateUtils;

class EndDateListener implements DateSelectionListener {
    final DatePickerClickListener owner;

    EndDateListener(DatePickerClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDateSelected(Date date) {
        // Locale.US keeps month names and AM/PM in English whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        // The field shows the 12-hour local form, while filterParams stores end_date in the UTC
        // format produced by ServerDateUtils.
        owner.activity.endDateText.setText(sdf.format(date));
        AppHelper.putJsonValue(owner.activity.postJson, "end_date", ServerDateUtils.formatDefaultUtc(date));
    }
}
