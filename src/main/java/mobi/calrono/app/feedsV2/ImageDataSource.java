/*
 * Pages a profile's images from the feeds API for the Paging library, moving forward by a cursor
 * it keeps itself. Each load posts one form field holding the cursor plus the id and type taken
 * from the ApiPayload. ImagePageCallback turns the reply into models, moves the cursor to the last
 * one and hands them to the paging callback. ImageDataSourceFactory sets the payload right after
 * construction, before any load runs.
 */
package mobi.calrono.app.feedsV2;

import android.app.Application;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import mobi.calrono.app.CalronoApplication;
import mobi.calrono.app.feedapi.ApiClientFactory;
import mobi.calrono.app.feedsV2.models.ImageModel;

import okhttp3.MultipartBody;

public final class ImageDataSource extends ItemKeyedDataSource<String, ImageModel> {

    private ApiPayload postMethod;
    /**
     * Cursor sent as seq_id: empty for the first page, then the post id of the last image
     * delivered.
     */
    private String lastSeqId = "";

    public final void setLastSeqId( String seqId) {
        lastSeqId = seqId;
    }

    @Override
    public void loadInitial(LoadInitialParams<String> params,
                            LoadInitialCallback<ImageModel> callback) {
        loadPage(true, callback, null);
    }

    @Override
    public void loadBefore(LoadParams<String> params,
                           LoadCallback<ImageModel> callback) {
    }

    @Override
    public void loadAfter(LoadParams<String> params,
                          LoadCallback<ImageModel> callback) {
        // The key in params is not read; the next page is chosen by lastSeqId.
        loadPage(false, null, callback);
    }

    @Override
    public String getKey(ImageModel item){
        // The key is the post id that parseImages copies into seq_id, so images from one post
        // share a key.
        String seqId = item.seq_id;
        return seqId == null ? "" : seqId;
    }

    public final void setProfilePostMethod( ApiPayload profilePostMethodObj) {
        postMethod = profilePostMethodObj;
    }

    private final void loadPage(boolean isInitial,
                                final ItemKeyedDataSource.LoadInitialCallback<ImageModel> initialCallback,
                                final ItemKeyedDataSource.LoadCallback<ImageModel> afterCallback){
        JsonObject bulkData = new JsonObject();
        bulkData.addProperty("seq_id", lastSeqId);
        ApiPayload idPayload = postMethod;
        bulkData.addProperty("_id", idPayload != null ? idPayload.getTitle() : null);
        ApiPayload typePayload = postMethod;
        bulkData.addProperty("type", typePayload != null ? typePayload.getSubtitle() : null);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The whole JSON travels as one multipart form field named bulkData, for example
        // {"seq_id":"","_id":title,"type":subtitle} on the first page.
        builder.addFormDataPart("bulkData", bulkData.toString());
        MultipartBody body = builder.build();

        Application application = CalronoApplication.getInstance();
        ApiClientFactory.createFeedsApi(application.getApplicationContext())
                .getProfileImages(body)
                .enqueue(new ImagePageCallback(this, isInitial, initialCallback, afterCallback));
    }

    // Flattens each post's image list into one entry per image, keyed by the post id
    public final JsonArray parseImages(JsonArray resp) {
        JsonArray result = new JsonArray();
        // Any exception, such as a post lacking pic_color or _id, ends the loop and returns the
        // entries built so far.
        try {
            // Example: a post {_id:"p1", pic_color:"#888", images:["a","b"]} yields two entries,
            // with image "a" and "b", each with pic_color "#888" and seq_id "p1".
            for ( JsonElement img : resp) {
                int size = img.getAsJsonObject().getAsJsonArray("images"
                ).size();

                for(int i = 0; i < size; ++i) {
                    JsonObject parsed = new JsonObject();
                    JsonElement image = img.getAsJsonObject().getAsJsonArray(
                            "images"
                            ).get(i);

                    parsed.addProperty("image", image.getAsString());
                    JsonElement picColor = img.getAsJsonObject().get(
                            "pic_color"
                    );

                    parsed.addProperty("pic_color", picColor.getAsString());
                    JsonElement id = img.getAsJsonObject().get(
                            "_id"
                    );

                    parsed.addProperty("seq_id", id.getAsString());

                    result.add(parsed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
