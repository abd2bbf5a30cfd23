/*
 * Download listener for a text-and-files post row. It moves the row's progress bar and percentage
 * label as progress reports arrive. When the download ends, it updates the document and redraws
 * the row.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.DownloadListener;

class MediaDownloadProgressListener implements DownloadListener {
   final PostAdapter.TextFilesPostViewHolder viewHolder;
   final PostAdapter owner;

   MediaDownloadProgressListener(PostAdapter.TextFilesPostViewHolder viewHolder, PostAdapter owner) {
      this.viewHolder = viewHolder;
      this.owner = owner;
   }
   @Override
   public void updateProgress(int progress) {
      // A progress of 42 shows as "42" followed by the percent-symbol string.
      viewHolder.progressBar.setProgress(progress);
      viewHolder.downloadPercentage.setText(progress + viewHolder.owner.fragment.getString(R.string.percent_symbol));
   }

   @Override
   public void onDownloadResult(boolean status) {
      // Marks the document local when the download succeeded, then redraws the row at its current position.
      if (status) {
         viewHolder.document.setStatus("local");
      }
      viewHolder.owner.notifyItemChanged(viewHolder.getAdapterPosition());
   }
}
