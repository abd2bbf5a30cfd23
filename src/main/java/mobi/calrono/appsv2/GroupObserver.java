/*
 * Fills a NewPostActivity's header with a group's name and thumbnail whenever the observed group
 * changes, using the icon_group drawable when there is no thumbnail. It also stores the group
 * under "group" in the activity's postJson.
 */
package mobi.calrono.appsv2;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feedsV2.models.GroupModel;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

class GroupObserver implements Observer<GroupModel> {
	final NewPostActivity activity;

	GroupObserver(NewPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(GroupModel group) {
		// A null group leaves the header and postJson untouched.
		if (group != null) {
			activity.userName.setText(group.getName());
			if (group.getProfile_pic_thumbnail() != null) {
				ImageLoader.loadTinyThumbnail(group.getProfile_pic_thumbnail(), activity.profilePic);
			} else {
				activity.profilePic.setImageResource(R.drawable.icon_group);
			}
			// Gson turns the model into a string, which is parsed back so postJson holds an
			// org.json object.
			AppHelper.putJsonValue(activity.postJson, "group", AppHelper.parseJsonObject(new Gson().toJson(group).toString()));
		}
	}
}
