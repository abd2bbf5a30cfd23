/*
 * Handles a tap on a document row. For a document marked local, it rebuilds the stored file name
 * and opens the file if it exists on disk. If the file is missing, it clears the status, redraws
 * the row and shows a not-found toast. A document that is not local only reveals the action
 * button.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feedsV2.DocumentDownloader;
import mobi.calrono.app.feedsV2.models.DocumentModel;
import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.AppActivity;

class DocumentOpenClickListener implements View.OnClickListener {
   final DocumentModel document;
   final Activity activity;
   final DocumentDownloader holder;
   final PostAdapter owner;
   final PostAdapter.PostViewHolder viewHolder;

   DocumentOpenClickListener(PostAdapter owner, DocumentModel document, Activity activity, PostAdapter.PostViewHolder viewHolder, DocumentDownloader holder) {
      this.owner = owner;
      this.document = document;
      this.activity = activity;
      this.viewHolder = viewHolder;
      this.holder = holder;
   }
   @Override
   public void onClick(View view) {

      if (document.getStatus().equals("local")) {
         try {
            // The same name plus extension is used both to locate the file and to open it.
            String fileName = AppHelper.uuidFromUrl(document.getFilepath());
            // This uses the same extension rule as the download listener: a stored extension of
            // one to four characters, else the path's text after its last dot.
            String extension =  !document.getExtension().equals("") && document.getExtension().length() <= 4 ? document.getExtension() : document.getFilepath().substring(document.getFilepath().lastIndexOf(".") + 1);

            File file = new File(FeedFileUtils.getOrCreateDocumentPath(activity, fileName + "." + extension));

            if (file.exists()) {
               AppActivity.openDownloadedFile(activity, fileName + "." + extension);
            } else {
               // An empty status means the next tap no longer takes the local branch.
               document.setStatus("");
               owner.notifyItemChanged(viewHolder.getAdapterPosition());
               Toast.makeText(activity, activity.getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
            }
         } catch (Exception e) {
            // Failures in building the path or opening the file are only logged, so the tap then
            // shows nothing.
            e.printStackTrace();
         }
      } else {
         holder.actionButton.setVisibility(View.VISIBLE);
      }
   }
}
