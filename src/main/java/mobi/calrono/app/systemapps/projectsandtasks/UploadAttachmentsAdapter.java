/*
 * Shows the attachments staged for upload. Each row is either an image thumbnail or a document
 * card with an extension label and icon coloured by file type, and each row has a cancel button to
 * drop that entry. Rows are inflated from a generated binding and bound by position against the
 * shared attachments list, which removal changes in place. When the last entry is removed, the
 * listener's onAttachmentsEmpty is called.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.calrono.app.databinding.FileUploadItemBinding;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.util.ImageLoader;

public class UploadAttachmentsAdapter extends RecyclerView.Adapter<UploadAttachmentsAdapter.AttachmentViewHolder> {
    private Context context;
    /**
     * Kept by reference, so removals in onClick change the caller's list directly.
     */
    private ArrayList<AttachmentModel> attachments;
    private DisplayMetrics metrics;
    private AttachmentsListener listener;

    UploadAttachmentsAdapter(Context context, ArrayList<AttachmentModel> attachments, DisplayMetrics metrics, AttachmentsListener listener) {
        this.attachments = attachments;
        this.context = context;
        this.metrics = metrics;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout_ attributes are not applied and
        // RecyclerView supplies default layout params for the row.
        FileUploadItemBinding binding=FileUploadItemBinding.inflate(LayoutInflater.from(context));
        return new AttachmentViewHolder(binding);
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FileUploadItemBinding binding;
        public AttachmentViewHolder(FileUploadItemBinding binding) {
            super(binding.getRoot());
            this.binding=binding;
        }

        public void bind(int position) {
            AttachmentModel attachmentModel = attachments.get(position);
            // getType must be non-null, and any type other than "image" is treated as a document.
            // Padding and background are reset because a recycled holder may still carry a
            // document row's background.
            if (attachmentModel.getType().equals("image")) {
                binding.fileName.setVisibility(View.GONE);
                binding.fileIcon.setVisibility(View.GONE);
                binding.thumbnail.setVisibility(View.VISIBLE);
                binding.uploadProgress.setVisibility(View.GONE);
                binding.thumbnail.setPadding(0,0,0,0);
                binding.thumbnail.setBackgroundResource(0);
                ImageLoader.loadImageWithSize(attachmentModel.getTempUri(), binding.thumbnail, 500);
            } else {
                binding.fileName.setVisibility(View.VISIBLE);
                binding.fileIcon.setVisibility(View.VISIBLE);
                binding.thumbnail.setVisibility(View.GONE);
                // Only the status "downloading" shows the progress bar, and getStatus must be
                // non-null. A status of "", as AttachmentDownloadCallback sets after finding a
                // local copy, hides the bar on the next bind.
                if (attachmentModel.getStatus().equals("downloading")) {
                    binding.uploadProgress.setVisibility(View.VISIBLE);
                } else {
                    binding.uploadProgress.setVisibility(View.GONE);
                }
                binding.thumbnail.setBackgroundResource(R.drawable.pnt_doc_bg);
                String extn = attachmentModel.getExtn();
                binding.fileName.setText(extn);
                // Matching is on the exact extension string: "PDF" or "docx" fall to the blue
                // default. A null extension would make this switch throw.
                switch (extn) {
                    case "pdf":
                        binding.fileIcon.setImageResource(R.drawable.pnt_doc_pdf);
                        DrawableCompat.setTint(binding.fileName.getBackground(), context.getResources().getColor(R.color.pnt_pdf_red));
                        break;
                    case "xlsx":
                    case "xlsm":
                    case "xls":
                    case "xlsb":
                        binding.fileIcon.setImageResource(R.drawable.pnt_xls_vector);
                        DrawableCompat.setTint(binding.fileName.getBackground(), context.getResources().getColor(R.color.pnt_xls_green));
                        break;
                    default:
                        binding.fileIcon.setImageResource(R.drawable.pnt_doc_vector);
                        DrawableCompat.setTint(binding.fileName.getBackground(), context.getResources().getColor(R.color.pnt_doc_blue));
                        break;
                }
            }
            // The position is stored as a tag at bind time; clicks use the current adapter position.
            binding.cancelButton.setTag(position);
            binding.cancelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is handled only when the clicked view's id is removeImg.
            if (v.getId() == R.id.removeImg) {
                // NO_POSITION means the row is being removed or is no longer attached, so the
                // click is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // notifyItemRemoved animates the removal. The delayed full refresh after 500 ms
                // rebinds every row.
                attachments.remove(position);
                notifyItemRemoved(position);
                new Handler().postDelayed(UploadAttachmentsAdapter.this::notifyDataSetChanged, 500);
                // The size is checked after removal, so removing the single remaining entry (1 to
                // 0) calls onAttachmentsEmpty once. The listener must be non-null by this point.
                if (attachments.size() == 0) {
                    listener.onAttachmentsEmpty();
                }
            }
        }
    }
    interface AttachmentsListener {
        public void onAttachmentsEmpty();
    }
}
