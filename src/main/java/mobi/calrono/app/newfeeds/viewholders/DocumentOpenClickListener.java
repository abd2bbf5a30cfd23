/*
 * Handles a tap on a document row. For a document marked "local", it rebuilds the stored file name
 * from the UUID taken from the file path plus the normalized extension, and opens the file if it
 * exists. If the file is missing, it clears the status, refreshes the adapter and shows a
 * not-found toast. For any other status it only reveals the download action button.
 */
package mobi.calrono.app.newfeeds.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.newfeeds.FeedsAdapter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

final class DocumentOpenClickListener implements View.OnClickListener {
    final DocumentModel document;
    final Activity activity;
    /**
     * May be null; it is used only to redraw after the status is reset.
     */
    final FeedsAdapter adapter;
    final DocumentDownloader holder;

    DocumentOpenClickListener(DocumentModel document, Activity activity, FeedsAdapter adapter, DocumentDownloader holder) {
        this.document = document;
        this.activity = activity;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (document.getStatus().equals("local")) {
            try {
                String fileUuid = AppHelper.uuidFromUrl(document.getFilepath());
                // Uses the same extension rule as DocumentDownloadClickListener: the file path's
                // suffix replaces an empty extension or one longer than four characters, but here
                // the result is not stored on the model.
                String fileExt = (document.getExtension().equals("") || document.getExtension().length() > 4) ? document.getFilepath().substring(document.getFilepath().lastIndexOf(".") + 1) : document.getExtension();
                File file = new File(FeedFileUtils.getOrCreateDocumentPath(activity, fileUuid + "." + fileExt));
                if (file.exists()) {
                    AppActivity.openDownloadedFile(activity, fileUuid + "." + fileExt);
                } else {
                    // Clearing the "local" status means the next tap takes the else branch and
                    // shows the download button.
                    document.setStatus("");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    Toast.makeText(activity, activity.getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Failures while building the path or opening the file are only printed; no
                // message is shown.
                e.printStackTrace();
            }
        } else {
            holder.actionButton.setVisibility(View.VISIBLE);
        }
    }
}
