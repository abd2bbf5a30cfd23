/*
 * Keys for attendance action records; getValue returns the lowercase or camel-case string that
 * each constant stands for.
 */
package mobi.calrono.app.systemapps.keys;

public enum ActionKey
{
    SNO("sno"),
    ACTION("action"),
    ACTION_COUNTER("actionCounter"),
    ACTION_DAY("actionDay"),
    ACTION_MONTH("actionMonth"),
    ACTION_YEAR("actionYear");


    String value;
    ActionKey(String value)
    {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
