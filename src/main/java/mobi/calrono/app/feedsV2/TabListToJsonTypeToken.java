/*
 * Captures List<Tab> as the declared type TabListConverter passes to Gson when writing a list to
 * JSON.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.calrono.app.feedsV2.models.Tab;

class TabListToJsonTypeToken extends TypeToken<List<Tab>> {
        final TabListConverter owner;
        TabListToJsonTypeToken(TabListConverter owner) {
            this.owner = owner;
        }
    }
