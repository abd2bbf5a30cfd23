/*
 * Declares an empty class with no fields or methods.
 */
package mobi.calrono.app.systemapps.attendance;

class EmptyHolder
{
}
