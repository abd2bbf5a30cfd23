package mobi.calrono.app.multipart;

import android.content.Context;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Base type for per-type field handlers. Each adds zero or more parts for one field's value.
 */
public abstract class FieldHandler {
    /**
     * Adds values into the form builder, by formatting the value into Multipart data
     *
     * @param builder multipartEntityBuilder
     * @param value the jsonarray of values
     * @param context context from trigger
     */
    abstract void addParts(MultipartEntityBuilder builder,
                           Object value,
                           Context context);
}
