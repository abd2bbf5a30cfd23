/*
 * Shows a project's or task's attachments, using one of two layouts per item depending on whether
 * the item is an image. Each holder's bind reads the model at its position. An item with status
 * uploading shows a progress group and registers the holder as listener on the matching
 * AttachmentUploader from the static uploadTasks map; onAttachmentUploaded then marks the model
 * added and rebinds every row. A finished item gets a thumbnail tap that opens
 * PNTAttachmentDetailActivity with the list of finished attachments and the tapped index.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.util.ImageLoader;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.AttachmentViewHolder> {

    /**
     * setAttachments replaces this list rather than copying it, and getAttachments hands out the
     * same list, so outside changes show up on the next bind.
     */
    private ArrayList<AttachmentModel> attachments = new ArrayList<>();
    private ProjectsAndTasksBaseActivity activity;
    /**
     * isTask, projectId and taskId are only passed on to the detail screen.
     */
    private boolean isTask = false;
    private String projectId;
    private String taskId;


    public AttachmentsAdapter(ProjectsAndTasksBaseActivity activity, boolean isTask, String pid, String tid) {
        this.activity = activity;
        this.isTask = isTask;
        this.projectId = pid;
        this.taskId = tid;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view types are the layout ids themselves, so onCreateViewHolder can inflate viewType
        // directly. Without a content type the model's type field decides; otherwise any content
        // type containing "image", such as image/png, picks the image layout.
        if (attachments.get(position).getContentType() == null) {
            if (attachments.get(position).getType().equals("image"))
                return R.layout.attachments_list_item;
            else
                return R.layout.attachments_doc_list_item;
        }
        if (attachments.get(position).getContentType().contains("image"))
            return R.layout.attachments_list_item;
        else
            return R.layout.attachments_doc_list_item;
    }

    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // The image layout gets UploadingViewHolder, which loads a picture preview; every other
        // layout gets FileViewHolder, which shows a type icon.
        if (viewType == R.layout.attachments_list_item) {
            view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new UploadingViewHolder(view);
        }

        view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new FileViewHolder(view);

    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Leaves the thumbnail untouched when the content type is null. PDF and the two spreadsheet
     * types have their own icons; Word, plain text and any other type share the generic document
     * icon.
     */
    private void setThumbnailIcon(AttachmentModel attachment, ImageView thumbnail) {
        String contentType = attachment.getContentType();
        if (contentType != null) {
            switch (contentType) {
                case "application/pdf":
                    thumbnail.setImageResource(R.drawable.pnt_doc_pdf);
                    break;
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    thumbnail.setImageResource(R.drawable.pnt_xls_vector);
                    break;
                case "application/msword":
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                case "text/plain":
                default:
                    thumbnail.setImageResource(R.drawable.pnt_doc_vector);
                    break;
            }
        }
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        this.attachments = attachments;
        // A full refresh is used because the new list may differ at any position.
        notifyDataSetChanged();
    }


/*
* Attachment ViewHolders starts here
* */

    class AttachmentViewHolder extends RecyclerView.ViewHolder implements AttachmentCallback {

        ProgressBar progressBar;
        Group progressGroup;
        ImageView thumbnail;
        AttachmentModel attachment;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress);
            progressGroup = itemView.findViewById(R.id.progressViews);
            thumbnail = itemView.findViewById(R.id.attachedThumbnail);
        }

        @Override
        public void onAttachmentUploaded(boolean uploadSuccess, AttachmentModel attachment) {
            if (uploadSuccess) {
                for (AttachmentModel item : attachments) {
                    if (item == attachment || (item.getTempUri() != null && item.getTempUri().equals(attachment.getTempUri()))) {
                        item.setFileUrl(attachment.getFileUrl());
                        item.setStatus("added");
                        break;
                    }
                }
                // Rebinding every row moves the updated item into the non-uploading branch of
                // bind, which sets its tap handler and hides its progress.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onUploadProgress(int percent) {
            progressBar.setProgress(percent);

            // Reaching 100 percent hides the progress views; lower values only move the bar.
            if (percent == 100) {
                progressGroup.setVisibility(View.GONE);
            }
        }

        /**
         * The subclasses call this first so that attachment is set before they read it.
         */
        void bind(int position) {
            attachment = AttachmentsAdapter.this.attachments.get(position);
        }

        void setThumbnailClick() {

            // The position is read at tap time and mapped onto the list without uploading items,
            // because only finished items are sent to the detail screen.
            thumbnail.setOnClickListener((v) -> {

                Intent intent = new Intent(activity, PNTAttachmentDetailActivity.class);

                Pair<Integer, ArrayList<AttachmentModel>> forAttachments = collectAttachmentsFrom(getAdapterPosition());
                // A NO_POSITION value of -1, or an index past the filtered list, opens nothing.
                if (forAttachments.second.size() > forAttachments.first && forAttachments.first >= 0) {
                    intent.putExtra("position", forAttachments.first);
                    intent.putExtra("attachments", forAttachments.second);
                    intent.putExtra("isEditable", activity.editable);
                    intent.putExtra("isTask", isTask);

                    if (projectId != null) {
                        intent.putExtra("pid", projectId);
                    }

                    if (taskId != null) {
                        intent.putExtra("tid", taskId);
                    }
                    activity.startActivity(intent);
                }

            });
        }

        void clearThumbnailClick() {
            // An uploading item must not open the detail screen, and a recycled holder may still
            // carry an earlier listener.
            thumbnail.setOnClickListener(null);
        }

        /**
         * Copies the list without items still uploading and lowers the position once for each
         * removed item before it. For example, statuses added, uploading, added, added at position 3 give a
         * list of 3 and position 2.
         */
        private Pair<Integer, ArrayList<AttachmentModel>> collectAttachmentsFrom(int adapterPosition) {
            ArrayList<AttachmentModel> list = new ArrayList<>(attachments);
            Iterator<AttachmentModel> it = list.iterator();
            int index = 0;
            int position = adapterPosition;

            while (it.hasNext()) {
                AttachmentModel model = it.next();
                if (model.getStatus().equals("uploading")) {
                    it.remove();
                    if (index < position) {
                        adapterPosition--;
                    }
                }
                index++;
            }

            return new Pair<>(adapterPosition, list);
        }
    }

/*
* Attachment ViewHolders ends here
* */


/*
* Attachment ViewHolder type implementations starts here
* */

    class FileViewHolder extends AttachmentViewHolder {

        FileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(int position) {
            super.bind(position);

            // While uploading, the row has no tap handler, shows the progress views and a type
            // icon, and its uploader is looked up by the UUID taken from the temp URI.
            if (attachment.getStatus().equals("uploading")) {
                clearThumbnailClick();
                progressGroup.setVisibility(View.VISIBLE);
                setThumbnailIcon(attachment, thumbnail);
                String taskKey = AppHelper.uuidFromUrl(attachment.getTempUri());
                if (ProjectsAndTasksBaseActivity.uploadTasks.containsKey(taskKey)) {
                    AttachmentUploader uploader = ProjectsAndTasksBaseActivity.uploadTasks.get(taskKey);
                    if (uploader != null) {
                        // The current holder becomes the listener, so progress reaches this row
                        // even after recycling; reading the progress now shows the right value
                        // without waiting for the next callback.
                        uploader.setListener(this);
                        int percent = uploader.getUploadProgress();
                        onUploadProgress(percent);
                    }
                }
            } else {
                // A finished file always gets the tap handler, but its progress is hidden and its
                // icon set only once a file URL exists.
                setThumbnailClick();
                if (attachment.getFileUrl() != null) {
                    if (progressGroup.getVisibility() == View.VISIBLE) {
                        progressGroup.setVisibility(View.GONE);
                    }

                    setThumbnailIcon(attachment, thumbnail);
                }
            }
        }
    }

    class UploadingViewHolder extends AttachmentViewHolder {

        UploadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(int position) {
            super.bind(position);
            if (attachment.getStatus().equals("uploading")) {
                clearThumbnailClick();
                progressGroup.setVisibility(View.VISIBLE);
                // While uploading, the preview comes from the local temp URI and is loaded at size
                // 300.
                ImageLoader.loadImageWithSize(attachment.getTempUri(), thumbnail, 300);

                String taskKey = AppHelper.uuidFromUrl(attachment.getTempUri());
                if (ProjectsAndTasksBaseActivity.uploadTasks.containsKey(taskKey)) {
                    AttachmentUploader uploader = ProjectsAndTasksBaseActivity.uploadTasks.get(taskKey);
                    if (uploader != null) {
                        uploader.setListener(this);
                        int percent = uploader.getUploadProgress();
                        onUploadProgress(percent);
                    }
                }
            } else if (attachment.getFileUrl() != null) {
                // A finished image needs a file URL before it gets the tap handler and loads its
                // picture from that URL.
                setThumbnailClick();
                if (progressGroup.getVisibility() == View.VISIBLE) {
                    progressGroup.setVisibility(View.GONE);
                }
                ImageLoader.loadImageWithSize(attachment.getFileUrl(), thumbnail, 300);
            }
        }
    }

/*
 * Attachment ViewHolder type implementations ends here
 * */
}
