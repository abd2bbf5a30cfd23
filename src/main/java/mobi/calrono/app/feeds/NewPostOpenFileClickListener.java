/*
 * Click listener bound to one File; each click hands that file and the NewPost activity to
 * FeedFileUtils.openFile.
 */
package mobi.calrono.app.feeds;

import android.view.View;

import java.io.File;

//Open file click listener
class NewPostOpenFileClickListener implements View.OnClickListener {
    final NewPost activity;
    final File file;

    NewPostOpenFileClickListener(NewPost activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        FeedFileUtils.openFile(activity, file);
    }
}
