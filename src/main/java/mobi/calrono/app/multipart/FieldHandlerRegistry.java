/*
 * Maps a field type to one shared FieldHandler, built on first request; only "media" yields a
 * handler, so every other type resolves to null.
 */
package mobi.calrono.app.multipart;

import java.util.HashMap;
import java.util.Map;

//this is to manage handlers....
public class FieldHandlerRegistry {
    private static Map<String, FieldHandler> handlerMap = new HashMap<String, FieldHandler>();

    public static FieldHandler getHandler(String type) {
        FieldHandler handler = handlerMap.get(type);
        return handler == null ? createHandler(type) : handler;
    }

    private static FieldHandler createHandler(String type) {
        FieldHandler handler = null;
        //create new handlers here
        if ("media".equals(type))
            handler = new MediaFieldHandler();
        // The result is stored even when null, and a later get of null still falls through to
        // createHandler.
        handlerMap.put(type, handler);
        return handler;

    }
}
