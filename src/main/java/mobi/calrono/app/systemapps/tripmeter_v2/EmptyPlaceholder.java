/*
 * Declares an empty package-private class with no members of its own.
 */
package mobi.calrono.app.systemapps.tripmeter_v2;

class EmptyPlaceholder {
}
