/*
 * Parses a feeds reply on a background thread, saves each parsed item to the local database, then
 * on the main thread records the next page key and delivers the items to the paging callback.
 * doInBackground and onPostExecute share the parsed list through ref, which onPostExecute reads
 * only after the background step has finished. Loading state is set to "loaded" at the end whether
 * or not any items arrived.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonElement;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.FeedParser;
import mobi.calrono.app.feedsV2.models.BaseFeedsModel;
import mobi.calrono.app.room.CalronoDBTools;
import mobi.calrono.app.room.dao.FeedsDao;

import retrofit2.Response;

public final class FeedsLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Supplies the initial flag, the data source and the two paging callbacks.
     */
    final ChannelsResponseCallback responseCallback;
    final Response<JsonElement> response;
    /**
     * Holds the parsed list; it stays null when the reply is not a successful JSON object.
     */
    final Ref.ObjectRef ref;

    FeedsLoadTask(ChannelsResponseCallback cb, Response<JsonElement> resp,
                  Ref.ObjectRef ref) {
        responseCallback = cb;
        response = resp;
        this.ref = ref;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Void... voids) {
        Intrinsics.checkParameterIsNotNull(voids, "voids");
        // Each nested check must hold before parsing: a body, a JSON object and a true success
        // flag. Otherwise nothing is parsed, ref stays null and the task only ends the load.
        if (response.body() != null) {
            Object body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(body, "response.body()!!");
            if (((JsonElement) body).getAsJsonObject() != null) {
                Object successBody = response.body();
                if (successBody == null) {
                    Intrinsics.throwNpe();
                }
                Intrinsics.checkExpressionValueIsNotNull(successBody, "response.body()!!");
                // A missing "success" field is treated like success being false.
                JsonElement success = ((JsonElement) successBody).getAsJsonObject().get("success");
                if (success != null && success.getAsBoolean()) {
                    Object resultBody = response.body();
                    if (resultBody == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(resultBody, "response.body()!!");
                    com.google.gson.JsonArray result = ((JsonElement) resultBody).getAsJsonObject().getAsJsonArray("result");
                    // initial and the data source's profileMethod steer FeedParser. The top-level
                    // "profile" object is passed along with the result array.
                    boolean initial = responseCallback.initial;
                    ApiPayload profileMethod = responseCallback.feedsDataSource.getProfileMethod();
                    Object profileBody = response.body();
                    if (profileBody == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(profileBody, "response.body()!!");
                    // The parsed list is kept in ref so onPostExecute can deliver it after the
                    // background work.
                    ref.element = FeedParser.parseFeeds(
                            result,
                            initial,
                            profileMethod,
                            ((JsonElement) profileBody).getAsJsonObject()
                                    .getAsJsonObject("profile"));
                    // The database is reached through the application context, so no fragment or
                    // activity is needed on this thread.
                    Application application = CalronoApplication.getInstance();
                    Intrinsics.checkExpressionValueIsNotNull(application, "CalronoApplication.getInstance()");
                    CalronoDBTools dbTools = CalronoDBTools.getInstance(application.getApplicationContext());
                    // getIndices gives the range 0 to size minus 1; a null list makes the range
                    // null and throws just below.
                    IntRange toInsertRange =
                            (ref.element != null ? CollectionsKt.getIndices((Collection) ref.element) : null);
                    if (toInsertRange == null) {
                        Intrinsics.throwNpe();
                    }
                    int first = toInsertRange.getFirst();
                    int end = toInsertRange.getLast();
                    // Example: 3 feeds give first 0 and end 2, inserting items 0, 1 and 2 and
                    // breaking once first equals end; an empty list gives 0 to -1, so the guard
                    // skips the loop and nothing is inserted.
                    if (first <= end) {
                        while (true) {
                            // Each item is inserted with its own DAO call, one per index.
                            FeedsDao dao = dbTools.getPostDao();
                            List feeds = (List) ref.element;
                            if (feeds == null) {
                                Intrinsics.throwNpe();
                            }
                            dao.insertFeed((BaseFeedsModel) feeds.get(first));
                            if (first == end) {
                                break;
                            }
                            first++;
                        }
                    }

                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // An empty or absent list skips both the key update and the paging callbacks; only the
        // loading state changes below.
        if (ref.element != null && ((List) ref.element).size() > 0) {
            ApiPayload profileMethod = responseCallback.feedsDataSource.getProfileMethod();
            List feeds = (List) ref.element;
            // The last item of the page supplies the key for the next page.
            BaseFeedsModel lastFeed = (BaseFeedsModel) feeds.get(feeds.size() - 1);
            // The next key is the last item's seq_id when profileMethod has a description, and its
            // id otherwise. A null key throws.
            if ((profileMethod != null ? profileMethod.description : null) != null) {
                String seqId = lastFeed != null ? lastFeed.getSeq_id() : null;
                if (seqId == null) {
                    Intrinsics.throwNpe();
                }
                responseCallback.feedsDataSource.setSeqId(seqId);
            } else {
                String id = lastFeed != null ? lastFeed.getId() : null;
                if (id == null) {
                    Intrinsics.throwNpe();
                }
                responseCallback.feedsDataSource.setSeqId(id);
            }
            // initial picks which paging callback gets the list, matching how
            // ChannelsResponseCallback was built; a null callback is skipped.
            if (responseCallback.initial) {
                ItemKeyedDataSource.LoadInitialCallback initialCallback = responseCallback.initialCallback;
                if (initialCallback != null) {
                    initialCallback.onResult((List) ref.element);
                }
            } else {
                ItemKeyedDataSource.LoadCallback loadCallback = responseCallback.callback;
                if (loadCallback != null) {
                    loadCallback.onResult((List) ref.element);
                }
            }
        }

        // Posting "loaded" runs on every path, including an empty result, so observers of the
        // state learn the load has ended.
        MutableLiveData<String> loadState = responseCallback.feedsDataSource.getLoadingState();
        if (loadState != null) {
            loadState.postValue("loaded");
        }


    }
}
