/*
 * Collects files from the camera, an image picker or a document picker into a two-column grid,
 * lets the user choose one set of tags, and returns the list to the caller when Done is pressed. A
 * tap goes through a permission check first; a denied permission is requested with a request code,
 * and `onRequestPermissionsResult` then resumes the same action. Picker results come back in
 * `onActivityResult` and go to `handleImageIntent` or `handlePickedFiles`. From there they reach
 * `addFileAttachment`, `copyAndAttach` (local documents copied at once) or `addDownloadedFile`
 * (Drive documents copied by a background task). All of these append to `attachments`, the same
 * list the grid adapter displays. The tag selection is kept separately and written onto every
 * attachment only at Done. The camera output URI is stored in a field and saved in the instance
 * state so the capture result can still be found after the activity is recreated.
 */
package mobi.calrono.app.systemapps.projectsandtasks;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.databinding.AttachmentsBinding;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.systemapps.projectsandtasks.models.AttachmentModel;
import mobi.calrono.app.systemapps.projectsandtasks.models.TagModel;
import mobi.calrono.app.systemapps.projectsandtasks.tasks.TagsAdapter;
import mobi.calrono.appsv2.ContentFileCopyTask;

import org.json.JSONObject;

public class PNTFileUploadActivity extends ProjectTaskActivity implements
        View.OnClickListener, UploadAttachmentsAdapter.AttachmentsListener {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, shown to the user as "10 MB". `copyAndAttach` and
     * `addDownloadedFile` check it; the camera and gallery image paths do not.
     */
    public static int maxFileSize = (1024 * 1024) * 10; // in bytes
    /**
     * Request codes for the three pickers, told apart in `onActivityResult`.
     */
    private final int cameraRequestCode = 1;
    private final int galleryRequestCode = 2;
    private final int docsRequestCode = 3;
    UploadAttachmentsAdapter attachmentAdapter;
    /**
     * This same list instance is given to the grid adapter, so every add must be followed by a
     * notify call on the adapter.
     */
    ArrayList<AttachmentModel> attachments = new ArrayList<>();
    /**
     * Source URI strings keyed by the underscore form of the file id; only Drive files are
     * recorded here.
     */
    HashMap<String, String> uploadUris = new HashMap<>();
    private AttachmentsBinding binding;
    private TagsAdapter tagAdapter;
    private ArrayList<String> supportedExtensions;
    private Uri cameraImageUri;
    private ArrayList<TagModel> selectedTagModels = new ArrayList<>();
    /**
     * Replaced as a whole by `updateContent` each time the tag picker is confirmed.
     */
    private ArrayList<String> selectedTagIds = new ArrayList<>();

    public PNTFileUploadActivity() {
        // Extensions are lowercase and have no dot; `ArrayList.contains` matches them exactly,
        // case included.
        supportedExtensions = new ArrayList<>(Arrays
                .asList("jpg", "jpeg", "pdf", "doc", "docx", "xls", "xlsx", "txt", "png"));
    }

    /**
     * Runs when the first attachment is added: it shows `actionButtonsGroup` and hides
     * `emptyScreenButtonsGroup`. `showListView` does the reverse, both at startup and when the
     * adapter reports the list is empty.
     */
    private void showEmptyView() {
        binding.actionButtonsGroup.setVisibility(View.VISIBLE);
        binding.emptyScreenButtonsGroup.setVisibility(View.GONE);
    }

    private void showListView() {
        binding.actionButtonsGroup.setVisibility(View.GONE);
        binding.emptyScreenButtonsGroup.setVisibility(View.VISIBLE);
    }

    private void launchCamera() {
        // The output URI is created before launch so the camera writes the full image there. The
        // result intent does not carry this URI, so it is kept in `cameraImageUri`.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraImageUri = FeedUtils.createImageUri(getApplicationContext());
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    private void applyTextColors() {
        binding.openDocsInEmptyButton.setTextColor(theme.textColor);
        binding.openCameraInEmptyButton.setTextColor(theme.textColor);
        binding.openGalleryInEmptyButton.setTextColor(theme.textColor);
    }

    private void applyTypefaces() {
        binding.openDocsInEmptyButton.setTypeface(theme.typography.getTypeface());
        binding.openCameraInEmptyButton.setTypeface(theme.typography.getTypeface());
        binding.openGalleryInEmptyButton.setTypeface(theme.typography.getTypeface());
    }

    /**
     * All seven views route to `onClick`, which branches on the view id.
     */
    private void bindClickListeners() {
        binding.openCameraImage.setOnClickListener(this);
        binding.openGalleryImage.setOnClickListener(this);
        binding.openDocsImage.setOnClickListener(this);
        binding.openCameraInEmptyButton.setOnClickListener(this);
        binding.openGalleryInEmptyButton.setOnClickListener(this);
        binding.openDocsInEmptyButton.setOnClickListener(this);
        binding.editTagsImage.setOnClickListener(this);
    }

    private void initViews() {
        screenTitle = getString(R.string.attachments);
        // The content view must be set first, because every later step reads views through
        // `binding`.
        binding = DataBindingUtil.setContentView(this, R.layout.projects_add_attachments_layout);
        toolbar = (Toolbar) binding.toolBar.findViewById(R.id.tool_bar);
        showListView();
        binding.tagsGroup.setVisibility(View.GONE);
        // Two-column vertical grid, with 20dp spacing applied by `GridSpacingDecoration` over the
        // same two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2,
                RecyclerView.VERTICAL, false);
        binding.rvAttachmentList.setLayoutManager(gridLayoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.margin_20_dp);
        binding.rvAttachmentList.addItemDecoration(new GridSpacingDecoration(spacing, 2));
        binding.rvTagsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,
                false));
        tagAdapter = new TagsAdapter(this);
        binding.rvTagsList.setAdapter(tagAdapter);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The adapter receives the activity as its listener, so it can call `onAttachmentsEmpty`.
        attachmentAdapter = new UploadAttachmentsAdapter(this, attachments, metrics, this);
        binding.rvAttachmentList.setAdapter(attachmentAdapter);
    }

    private void showTagPicker() {
        // Opens the tag picker in the bottom sheet, seeded with the current selection. Its result
        // is read by `updateContent` when Done is pressed while the sheet is expanded.
        View tagPickerLayout = getLayoutInflater().inflate(R.layout.custom_add_tags_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tagPickerLayout.setLayoutParams(layoutParams);
        binding.layout.removeAllViews();
        binding.layout.addView(tagPickerLayout);
        toggleBottomSheet();

        JSONObject params = AppHelper.buildJsonObject("hintText", R.string.search_here,
                "selectedTags", selectedTagModels,
                "selectedTagsIds", selectedTagIds);
        sheetCallback = new ProjectTaskForm(this, 5, tagPickerLayout, params, false);
        sheetCallback.setupForMode();
        actionBarHelper.setTitle("Select Tags");
    }

    /**
     * A null intent is ignored. A single pick arrives through `getData`, and several picks arrive
     * through `ClipData` (API 16 and up). Each file gets a UUID with hyphens replaced by
     * underscores.
     */
    private void handlePickedFiles(Intent intent) {
        if (intent != null) {
            if (intent.getData() == null) {
                ClipData clipData = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    clipData = intent.getClipData();
                }
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri tempUri = clipData.getItemAt(i).getUri();
                        final String uniqueFileId = UUID.randomUUID().toString().replace("-", "_");
                        // Drive URIs go to `addDownloadedFile`, which copies them in the
                        // background; all other URIs are resolved to a path and copied at once.
                        if (FeedFileUtils.isDriveStorage(tempUri)
                                || FeedFileUtils.isDriveLegacyStorage(tempUri)) {
                            addDownloadedFile(uniqueFileId, tempUri);
                        } else {
                            copyAndAttach(tempUri, "doc", uniqueFileId);
                        }
                    }
                }
            } else {
                Uri tempUri = intent.getData();
                final String uniqueFileId = UUID.randomUUID().toString().replace("-", "_");
                if (FeedFileUtils.isDriveStorage(tempUri)
                        || FeedFileUtils.isDriveLegacyStorage(tempUri)) {
                    addDownloadedFile(uniqueFileId, tempUri);
                } else {
                    copyAndAttach(tempUri, "doc", uniqueFileId);
                }
            }
        }
    }

    /**
     * Every attachment receives the current selection. Because this runs only at Done, tags picked
     * before or after adding files apply to all of them.
     */
    private void applyTagsToAttachments() {
        for (AttachmentModel attachment : attachments) {
            attachment.setTags(selectedTagIds);
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        applyTypefaces();
        applyTextColors();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and unknown request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case cameraRequestCode:
                    if (cameraImageUri != null) {
                        // Camera images get a plain hyphenated UUID and skip the size check.
                        addFileAttachment(cameraImageUri, "image",
                                UUID.randomUUID().toString(), true);
                    } else {
                        Toast.makeText(getApplicationContext(), "Returned Uri is null",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case galleryRequestCode:
                    handleImageIntent(data);
                    break;

                case docsRequestCode:
                    handlePickedFiles(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sheet. If no sheet is open and files are pending, the user
        // must confirm the discard; with no files it leaves at once.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            onSheetHidden();
        } else {
            if (attachments.size() > 0) {
                AppHelper.buildDialog(this,
                        R.string.sure_to_discard_report,
                        R.string.discard, R.string.cancel,
                        (dialog, which) -> {
                            super.onBackPressed();
                            dialog.dismiss();
                        }, (dialog, which) -> dialog.dismiss(), true).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Permission requests use codes 121 (camera), 1003 (gallery) and 1005 (documents);
        // `onRequestPermissionsResult` maps each code back to the same action.
        switch (v.getId()) {
            case R.id.openCamera:
            case R.id.openCameraInEmpty:
                if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA}, 121);
                } else {
                    launchCamera();
                }
                break;
            case R.id.openGallery:
            case R.id.openGalleryInEmpty:
                // Storage permission is checked only on API 16 and up; the return leaves the
                // picker launch to the permission callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1003);
                        return;
                    }
                }
                // Opens images through the document UI. From API 18 multiple selection is allowed,
                // so the result may arrive as `ClipData`.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.select_picture)), galleryRequestCode);
                break;
            case R.id.openDocs:
            case R.id.openDocsInEmpty:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1005);
                        return;
                    }
                }
                FeedFileUtils.openDocumentPicker(this, docsRequestCode);
                break;
            default:
                // Any other clicked view opens the tag picker.
                showTagPicker();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity may be destroyed while the camera app is in front, so the pending output
        // URI has to survive in the saved state.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the views are built so that a camera result arriving after recreation
        // still finds its URI.
        if (savedInstanceState != null) cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        initViews();
        setupBottomSheet();
        setSupportActionBar(toolbar);
        setupToolbar();
        bindClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit_menu, menu);
        actionBarHelper.tintMenu(menu);
        actionBarHelper.setTitle(screenTitle);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.done) {
            // Done while the sheet is open only confirms the tags. Otherwise at least one file is
            // required, and the list is returned in the result.
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                onSheetHidden();
                updateContent();
            } else if (attachments.size() > 0) {
                applyTagsToAttachments();
                Intent data = new Intent();
                // The list goes as a Serializable extra, with read and write URI grant flags for
                // the receiver.
                data.putExtra("attachments", attachments);
                data.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                setResult(RESULT_OK, data);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Please select atleast 1 item", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A denial does nothing, so the user has to tap
        // again.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1003:
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("image/*");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                    startActivityForResult(Intent.createChooser(intent,
                            getString(R.string.select_picture)), galleryRequestCode);
                    break;
                case 121:
                    launchCamera();
                    break;
                case 1005:
                    FeedFileUtils.openDocumentPicker(this, docsRequestCode);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void updateContent() {
        JSONObject tagsPickerResult = sheetCallback.buildResult();
        // Replaces both the tag ids and the tag models. The tag strip is shown only when at least
        // one id was picked.
        selectedTagIds = (ArrayList<String>) tagsPickerResult.opt("selectedTags");
        selectedTagModels = (ArrayList<TagModel>) tagsPickerResult.opt("selectedTagsObj");

        if (selectedTagIds.size() > 0) {
            binding.tagsGroup.setVisibility(View.VISIBLE);
            tagAdapter.setTags(selectedTagModels);
        } else {
            binding.tagsGroup.setVisibility(View.GONE);
        }
    }

    private void addFileAttachment(Uri fileUri, String fileType, String fileId, boolean fromCamera) {
        // Resolves a display name. "NA" is the fallback; if the path lookup throws, the URI's last
        // path segment is used instead, because `file` is still null at that point.
        File file = null;
        String fileName = "NA";
        try {
            if (fromCamera) {
                // For camera URIs the URI text itself is treated as a path, so `getName` gives the
                // text after the last slash.
                file = new File(fileUri.toString());
            } else {
                String filePath = FeedFileUtils.getFilePathFromUri(PNTFileUploadActivity.this, fileUri);
                file = new File(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileName = fileUri.getLastPathSegment();
        }

        // The extension comes from the URI, not from the name. An unsupported type is dropped with
        // a toast before any model is created.
        String ext = FeedFileUtils.getExtensionFromUri(getApplicationContext(), fileUri);
        if (!supportedExtensions.contains(ext)) {
            Toast.makeText(getApplicationContext(),
                    R.string.fileNotSupported, Toast.LENGTH_SHORT).show();
            return;
        }

        if (file != null) {
            fileName = file.getName();
        }

        AttachmentModel attachment = new AttachmentModel();
        attachment.setTempUri(fileUri.toString());
        attachment.setName(fileName);
        attachment.setType(fileType);
        attachment.setExtn(ext);
        attachment.setFileId(fileId);
        attachment.setCreatedDate(new Date());

        // The view is switched only for the first file, before it is inserted.
        if (attachments.size() == 0) {
            showEmptyView();
        }
        attachments.add(attachment);
        // The new item is always at the last index, so only that row is inserted, and the grid
        // scrolls to it.
        attachmentAdapter.notifyItemInserted(attachments.size() - 1);
        binding.rvAttachmentList.scrollToPosition(attachments.size() - 1);
    }

    /**
     * `getClipData` needs API 16. A result with neither data nor `ClipData` adds nothing. Each
     * image keeps a hyphenated UUID and is not copied.
     */
    @TargetApi(16)
    public void handleImageIntent(Intent data) {
        if (data != null) {
            if (data.getData() == null) {
                ClipData clipData = data.getClipData();
                if (clipData == null) {
                    return;
                }
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri fileUri = clipData.getItemAt(i).getUri();
                    final String uniqueFileId = UUID.randomUUID().toString();
                    addFileAttachment(fileUri, "image", uniqueFileId, false);
                }
            } else {
                Uri fileUri = data.getData();
                final String uniqueFileId = UUID.randomUUID().toString();
                addFileAttachment(fileUri, "image", uniqueFileId, false);
            }
        }
    }

    /**
     * Does the same insertion steps as the end of `addFileAttachment`, but for a model that is
     * already built.
     */
    private void addAttachment(AttachmentModel attachment) {
        if (attachments.size() == 0) {
            showEmptyView();
        }
        attachments.add(attachment);
        attachmentAdapter.notifyItemInserted(attachments.size() - 1);
        binding.rvAttachmentList.scrollToPosition(attachments.size() - 1);
    }

    private void copyAndAttach(Uri fileUri, String fileType, String uniqueFileId) {
        // Resolves a local path and checks that the file exists, then checks its size, then its
        // extension. Any exception ends in the "could not complete" toast.
        try {
            String sourcePath = FeedFileUtils.getFilePathFromUri(getApplicationContext(), fileUri);
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists()) {
                if (sourceFile.length() <= maxFileSize) {
                    String sourcefileName = sourceFile.getName();
                    // The extension is the text after the last dot of the source name, for example
                    // "notes.txt" gives "txt"; a name with no dot yields the whole name.
                    String ext = sourcefileName
                            .substring(sourcefileName.lastIndexOf(".") + 1);
                    if (!supportedExtensions.contains(ext)) {
                        Toast.makeText(getApplicationContext(),
                                R.string.fileNotSupported, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The copy is named with the underscore id plus the extension, and it is
                    // skipped if a file with that name already exists.
                    String targetPath = FeedFileUtils.getOrCreateDocumentPath(getApplicationContext(), uniqueFileId + "." + ext);
                    File file = new File(targetPath);
                    if (!file.exists()) {
                        AppHelper.copyFile(sourceFile, file);
                    }

                    // Turns underscores back into hyphens, so the stored file id has the usual
                    // UUID form while the copied file keeps the underscore form.
                    final String finalUniqueFileId = uniqueFileId.replace("_", "-");
                    addFileAttachment(fileUri, fileType, finalUniqueFileId, false);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.max_upload_limit) + " 10 MB",
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.could_not_complete,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    R.string.could_not_complete, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queries the name and size; the size is parsed from its decimal string form. The model is
     * marked "downloading" and is built before the size check, so a file over the limit is
     * discarded without being added.
     */
    private void addDownloadedFile(String fileId, Uri tempUri) {
        String[] fileNameAndSize = FeedFileUtils.queryFileNameAndSize(getApplicationContext(),
                tempUri);
        String fileName = fileNameAndSize[0];
        String ext = FeedFileUtils.getExtensionFromUri(getApplicationContext(), tempUri);
        if (!supportedExtensions.contains(ext)) {
            Toast.makeText(getApplicationContext(),
                    R.string.fileNotSupported, Toast.LENGTH_SHORT).show();
            return;
        }
        long size = Long.parseLong(fileNameAndSize[1]);
        AttachmentModel attachment = new AttachmentModel();
        attachment.setSize(size);
        attachment.setName(fileName);
        attachment.setExtn(ext);
        attachment.setType("doc");
        attachment.setStatus("downloading");
        attachment.setCreatedDate(new Date());
        attachment.setTempUri(tempUri.toString());
        attachment.setFileId(fileId.replace("_", "-"));
        if (size > maxFileSize) {
            Toast.makeText(getApplicationContext(), getString(R.string.max_upload_limit) + " 10 MB",
                    Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Adds the file to the grid first, then records its source URI under the underscore id.
        // The copy task receives the URI and extension, and its callback gets the id, extension
        // and model.
        addAttachment(attachment);
        uploadUris.put(fileId, tempUri.toString());
        new ContentFileCopyTask(getApplicationContext(), new AttachmentDownloadCallback(this,
                fileId, ext, attachment), fileId).execute(tempUri.toString(), ext);
    }

    @Override
    public void onAttachmentsEmpty() {
        showListView();
    }
}
