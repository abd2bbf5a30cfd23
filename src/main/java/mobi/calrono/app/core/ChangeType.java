/*
 * Names three kinds of change a record can undergo: an insert, a delete or an update.
 */
package mobi.calrono.app.core;

public enum ChangeType {
    INSERT, DELETE, UPDATE
}
