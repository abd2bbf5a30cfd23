package mobi.calrono.app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is empty, a lone "." or "-" being typed, a
 * number between min and max (both included), or a number below min that typing more digits
 * can still bring into that range; otherwise the edit is dropped.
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
            if ((value >= min && value <= max) || (value < min && canStillReachRange(result, value))) {
                return null;
            }
        } catch (NumberFormatException e) {
            // not a number: dropped below
        }
        return "";
    }

    private boolean canStillReachRange(String text, double value) {
        if (value < 0 || text.indexOf('e') >= 0 || text.indexOf('E') >= 0) {
            return false;
        }
        int dot = text.indexOf('.');
        double step = dot < 0 ? 1 : Math.pow(10, dot + 1 - text.length());
        double low = value;
        while (low <= max) {
            if (low + step > min) {
                return true;
            }
            if (dot >= 0 || low == 0) {
                return false;
            }
            low *= 10;
            step *= 10;
        }
        return false;
    }
}
