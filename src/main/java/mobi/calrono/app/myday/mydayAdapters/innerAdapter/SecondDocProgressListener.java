/*
 * Download listener for the second document of a files-only post row. It drives that row's second
 * progress bar and percentage label. When the download ends, it updates the second document and
 * redraws the row.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.DownloadListener;

class SecondDocProgressListener implements DownloadListener {
   final PostAdapter.OnlyFilesPostViewHolder viewHolder;
   final PostAdapter owner;

   SecondDocProgressListener(PostAdapter.OnlyFilesPostViewHolder viewHolder, PostAdapter owner) {
      this.viewHolder = viewHolder;
      this.owner = owner;
   }

   @Override
   public void updateProgress(int progress) {
      // A progress of 70 shows as "70" followed by the percent-symbol string.
      viewHolder.progressBar2.setProgress(progress);
      viewHolder.percent2.setText(progress + viewHolder.owner.fragment.getString(R.string.percent_symbol));
   }

   @Override
   public void onDownloadResult(boolean status) {
      // Marks the second document local on success, then redraws the row at its current position.
      if (status) {
         viewHolder.document2.setStatus("local");
      }
      viewHolder.owner.notifyItemChanged(viewHolder.getAdapterPosition());
   }
}
