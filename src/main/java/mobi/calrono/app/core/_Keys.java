package mobi.calrono.app.core;

/**
 * Keys of JSON options; the same values as AppConstants.
 */
public class _Keys {
    public static final String idKey = AppConstants.idKey;
}
