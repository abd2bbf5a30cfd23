/*
 * Maps a form field's type string to a ValueConverter. Each converter is created on the first
 * request for its type and cached under that type, so later lookups of the type reuse the same
 * instance.
 */
package mobi.calrono.app.adapters;

import java.util.HashMap;
import java.util.Map;

class ConverterRegistry {
    private static Map<String, ValueConverter> converters = new HashMap<>();

    public static ValueConverter getConverter(final String type) {
        ValueConverter converter = converters.get(type);
        if (converter == null) {
            converter = createConverter(type);
        }
        return converter;
    }

    private static ValueConverter createConverter(final String type) {
        IdentityConverter converter;

        // "dd" and "app" share a converter class, but each gets its own cached instance. Any other
        // type, null included, falls back to IdentityConverter.
        if ("dd".equals(type) || "app".equals(type))
            converter = new ObjectIdConverter();
        else if ("multiSelect".equals(type))
            converter = new ArrayIdConverter();
        else if ("supplyChain".equals(type))
            converter = new SupplyChainConverter();
        else
            converter = new IdentityConverter();

        converters.put(type, converter);
        return converter;
    }
}
