/*
 * Completes one ImageDataSource load from the Retrofit reply. It checks the success flag, flattens
 * the result array with parseImages, and converts it to ImageModel objects with Gson. It then
 * advances the data source's cursor and passes the models to the paging callback the load
 * supplied; isInitial picks which one, and loadPage passes null for the other.
 */
package mobi.calrono.app.feedsV2;

import android.util.Log;

import androidx.paging.ItemKeyedDataSource;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

import mobi.calrono.app.feedsV2.models.ImageModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ImagePageCallback implements Callback<JsonElement>{

     final ImageDataSource dataSource;
     /**
      * True for loadInitial, where only initialCallback is set; false for loadAfter, where only
      * afterCallback is set.
      */
     final boolean isInitial;
     final ItemKeyedDataSource.LoadInitialCallback initialCallback;
     final ItemKeyedDataSource.LoadCallback afterCallback;

    ImagePageCallback(ImageDataSource dataSource, boolean isInitial,
                      ItemKeyedDataSource.LoadInitialCallback initialCallback,
                      ItemKeyedDataSource.LoadCallback afterCallback){
        this.dataSource = dataSource;
        this.isInitial = isInitial;
        this.initialCallback = initialCallback;
        this.afterCallback = afterCallback;
    }

    /**
     * A failed call logs and completes an initial load with an empty page.
     */
    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Log.v("",
                ""
                );
        deliverEmptyInitial();
    }

    @Override
    public void onResponse(Call<JsonElement> call,
                           Response<JsonElement> response) {
        Log.v(
                "",
                ""
                );
        // A null body skips straight to the empty initial result.
        if(response.body() != null && response.body().getAsJsonObject() != null) {
            JsonElement success = response.body().getAsJsonObject().get(
                    "success"
                    );

            // A false success flag also ends in the empty initial result below.
            if (success.getAsBoolean()) {
                JsonArray result = response.body().getAsJsonObject().getAsJsonArray(
                        "result"
                        );

                JsonArray parseImages = dataSource.parseImages(result);
                List<ImageModel> models = new Gson().fromJson(parseImages,
                        new ImageListType().getType());
                // An empty page keeps the previous cursor; an initial load still gets an empty result.
                if(models != null && models.size() > 0) {
                    ImageDataSource source = dataSource;
                    ImageModel lastModel = models.get(models.size() - 1);

                    String seq_id = lastModel.seq_id;

                    // The cursor moves before delivering, so the next loadAfter asks for posts
                    // after this page's last post id.
                    source.setLastSeqId(seq_id);
                    if (isInitial) {
                        if (initialCallback != null) {
                            initialCallback.onResult(models);
                            // Returning here keeps deliverEmptyInitial from completing the initial
                            // load a second time.
                            return;
                        }
                    }else {
                        if (afterCallback != null) {
                            afterCallback.onResult(models);
                        }
                    }
                }
            }
        }
        // Reached on every path except a delivered initial page; for after-loads
        // deliverEmptyInitial does nothing.
        deliverEmptyInitial();
    }

    /**
     * Gives an initial load an empty list so paging can finish; after-loads are left untouched.
     */
    private void deliverEmptyInitial() {
        if (isInitial && initialCallback != null) {
            initialCallback.onResult(Collections.emptyList());
        }
    }
}
