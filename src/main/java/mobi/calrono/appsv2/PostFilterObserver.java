package mobi.calrono.appsv2;

import android.os.AsyncTask;
import android.view.View;

import androidx.lifecycle.Observer;

import mobi.calrono.app.feeds.FileCopyTask;

/**
 * Observes the selected post type and sets which attachment controls are visible.
 */
class PostFilterObserver implements Observer<String> {
    // Logic for showing/hiding attachment buttons according to the selected type and files
    // that have already been attached
    private final NewPostActivity activity;

    PostFilterObserver(NewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String type) {
        // Controlling the visibility of posting controls depending upon the selected type
        switch (type) {
            // Each case sets only the controls it names; the rest keep their current visibility.
            // For example, "images" leaves pollButton as it was. A type with no case changes
            // nothing here.
            case "docs":
                activity.cameraLayout.setVisibility(View.GONE);
                activity.folderLayout.setVisibility(View.GONE);
                activity.attachFilesButton.setVisibility(View.VISIBLE);
                activity.voiceRecordButton.setVisibility(View.GONE);
                activity.videoButton.setVisibility(View.GONE);
                activity.pollButton.setVisibility(View.GONE);
                break;

            case "audio":
                activity.cameraLayout.setVisibility(View.GONE);
                activity.videoButton.setVisibility(View.GONE);
                activity.folderLayout.setVisibility(View.GONE);
                activity.attachFilesButton.setVisibility(View.GONE);
                activity.pollButton.setVisibility(View.GONE);
                break;
            case "poll":
                if (activity.imagePaths != null && activity.imagePaths.size() != 0) {
                    activity.cameraLayout.setVisibility(View.VISIBLE);
                    activity.folderLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.cameraLayout.setVisibility(View.VISIBLE);
                    activity.folderLayout.setVisibility(View.VISIBLE);
                }
                activity.attachFilesButton.setVisibility(View.GONE);
                activity.voiceRecordButton.setVisibility(View.GONE);
                activity.videoButton.setVisibility(View.GONE);
                activity.pollButton.setVisibility(View.VISIBLE);
                break;
            case "images":
                activity.cameraLayout.setVisibility(View.VISIBLE);
                activity.folderLayout.setVisibility(View.VISIBLE);
                activity.attachFilesButton.setVisibility(View.GONE);
                activity.voiceRecordButton.setVisibility(View.GONE);
                activity.videoButton.setVisibility(View.GONE);
                break;
            case "videos":
                activity.videoButton.setVisibility(View.VISIBLE);
                activity.cameraLayout.setVisibility(View.GONE);
                activity.folderLayout.setVisibility(View.GONE);
                activity.attachFilesButton.setVisibility(View.GONE);
                activity.pollButton.setVisibility(View.GONE);
                break;
            // "all" leaves voiceRecordButton unchanged.
            case "all":
                activity.cameraLayout.setVisibility(View.VISIBLE);
                activity.folderLayout.setVisibility(View.VISIBLE);
                activity.attachFilesButton.setVisibility(View.VISIBLE);
                activity.pollButton.setVisibility(View.VISIBLE);
                activity.videoButton.setVisibility(View.VISIBLE);
                break;
        }
        // A quick rule: If something already exists then we turn off other similar types.
        if ((activity.imagePaths != null && activity.imagePaths.size() > 0) || (activity.docEntries != null && activity.docEntries.size() > 0) || (activity.pollOptionViews != null && activity.pollOptionViews.size() > 0)) {
            activity.videoButton.setVisibility(View.GONE);
            // attachFilesButton is hidden only when docEntries exists and is empty. A null
            // docEntries leaves it as set above.
            if (activity.docEntries != null && activity.docEntries.size() == 0) {
                activity.attachFilesButton.setVisibility(View.GONE);
            }
        }
        // For any type but "all", one running upload is enough to hide the video, camera and
        // folder controls.
        if (!type.equals("all") && activity.fileUploadTasks.size() > 0) {
            for (int fi = 0; fi < activity.fileUploadTasks.size(); fi++) {
                // Every entry in fileUploadTasks is cast to FileCopyTask.
                FileCopyTask task = (FileCopyTask) activity.fileUploadTasks.get(fi);
                if (task.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.videoButton.setVisibility(View.GONE);
                    activity.cameraLayout.setVisibility(View.GONE);
                    activity.folderLayout.setVisibility(View.GONE);
                    break;
                }
            }

        }
    }
}
