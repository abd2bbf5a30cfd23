package mobi.calrono.app.core;

/**
 * Field type names of app forms.
 */
public class FieldTypes {
    /** A text entry of a repeating field (the same type as AppConstants.repeatingTextKey). */
    public static final String REPEATING_TEXT = AppConstants.repeatingTextKey;
}
