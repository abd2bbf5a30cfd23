/*
 * Base converter that returns its input unchanged; the other converters extend it and override
 * convert.
 */
package mobi.calrono.app.adapters;

public class IdentityConverter implements ValueConverter {
    @Override
    public Object convert(Object input) {
        return input;
    }
}
