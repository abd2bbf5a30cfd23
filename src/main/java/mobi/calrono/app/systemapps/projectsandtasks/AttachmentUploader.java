/*
 * Uploads one attachment to Firebase Storage under files/<parentId>/<fileId>, then fetches its
 * download URL and saves the attachment record. startUpload stores the context, callback, model,
 * parent id, file URI and update map in fields, and must run before upload, which reads them.
 * Images are read from the attachment's temp URI, re-encoded as JPEG and sent as bytes; other
 * types are sent from fileUri. A progress listener reports percentages and captures the content
 * type, and a continuation turns the finished upload into a download-URL task whose completion
 * listener updates the model, saves it and clears the matching entry in
 * PNTFileUploadService.uploadTasks.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;

/**
 * Upload file attachment to storage reference
 */
public class AttachmentUploader {

    private Context context;
    private AttachmentCallback listener;
    private AttachmentModel attachment;
    private String parentId;
    private Map<String, Object> updateData;

    /**
     * Last reported percentage, 0 to 100, written by progressListener and returned by
     * getUploadProgress.
     */
    private int uploadProgress = 0;

    public void setListener(AttachmentCallback listener) {
        this.listener = listener;
    }

    private Uri fileUri;
    /**
     * Stays empty until the first progress snapshot carrying metadata supplies the content type;
     * upload resets it so each run captures it again.
     */
    private String contentType = "";

    public void upload() {

        contentType = "";

        StorageReference storageReference = FirebaseStorage.getInstance().getReference("files/" + parentId)
                .child(attachment.getFileId());

        StorageTask uploadTask;

        // Image attachments take the byte path from getTempUri; fileUri is read only for other
        // types here, yet it is still handed to the completion listener for both.
        if (attachment.getType().equals("image")) {
            byte[] imageBytes = readBytes(Uri.parse(attachment.getTempUri()));
            // readBytes returns null on any read error; the callback then gets false with no
            // attachment and nothing is uploaded.
            if (imageBytes == null) {
                if (listener != null) {
                    listener.onAttachmentUploaded(false, null);
                }
                return;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 re-encodes the decoded image as JPEG whatever its source format, so the
            // stored bytes are always JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] compressedByteArray = baos.toByteArray();

            uploadTask = storageReference.putBytes(compressedByteArray);
        } else {
            uploadTask = storageReference.putFile(fileUri);
        }


        uploadTask.addOnProgressListener(progressListener);

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.continueWithTask(createDownloadUrlTask(storageReference)).addOnCompleteListener(createUploadCompleteListener(fileUri));
    }


    public void startUpload(Context context, AttachmentCallback listener, AttachmentModel attachment, String parentId, Uri fileUri, Map<String, Object> updateData) {
        this.context = context;
        this.listener = listener;
        this.attachment = attachment;
        this.fileUri = fileUri;
        this.parentId = parentId;
        this.updateData = updateData;

        upload();
    }


    /**
     * Reads the whole stream into memory in 1024-byte chunks; any exception, including a URI that
     * cannot be opened, is printed and turns into a null result.
     */
    private byte[] readBytes(Uri uri ) {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byteBuffer.flush();
            return byteBuffer.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    OnProgressListener<UploadTask.TaskSnapshot> progressListener = taskSnapshot -> {
        // Fraction of bytes sent, e.g. 512 of 2048 gives 0.25, stored below as 25.
        double progress = (float) taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();

        uploadProgress = (int) (progress * 100.0);

        // Only the first snapshot with metadata sets the content type, copied onto the attachment
        // so saveAttachment can write it.
        if (contentType.equals("") && taskSnapshot.getMetadata() != null) {
            contentType = taskSnapshot.getMetadata().getContentType();
            attachment.setContentType(contentType);
        }

        if (listener != null) {
            listener.onUploadProgress(uploadProgress);
        }
    };

    private OnCompleteListener<Uri> createUploadCompleteListener(final Uri uri) {
        return task -> {
            if (task.isSuccessful()) {
                Uri downloadUri = task.getResult();
                // tempUri is overwritten with the uri passed in before fileKey is derived from it,
                // so the key removed from uploadTasks comes from that uri.
                attachment.setTempUri(uri.toString());
                attachment.setFileUrl(downloadUri.toString());
                attachment.setStatus("added");
                String fileKey = AppHelper.uuidFromUrl(attachment.getTempUri());
                // Saving happens before the callback, so the attachment already carries fileUrl,
                // status "added" and lastUpdated when the listener receives it.
                saveAttachment(attachment);

                if (PNTFileUploadService.uploadTasks.containsKey(fileKey)) {
                    PNTFileUploadService.uploadTasks.remove(fileKey);
                }

                if (listener != null) {
                    listener.onAttachmentUploaded(true, attachment);
                } else {
                    Toast.makeText(context, "Callback is null", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Handle failures
                Toast.makeText(context, "Upload Failed - upload file " + task.getException(), Toast.LENGTH_SHORT).show();
            }
        };
    }


    private Continuation<UploadTask.TaskSnapshot, com.google.android.gms.tasks.Task<Uri>> createDownloadUrlTask(final StorageReference storageReference) {
        return task -> {
            // A failed upload notifies the callback and rethrows, which fails the chained task so
            // the completion listener takes its failure branch; success moves on to fetching the
            // download URL.
            if (!task.isSuccessful()) {
                listener.onAttachmentUploaded(false, null);
                throw task.getException();
            }

            // Continue with the task to get the download URL
            return storageReference.getDownloadUrl();
        };
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    /**
     * Puts the attachment fields into a nested "data" map inside the caller-supplied updateData,
     * replacing any earlier "data" entry, stamps lastUpdated with the current time, and hands both
     * to ProjectTaskUtils.saveWithLogListener under "attachments/".
     */
    public void saveAttachment(AttachmentModel attachment) {
        Map<String, Object> data = new HashMap<>();
        data.put("contentType", attachment.getContentType());
        data.put("name", attachment.getName());
        data.put("fileUrl", attachment.getFileUrl());
        data.put("fileId", attachment.getFileId());
        data.put("isDeleted", false);
        updateData.put("data", data);

        attachment.setLastUpdated(new Date());

        ProjectTaskUtils.saveWithLogListener(updateData, "attachments/", attachment);
    }
}
