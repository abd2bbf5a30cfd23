/*
 * Declares a package-private class with no fields or methods.
 */
package mobi.calrono.app.adapters;

class EmptyHolder {

}
