/*
 * Observes an EventPostModel for NewPostActivity and shows the event as the post's author. It puts
 * the event name in the name view and the first image, or a default event drawable, in the picture
 * view. It also stores the whole model, serialized with Gson, under "event" in the activity's post
 * JSON. A null model changes nothing.
 */
package mobi.calrono.appsv2;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.models.EventPostModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

class EventPostObserver implements Observer<EventPostModel> {

    final NewPostActivity activity;

    EventPostObserver(NewPostActivity newPostActivity) {
        activity = newPostActivity;
    }

    @Override
    public void onChanged(EventPostModel eventPostModel) {
        if(eventPostModel!=null){
            activity.userName.setText(eventPostModel.getName());
            List<String> imageList = eventPostModel.getImages();
            // Only the first image is used, as a small thumbnail; a null or empty list falls back
            // to the bundled default picture.
            if(imageList!=null&&imageList.size()>0){
                ImageLoader.loadTinyThumbnail(imageList.get(0), activity.profilePic);
            }else{
                activity.profilePic.setImageResource(R.drawable.default_event);
            }
            // The model goes to JSON text through Gson and is parsed back, so the post carries a
            // JSON object rather than a string.
            AppHelper.putJsonValue(activity.postJson, "event", AppHelper.parseJsonObject(new Gson().toJson(eventPostModel).toString()));
        }
    }
}
