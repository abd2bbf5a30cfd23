/*
 * Handles a tap on a document's download button. It marks the document as downloading and settles
 * its extension. It then starts the download through FeedViewHolder.downloadDocument with the
 * given listener and hides the action button.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.app.Activity;
import android.view.View;

import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.newfeeds.viewholders.FeedViewHolder;
import mobi.calrono.appsv2.DownloadListener;

class DocumentDownloadClickListener implements View.OnClickListener {
   final DocumentModel document;
   final Activity activity;
   final String fileName;
   final DownloadListener callback;
   final DocumentDownloader holder;
   final PostAdapter adapter;
   DocumentDownloadClickListener(PostAdapter adapter,  DocumentModel document, Activity activity, String fileName, DownloadListener callback, DocumentDownloader holder) {
      this.adapter = adapter;
      this.document = document;
      this.activity = activity;
      this.fileName = fileName;
      this.callback = callback;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      document.setStatus("downloading");
      // A stored extension is kept if it is non-empty and at most four characters long; otherwise
      // the text after the path's last dot is used, so "files/report.docx" gives "docx". A path
      // with no dot yields the whole path, since lastIndexOf returns -1 and the substring starts
      // at 0.
      String extension = !document.getExtension().equals("") && document.getExtension().length() <= 4 ? document.getExtension() : document.getFilepath().substring(document.getFilepath().lastIndexOf(".") + 1);
      document.setExtension(extension);
      FeedViewHolder.downloadDocument(activity, document, fileName, callback);
      holder.actionButton.setVisibility(View.GONE);
   }
}
