package mobi.calrono.appsv2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import java.io.File;

import org.json.JSONObject;

/**
 * Shares a document that is already on disk. If the file is missing, a tap starts the download
 * instead, and a later tap shares it.
 */
final class FileShareClickListener implements View.OnClickListener {
    final File file;
    final JSONObject json;
    final String fileName;
    final AppActivity hostActivity;
    final ProgressBar progressBar;
    final ImageView imageView;

        FileShareClickListener(File file, JSONObject json, String fileName, AppActivity hostActivity, ProgressBar progressBar, ImageView imageView) {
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
                // The authority is the package name plus ".fileprovider". It must match a declared
                // FileProvider, or getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(hostActivity, hostActivity.getApplication()
                        .getPackageName() + ".fileprovider", file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any MIME type, so the chooser lists every app that accepts a stream.
                shareIntent.setType("*/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                hostActivity.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            }
        }
    }
