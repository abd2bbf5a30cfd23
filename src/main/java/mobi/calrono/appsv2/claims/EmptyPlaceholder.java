/*
 * Declares an empty package-private class with no fields or methods.
 */
package mobi.calrono.appsv2.claims;

class EmptyPlaceholder {
}
