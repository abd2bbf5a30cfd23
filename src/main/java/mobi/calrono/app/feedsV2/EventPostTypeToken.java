/*
 * Gives Gson the full type of EventPostModel, which EventSaveCallback uses to parse the saved
 * event from the server reply.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.feedsV2.models.EventPostModel;

class EventPostTypeToken extends TypeToken<EventPostModel> {
        final EventSaveCallback owner;

        EventPostTypeToken(EventSaveCallback owner) {
            this.owner = owner;
        }
    }
