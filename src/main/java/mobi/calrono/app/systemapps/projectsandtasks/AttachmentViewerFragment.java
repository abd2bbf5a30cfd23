/*
 * Shows one attachment full screen: either an image in a zoomable view, or a document card with a
 * type icon, a coloured extension label and an open action or download button, plus a horizontal
 * strip of the attachment's tags. The attachment arrives serialized in the arguments through
 * newInstance and is read back in onCreate; onCreateView then picks image or document mode by
 * content type before it sets up the tag list and the gesture listeners. onAttach must run first,
 * because the host activity supplies the theme, the Firestore instance used for tags and the
 * context for file paths. Documents are stored locally under the file id with dashes turned into
 * underscores. A finished download swaps the download button for an open action.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import com.google.firebase.firestore.DocumentSnapshot;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.base.SwipeBackLayout;
import mobi.calrono.app.databinding.AttachmentDetailItemBinding;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TagsAdapter;
import mobi.calrono.app.util.ImageLoader;
import mobi.calrono.appsv2.AppActivity;

public class AttachmentViewerFragment extends Fragment {
    /**
     * Created when the fragment is constructed and passed to the image loader in setupImageView.
     */
    Callback picassoCallback = new ImageLoadCallback(this);
    private ArrayList<TagModel> tags = new ArrayList<>();
    /**
     * Holds the zoom value last read by the touch listener in setupListeners.
     */
    float zoomLevel;
    private AttachmentModel attachment;
    private TagsAdapter tagsAdapter;
    AttachmentDetailItemBinding binding;
    private ProjectsAndTasksBaseActivity activity;
    private AttachmentViewerListener listener;

    private void setupRecyclerView() {
        binding.tagsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter exists before loadTags runs, so its completion callback always has an
        // adapter to fill. loadTags is called only when the attachment has at least one tag id.
        tagsAdapter = new TagsAdapter(activity);
       tagsAdapter.enableDarkMode();
        binding.tagsList.setAdapter(tagsAdapter);
        if (attachment.getTags() != null && attachment.getTags().size() > 0) {
            loadTags();
        }
    }

    private void setupDocumentView() {
        // Document mode hides the swipe container and the loader. The download button starts
        // hidden and is shown again below only when there is no local copy.
        binding.swipeBack.setVisibility(View.GONE);
        binding.docLayout.setVisibility(View.VISIBLE);
        binding.downloadButton.setVisibility(View.GONE);
        binding.loader.setVisibility(View.GONE);
        String contentType = attachment.getContentType();
        // A switch on a null String throws, so this relies on onCreateView calling it only with a
        // non-null content type. Word types and any unlisted type all get the blue document icon.
        switch (contentType) {
            case "application/pdf":
                binding.docTypeIcon.setImageResource(R.drawable.pnt_doc_pdf);
                DrawableCompat.setTint(binding.typeLabel.getBackground(), getResources().getColor(R.color.pnt_pdf_red));
                break;
            case "application/vnd.ms-excel":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                binding.docTypeIcon.setImageResource(R.drawable.pnt_xls_vector);
                DrawableCompat.setTint(binding.typeLabel.getBackground(), getResources().getColor(R.color.pnt_xls_green));
                break;
            case "application/msword":
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
            default:
                binding.docTypeIcon.setImageResource(R.drawable.pnt_doc_vector);
                DrawableCompat.setTint(binding.typeLabel.getBackground(), getResources().getColor(R.color.pnt_doc_blue));
                break;
        }
        binding.typeLabel.setText(getExtensionForContentType(contentType));
        // Dashes become underscores so the name matches the one downloadAttachment writes, e.g. id
        // "a-b" with a PDF type looks for "a_b.pdf".
        String fileId = attachment.getFileId().replace("-", "_");
        // If a local copy exists, tapping the card opens it. Otherwise the card has no click
        // action until a download succeeds.
        if (new File(FeedFileUtils.getOrCreateDocumentPath(activity, fileId + "." + getExtensionForContentType(contentType))).exists()) {
            binding.docLayout.setOnClickListener(v -> AppActivity.openDownloadedFile(activity, fileId + "." + getExtensionForContentType(contentType)));
        } else {
            binding.downloadButton.setVisibility(View.VISIBLE);
            binding.downloadButton.setOnClickListener(v -> downloadAttachment(attachment));
        }
    }

    private void setupImageView() {
        binding.downloadButton.setVisibility(View.GONE);
        binding.imageGallery.setEnabled(false);
        // Images are never cached locally here; they always load from the remote file URL at
        // medium size.
        ImageLoader.loadMediumImageWithCallback(attachment.getFileUrl(), binding.imageGallery, picassoCallback);
    }

    // Fetches every tag document of the attachment and shows the tags once all fetches are done.
    private void loadTags() {
        List tasks = new ArrayList<>();
        for (int i = 0; i < attachment.getTags().size(); i++) {
            // Each tag id becomes its own document read under the activity base path's tags
            // collection, so n tags cost n reads.
            tasks.add(activity.firestore.collection(ProjectTaskUtils.getActivityBasePath() + "tags/").document(attachment.getTags().get(i)).get());
        }
        // whenAllSuccess fails as a whole if any one read fails, and the early return then leaves
        // the strip visibility and the tags field unchanged. On success, the results come back in
        // the same order as the tag ids.
        Tasks.whenAllSuccess(tasks).addOnCompleteListener((OnCompleteListener<List<DocumentSnapshot>>) task -> {
            if (!task.isSuccessful()) {
                return;
            }
            List<DocumentSnapshot> snapshots = task.getResult();
            if (snapshots.size() > 0) {
                binding.tagsLabel.setVisibility(View.VISIBLE);
                binding.tagsList.setVisibility(View.VISIBLE);
                ArrayList<TagModel> tags = new ArrayList<>();
                for (int i = 0; i < snapshots.size(); i++) {
                    DocumentSnapshot snapshot = snapshots.get(i);
                    TagModel model = snapshot.toObject(TagModel.class);
                    // toObject gives null for a document that does not exist; such an entry is
                    // still added, just without an id.
                    if (model != null) {
                        model.id = snapshot.getId();
                    }
                    tags.add(model);
                }
                // The field is replaced as a whole, so getTags returns exactly the list that was
                // last fetched.
                this.tags = tags;
                tagsAdapter.setTags(this.tags);
            } else {
                binding.tagsLabel.setVisibility(View.GONE);
                binding.tagsList.setVisibility(View.GONE);
            }
        });
    }

    private void setupListeners() {
        // Reads the zoom again on every touch. Above 1.0 the swipe-back drag edge is cleared; at
        // 1.0 or below it is set back to BOTTOM. For example, 1.5 clears the edge and 1.0 restores
        // it.
        binding.imageGallery.setOnTouchImageViewListener(() -> {
            zoomLevel = binding.imageGallery.getCurrentZoom();
            if (zoomLevel > 1.0f) {
                binding.swipeBack.setDragEdge(null);
            } else {
                binding.swipeBack.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
            }
        });
        binding.swipeBack.setOnSwipeBackListener(new SwipeBackAdapter(this));
        binding.imageGallery.setOnDoubleTapListener(new DoubleTapZoomListener(this));
    }

    public ArrayList<TagModel> getTags() {
        return tags;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a ProjectsAndTasksBaseActivity makes this cast throw
        // ClassCastException.
        activity = (ProjectsAndTasksBaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments are expected to come from newInstance; onCreateView uses attachment
            // without a null check.
            attachment = (AttachmentModel) getArguments().getSerializable("attachment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AttachmentDetailItemBinding.inflate(inflater, container, false);
        binding.tagsLabel.setTextColor(activity.theme.labelTextColor);
        binding.tagsLabel.setTypeface(activity.theme.fonts.getLabelTypeface());
        // Any type containing "image", e.g. "image/png", takes the image path. A null type skips
        // both set-ups and leads only to the toast further down.
        if (this.attachment.getContentType() != null) {
            if (this.attachment.getContentType().contains("image")) {
                setupImageView();
            } else {
                setupDocumentView();
            }
        }
        setupRecyclerView();
        setupListeners();
        if (this.attachment.getContentType() == null) {
            Toast.makeText(activity, "No Content type present", Toast.LENGTH_SHORT).show();
        }
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void downloadAttachment(AttachmentModel attachmentModel) {
        attachmentModel.getName();
        StorageReference storageReference = FirebaseStorage.getInstance().getReferenceFromUrl(attachmentModel.getFileUrl());
        File docsDir = new File(FeedFileUtils.getAppStorageDir(activity).getAbsolutePath() + "/Calrono//CalronoDocs");
        if (!docsDir.exists()) {
            docsDir.mkdirs();
        }
        // Uses the same name scheme as setupDocumentView, so a later view of this attachment finds
        // the file and shows no download button.
        File file = new File(FeedFileUtils.getOrCreateDocumentPath(activity, attachmentModel.getFileId().replace("-", "_") + "." + getExtensionForContentType(attachmentModel.getContentType())));
        if (!file.exists()) {
            try {
                // A failure to create the file is only logged; the download still targets this
                // path.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The loader is shown before the download starts, and both the success and failure
        // listeners hide it again.
        binding.loader.setVisibility(View.VISIBLE);
        StorageTask task = storageReference.getFile(file);
        task.addOnSuccessListener((OnSuccessListener<com.google.firebase.storage.FileDownloadTask.TaskSnapshot>) taskSnapshot -> {
            Log.e("firebase ", ";local tem file created  created " + file.toString());
            binding.loader.setVisibility(View.GONE);
            binding.downloadButton.setVisibility(View.GONE);
            // Once the download succeeds, the card opens the local file using the same name that
            // was written.
            binding.docLayout.setOnClickListener(v -> AppActivity.openDownloadedFile(activity,
                    attachmentModel.getFileId().replace("-", "_") + "." + getExtensionForContentType(attachmentModel.getContentType())));

        });
        task.addOnFailureListener(exception -> {
            // Deleting the partial or empty file means the next view finds no local copy and
            // offers the download again, instead of opening a broken file.
            file.delete();
            binding.loader.setVisibility(View.GONE);
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
            Log.e("firebase ", ";local tem file not created  created " + exception.toString());
        });
    }

    /**
     * The model must be Serializable to travel in the Bundle; onCreate reads it back under the
     * same "attachment" key.
     */
    public static AttachmentViewerFragment newInstance(AttachmentModel model) {
        AttachmentViewerFragment fragment = new AttachmentViewerFragment();
        Bundle args = new Bundle();
        args.putSerializable("attachment", model);
        fragment.setArguments(args);
        return fragment;
    }

    // Maps a MIME type to the extension used for the local copy of the file.
    private String getExtensionForContentType(String contentType) {
        if (contentType == null) {
            // With a null type the local name ends in ".unsupported", e.g. "a_b.unsupported".
            return "unsupported";
        }
        switch (contentType) {
            case "application/pdf":
                return "pdf";
            case "application/vnd.ms-excel":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                // Both Excel types share "xls", while the two Word types keep separate "doc" and
                // "docx" extensions.
                return "xls";
            case "application/msword":
                return "doc";
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                return "docx";
            case "text/plain":
            // Any unlisted type, image types included, falls back to "txt".
            default:
                return "txt";
        }
    }

    public interface AttachmentViewerListener {
    }
}
