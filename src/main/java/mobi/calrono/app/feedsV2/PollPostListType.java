/*
 * Gson TypeToken that captures ArrayList<PollPostModel>, so Gson keeps the element type when it
 * parses a list of poll posts.
 */
package mobi.calrono.app.feedsV2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mobi.calrono.app.feedsV2.models.PollPostModel;

public final class PollPostListType extends TypeToken<ArrayList<PollPostModel>> {
   PollPostListType() {
   }
}
