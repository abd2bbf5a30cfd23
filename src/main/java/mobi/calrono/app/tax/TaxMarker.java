/*
 * Memberless tag interface, visible only within this package, implemented by TaxItem.
 */
package mobi.calrono.app.tax;

interface TaxMarker {
}
