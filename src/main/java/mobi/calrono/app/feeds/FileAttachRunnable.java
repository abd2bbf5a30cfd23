/*
 * Finishes a document attachment on the UI thread after FileCopyTask's onPostExecute posts it. A
 * null path reports a failed add to NewPostActivity. Otherwise only the seven listed extensions
 * get an icon, the size text, an entry in the post unless the task was cancelled, and a tap
 * handler that opens the file.
 */
package mobi.calrono.app.feeds;

import android.net.Uri;
import android.view.View;

import mobi.calrono.appsv2.NewPostActivity;

class FileAttachRunnable implements Runnable {

    final FileCopyTask holder;
    final String filePath;

    FileAttachRunnable(FileCopyTask holder, String filePath) {
        this.holder = holder;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            holder.progressBar.setVisibility(View.GONE);
            if (filePath != null) {
                // The extension is the text after the last dot, so "report.pdf" gives "pdf". A
                // name with no dot yields the whole name, since -1 + 1 is 0, and the checks are
                // case-sensitive.
                String extension = holder.file.getName().substring(holder.file.getName().lastIndexOf(".") + 1);
                if (extension != null && (extension.equals("pdf") || extension.equals("doc") || extension.equals("docx") || extension.equals("xls") || extension.equals("xlsx") || extension.equals("txt") || extension.equals("csv"))) {
                    holder.imageView.setImageResource(FeedFileUtils.getFileIconResId(extension));
                    String fileSize = FeedFileUtils.formatFileSize(holder.file);
                    holder.sizeView.setText(fileSize);

                    if (!holder.cancelled) {
                        ((NewPostActivity) holder.activity).addDocumentEntry(holder.rootView, Uri.fromFile(holder.file), holder.fileName, holder.mimeType, fileSize, extension);
                    }
                    holder.rootView.setOnClickListener(new OpenFileClickListener(this));
                }
            } else {
                ((NewPostActivity) holder.activity).DriveFileAddingError(holder.rootView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
