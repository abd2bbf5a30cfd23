/*
 * Constructing an event stores its value in DataCache under the event name.
 */
package mobi.calrono.app.util;

import android.content.Context;

import mobi.calrono.app.core.DataCache;

public class AnalyticsEvent {
    public AnalyticsEvent(Context context, String eventName, Object value) {
        DataCache.putValue(context, eventName, value);
    }
}
