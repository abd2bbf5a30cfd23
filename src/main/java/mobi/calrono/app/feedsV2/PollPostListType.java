package mobi.calrono.app.feedsV2;

import c.f.f.b.a_2;

import java.util.ArrayList;

import mobi.calrono.app.feedsV2.models.PollPostModel;

/**
 * Exists only to carry ArrayList<PollPostModel> as the type argument of its superclass.
 */
public final class PollPostListType extends a_2<ArrayList<PollPostModel>> {
   PollPostListType() {
   }
}
