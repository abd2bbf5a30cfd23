/*
 * Handles a tap on a document entry. When the local file is missing, it starts a download that
 * updates the given progress bar and image; otherwise it opens the downloaded copy.
 */
package mobi.calrono.appsv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

import org.json.JSONObject;

final class FileOpenClickListener implements View.OnClickListener {
    final File file;
    final JSONObject json;
    final String fileName;
    final AppActivity hostActivity;
    final ProgressBar progressBar;
    final ImageView imageView;

        FileOpenClickListener(File file, JSONObject json, String fileName, AppActivity hostActivity, ProgressBar progressBar, ImageView imageView) {
            this.file = file;
            this.json = json;
            this.fileName = fileName;
            this.hostActivity = hostActivity;
            this.progressBar = progressBar;
            this.imageView = imageView;
        }

        @Override
        public void onClick(android.view.View view) {
            if (!file.exists()) {
                WorkflowTrailAdapter.downloadDocument(json, fileName, hostActivity, progressBar, imageView);
            } else {
                // The path opened is the name plus the entry's type as an extension; for example,
                // name report and type pdf give report.pdf. It is built from the name, not from
                // the file checked above.
                String filePath = fileName + "." + json.optString("type");
                AppActivity.openDownloadedFile(hostActivity, filePath);
            }
        }
    }
