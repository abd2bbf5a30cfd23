package mobi.calrono.app.systemapps.attendance.history;

/**
 * Process-wide hand-over of one value between two screens, for values too large for an intent
 * (the month's day list handed from DayBreakup to SessionBreakup).
 */
public class SharedValueHolder {
    private static SharedValueHolder instance;
    private Object value;

    public static synchronized SharedValueHolder getInstance() {
        if (instance == null) {
            instance = new SharedValueHolder();
        }
        return instance;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void clearValue() {
        value = null;
    }
}
