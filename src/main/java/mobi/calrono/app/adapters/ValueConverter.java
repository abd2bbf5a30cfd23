/*
 * Converts one form field value; ConverterRegistry picks the implementation that JsonMerger
 * applies for each field type.
 */
package mobi.calrono.app.adapters;

public interface ValueConverter {
    Object convert(Object value);
}
