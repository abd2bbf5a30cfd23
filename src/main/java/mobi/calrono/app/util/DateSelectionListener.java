package mobi.calrono.app.util;

import java.util.Date;

/**
 * Receives the date (and time) picked in a DateTimePickerHelper dialog.
 */
public interface DateSelectionListener {
    void onDateSelected(Date date);
}
