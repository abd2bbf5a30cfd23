package mobi.calrono.app.base;

import mobi.calrono.app.database.meta.AppDefinition;

/**
 * A screen that knows the definition (field metadata) of the app whose records it sends, so that
 * a request can build the record's form parts from it.
 */
public interface MetaDataProvider {
    AppDefinition getMetaData();
}
