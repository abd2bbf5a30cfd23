/*
 * Declares an empty interface with no members for types to implement.
 */
package mobi.calrono.app.invoice;

public interface InvoiceMarker {
}
