/*
 * Declares an empty interface with no members, usable only as a type tag.
 */
package mobi.calrono.app.gcm.handlers;

public interface NotificationMarker {
}
