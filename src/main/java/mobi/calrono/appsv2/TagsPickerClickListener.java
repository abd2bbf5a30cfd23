/*
 * A click opens the tags picker for a post, passing the activity's current pins and the value 6.
 */
package mobi.calrono.appsv2;

import android.view.View;

class TagsPickerClickListener implements View.OnClickListener {
	final NewPostActivity activity;

	TagsPickerClickListener(NewPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Navigator.openTagsPicker(activity, "post", activity.pins, 6);
	}
}
