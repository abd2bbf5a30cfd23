/*
 * Subclassing Gson's TypeToken fixes ChannelModel as the captured type argument, while a channel
 * fetch callback is carried along.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import mobi.calrono.app.feedsV2.models.ChannelModel;

class ChannelListCallback extends TypeToken<ChannelModel> {
    final ChannelFetchCallback fetchCallback;

    ChannelListCallback(ChannelFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }
}
