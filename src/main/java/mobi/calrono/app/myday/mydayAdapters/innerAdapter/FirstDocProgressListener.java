/*
 * Tracks one document's download for a files-only post row, using the row's first progress bar,
 * percent label and document. Progress fills the bar and label, and the result marks the document
 * local on success and asks the adapter to redraw that row.
 */
package mobi.calrono.app.myday.mydayAdapters.innerAdapter;

import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.DownloadListener;

class FirstDocProgressListener implements DownloadListener {
   final PostAdapter.OnlyFilesPostViewHolder viewHolder;
   final PostAdapter owner;

   FirstDocProgressListener(PostAdapter.OnlyFilesPostViewHolder viewHolder, PostAdapter owner) {
      this.viewHolder = viewHolder;
      this.owner = owner;
   }

   @Override
   public void updateProgress(int progress) {
      viewHolder.progressBar1.setProgress(progress);
      // The label is the number plus the percent-symbol string, so 42 shows as 42 followed by that
      // symbol.
      viewHolder.percent1.setText(progress + viewHolder.owner.fragment.getString(R.string.percent_symbol));
   }

   @Override
   public void onDownloadResult(boolean status) {
      // Marks the document local on success, then redraws the row at its current position.
      if (status) {
         viewHolder.document1.setStatus("local");
      }
      viewHolder.owner.notifyItemChanged(viewHolder.getAdapterPosition());
   }
}
