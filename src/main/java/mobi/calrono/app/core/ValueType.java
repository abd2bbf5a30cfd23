package mobi.calrono.app.core;

/**
 * The kind of value DataCache.getValue reads back.
 */
public enum ValueType {
    STRING,
    INTEGER,
    LONG,
    BOOLEAN
}
