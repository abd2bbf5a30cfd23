package mobi.calrono.app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is empty, a lone "." or "-" being typed, or a
 * number between min and max (both included); otherwise the edit is dropped.
 */
public class DoubleRangeInputFilter implements InputFilter {

    private final double min;
    private final double max;

    public DoubleRangeInputFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    /** Bounds given as text; text that is not a number counts as 0. */
    public DoubleRangeInputFilter(String min, String max) {
        this(parse(min), parse(max));
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".") || result.equals("-")) {
            return null;
        }
        try {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: dropped below
        }
        return "";
    }
}
