/*
 * Finds, classifies, downloads and opens files attached to feed posts and messages. Local copies
 * live under three roots: the app storage directory from getAppStorageDir, the external storage
 * root for files the current user sent, and Downloads/Calrono for received files. getLocalFilePath
 * and isFileAvailable choose among these by comparing the owner with the account's userId.
 * Download state is shared through activity.feedAdapter: FileDownloadTask objects are held in
 * getMediaHolders and FileSizeProgressTask trackers in getDocumentHolders, both keyed by the
 * server "filepath". A recycled list row can therefore reattach its views to a running task
 * instead of starting another. Picked URIs are reduced to a category ("image", "doc",
 * "not_supported"), and per-account upload limits are read from the cached accountDetails.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.File;
import java.text.DecimalFormat;

import mobi.calrono.app.core.AppConstants;
import mobi.calrono.app.core.DataCache;
import mobi.calrono.app.feeds.adapter.ResultCallback;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedFileUtils {

    /**
     * Absolute path of the external storage root, filled on first use by getStorageRootPath and
     * then reused for the life of the process.
     */
    private static String storageRoot;

    /**
     * True for URIs from the docs storage provider, whose name and size are queried through the
     * content resolver instead of being resolved to a file path (see queryFileNameAndSize and
     * getUriFileExtension).
     */
    public static boolean isDriveStorage(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority());
    }

    /**
     * The legacy authority of the same provider; every provider check in this class tests both
     * authorities.
     */
    public static boolean isDriveLegacyStorage(Uri uri) {
        return "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    /**
     * Unlike getSentFilePathOnStorage, this roots the Sent folder in the app storage directory and
     * appends path unchanged, without stripping directory parts; a null storage directory
     * concatenates as "null".
     */
    public static String getSentFilePath(Context context, String path) {
        return getAppStorageDir(context) + "/Calrono//CalronoDocs/Sent/" + path;
    }

    /**
     * Reads the cached socialAvailabilityInfo_<accountId> object, and messages count as
     * unavailable only when that object exists, has a "messages" key and the value is false.
     * Example: {"messages":false} gives true, while {} or no cached object gives false.
     */
    public static boolean isMessagesUnavailable(Context context, String accountId) {
        JSONObject socialAvailabilityInfo = DataCache.getJsonObject(context, "socialAvailabilityInfo_" + accountId);
        return socialAvailabilityInfo != null && socialAvailabilityInfo.has("messages") && !socialAvailabilityInfo.optBoolean("messages");
    }

    /**
     * Same rule as isMessagesUnavailable, applied to the "feeds" key.
     */
    public static boolean isFeedsUnavailable(Context context, String accountId) {
        JSONObject socialAvailabilityInfo = DataCache.getJsonObject(context, "socialAvailabilityInfo_" + accountId);
        return socialAvailabilityInfo != null && socialAvailabilityInfo.has("feeds") && !socialAvailabilityInfo.optBoolean("feeds");
    }

    /**
     * Path of a document in the temp folder under the app storage directory; ensureDocsDirectory
     * creates the folder this path sits in.
     */
    public static String getDocumentPath(Context context, String documentName) {
        return getAppStorageDir(context).getAbsolutePath() + "/Calrono//CalronoDocs/" + AppConstants.tempKey + "/" + documentName;
    }

    /**
     * Tries the app's external files directory, then internal files, then the shared external
     * storage root. If all three are null, it records a custom analytics event and returns null,
     * so callers must allow for null.
     */
    public static File getAppStorageDir(Context context) {
        if (context.getExternalFilesDir(null) != null)
            return context.getExternalFilesDir(null);
        else if (context.getFilesDir() != null)
            return context.getFilesDir();
        else if (Environment.getExternalStorageDirectory() != null)
            return Environment.getExternalStorageDirectory();
        else {
            Answers.getInstance().logCustom(new CustomEvent("root directory not found"));
            return null;
        }
    }

    /**
     * Below KitKat the resolver's legacy lookup is used, from KitKat on its getPath;
     * getUriFileExtension allows for a null result from either.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return FilePathResolver.instance.getLegacyPath(context, uri);
        else
            return FilePathResolver.instance.getPath(context, uri);
    }

    /**
     * Starts a picker for text, PDF, Word, Excel and CSV documents; the chosen file comes back to
     * the activity's onActivityResult under code.
     */
    public static void openDocumentPicker(Activity activity, int code) {

        String[] mimeTypes = {
                "text/plain", "application/msword", "application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/xml", "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/csv", "application/csv", "text/comma-separated-values"};

        // On devices whose manufacturer string matches this check, the maker's own file-manager
        // pick action is used, with the MIME list added from KitKat on.
        if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG")) {
            Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
            intent.putExtra("CONTENT_TYPE", "*/*");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            activity.startActivityForResult(intent, code);
        } else {
            Intent intent = new Intent();
            // From KitKat the document picker allows several files and is narrowed by
            // EXTRA_MIME_TYPES; before that the get-content action is used with no type list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            // setType clears the data URI given to the constructor, so the wildcard type together
            // with EXTRA_MIME_TYPES decides what can be picked.
            intent.setType("*/*");
            activity.startActivityForResult(intent, code);
        }
    }

    /**
     * Public Downloads directory, in which getOrCreateDocumentPath places the Calrono folder for
     * downloads.
     */
    public static File getDownloadsDir(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            getAppStorageDir(context);
        }
        return dir;
    }

    /**
     * Returns the getFileCategory result, not the raw extension. Provider URIs take the extension
     * from the queried display name. Other URIs take it from the resolved file path, or from the
     * encoded URI path when no file path resolves; for example, /x/scan.pdf gives "doc". When no
     * extension is found, it shows an error toast and returns null.
     */
    public static String getUriFileExtension(Context context, Uri fileUri) {

        if (isDriveStorage(fileUri) || isDriveLegacyStorage(fileUri)) {
            String[] fileNameSize = queryFileNameAndSize(context, fileUri);
            String fileName = fileNameSize[0];
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            return getFileCategory(extension);
        } else {
            String path = getFilePathFromUri(context, fileUri);
            if (path != null) {
                File file = new File(path);
                // A file URI rebuilt from the path gives MimeTypeMap a plain file URL to read the
                // extension from.
                fileUri = Uri.fromFile(file);
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                return getFileCategory(fileExtension);
            } else {
                String fileExtension = getExtensionFromPath(fileUri);
                if (fileExtension != null && !fileExtension.equals("")) {
                    return getFileCategory(fileExtension);
                } else {
                    Toast.makeText(context, context.getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                    return null;
                }
            }
        }
    }

    /**
     * Sent copies live under the external storage root, and only the last path segment of fileName
     * is kept, so "a/b/report.pdf" maps to <root>/Calrono//CalronoDocs/Sent/report.pdf.
     */
    public static String getSentFilePathOnStorage(String fileName) {
        return getStorageRootPath() + "/Calrono//CalronoDocs/Sent/" + baseFileName(fileName);
    }

    /**
     * Strips every directory part, e.g. "../../x/report.pdf" gives "report.pdf"; "." and ".." give
     * "", which leaves callers with the folder path itself.
     */
    private static String baseFileName(String fileName) {
        String name = new File(fileName).getName();
        if (name.equals(".") || name.equals(".."))
            return "";
        return name;
    }

    /**
     * Returns {count limit, size limit × 1024} from the account_settings of the cached account
     * whose accountId matches; for example, files_upload_size_limit 5 gives 5120. Missing keys
     * read as 0, and with several matches the last one wins. No matching account gives {0, 0}. An
     * account without an account_settings object throws inside the try, which returns null.
     */
    public static int[] getAccountUploadLimits(Context context, String accountId) {
        int[] uploadLimit = new int[2];
        JSONArray accounts = DataCache.getJsonArray(context, "accountDetails");
        for (int j = 0; j < accounts.length(); j++) {
            JSONObject accountJson = accounts.optJSONObject(j);
            if (accountJson.optString("accountId").equals(accountId)) {
                try {
                    JSONObject settingsJson = accountJson.optJSONObject("account_settings");
                    uploadLimit[0] = settingsJson.optInt("files_upload_count_limit");
                    uploadLimit[1] = settingsJson.optInt("files_upload_size_limit");
                    uploadLimit[1] = uploadLimit[1] * 1024;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return uploadLimit;
    }

    /**
     * The match is case-sensitive: only lowercase jpg, jpeg and png are "image", and pdf, txt,
     * doc, docx, xls, xlsx and csv are "doc". Anything else, including "JPG" or "", is
     * "not_supported", and a null extension throws.
     */
    public static String getFileCategory(String fileExtension) {
        if (fileExtension.equals("jpg") || fileExtension.equals("jpeg") || fileExtension.equals("png"))
            return "image";
        else if (fileExtension.equals("pdf") || fileExtension.equals("txt") || fileExtension.equals("doc") || fileExtension.equals("docx") || fileExtension.equals("xls") || fileExtension.equals("xlsx") || (fileExtension.equals("csv")))
            return "doc";
        else
            return "not_supported";
    }

    /**
     * Only provider URIs get a result: a two-element {display name, size} array, with size "0"
     * when the provider reports none and both entries null when the cursor is empty. Any other URI
     * returns null. The finally block closes the cursor even when reading it throws.
     */
    @SuppressLint("NewApi")
    public static String[] queryFileNameAndSize(Context context, Uri uri) {
        String[] fileInfo = null;
        if (isDriveStorage(uri) || isDriveLegacyStorage(uri)) {
            fileInfo = new String[2];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Cursor returnCursor =
                        context.getContentResolver().query(uri, null, null, null, null, null);
                if (returnCursor != null) {
                    try {
                        if (returnCursor.moveToFirst()) {
                            fileInfo[0] = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            if (!returnCursor.isNull(returnCursor.getColumnIndex(OpenableColumns.SIZE)))
                                fileInfo[1] = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.SIZE));
                            else
                                fileInfo[1] = "0";
                        }
                    } finally {
                        if (returnCursor != null) {
                            returnCursor.close();
                        }
                    }
                }
            }
        }
        return fileInfo;
    }

    /**
     * The negation of feedAdapter.hasVoted for the server path; startDownloadTask puts that same
     * path into feedAdapter.voterIds.
     */
    static boolean isNotDownloaded(FeedBaseActivity activity, String filePath) {
        return !activity.feedAdapter.hasVoted(filePath);
    }

    /**
     * Prepares a row's download area when the row is bound. Paths that hasVoted does not report
     * get the idle download icon; the others resume or start the size tracker through
     * resumeOrStartDownload.
     */
    public static void bindDownloadState(FeedBaseActivity activity, JSONObject fileJson, TextView fileSizeTextView,
                                         ImageView downloadImageView, ProgressBar progressBar, FrameLayout progressLayout,
                                         ResultCallback callback, JSONObject messageJson, String parentId) {
        String filePath = fileJson.optString("filepath");
        progressLayout.setVisibility(View.VISIBLE);
        if (!activity.feedAdapter.hasVoted(filePath))
            resetDownloadView(downloadImageView, progressBar, fileSizeTextView);
        else {
            resumeOrStartDownload(activity, fileJson, downloadImageView, progressBar, fileSizeTextView,
                    callback, messageJson, parentId);
        }
    }

        /**
         * content URIs get the extension from the resolver's MIME type; any other scheme takes it
         * from the URI path, e.g. /sdcard/a/report.pdf gives "pdf". The result is null when the
         * MIME type has no known extension.
         */
        public static String getExtensionFromUri(final Context context, final Uri uri) {
        String extension = null;
        if (uri.getScheme().equals("content")) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            extension = mime.getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }

    /**
     * Callback carrying a file path; createProgressListener supplies the implementation handed to
     * each FileDownloadTask.
     */
    public interface ProgressListener {
        public void onUpdate(String filePath);
    }

    /**
     * Switches the row to progress mode at 0%, then downloads the file on the shared thread pool.
     * Afterwards it records the server path in voterIds and stores the task in getMediaHolders, so
     * onDownloadClicked can rebind a recycled row to this task rather than start a second one.
     */
    static void startDownloadTask(FeedBaseActivity activity, JSONObject fileJson,
                                          ImageView downloadImg, ProgressBar progressBar,
                                          TextView fileSizeText, FrameLayout progressLayout,
                                          ResultCallback callback, JSONObject messageJson, String parentId) {

        downloadImg.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        fileSizeText.setVisibility(View.VISIBLE);
        fileSizeText.setText("0%");

        String fileName = resolveFileName(fileJson.optString("actual_filename"), fileJson, messageJson, parentId);

        FileDownloadTask downloader = new FileDownloadTask(activity, downloadImg, progressBar,
                fileSizeText, createProgressListener(progressLayout, activity), callback);
        // The task receives the resolved local file name first and the server path second.
        String[] parameters = {fileName, fileJson.optString("filepath")};
        downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);

        activity.feedAdapter.voterIds.put(fileJson.optString("filepath"));
        activity.feedAdapter.getMediaHolders().put(fileJson.optString("filepath"), downloader);
    }

    /**
     * Size of a file on disk in formatBytes form; a missing file has length 0 and gives "0 bytes".
     */
    public static String formatFileSize(File file) {
        long size = file.length();
        return formatBytes(size);
    }

    /**
     * Uses 1024 steps and at most two decimals: 500 gives "500 bytes", 1536 gives "1.5 KB",
     * 3145728 gives "3 MB". Sizes of a gigabyte or more stay in MB, and separators follow the
     * default locale.
     */
    public static String formatBytes(float size) {
        int kb = 1024;
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        if (size >= kb) {
            float kbSize = size / kb;
            if (kbSize >= kb) {
                float mbSize = kbSize / kb;
                return decimalFormat.format(mbSize) + " MB";
            } else {
                return decimalFormat.format(kbSize) + " KB";
            }
        } else {
            return decimalFormat.format(size) + " bytes";
        }
    }

    /**
     * A file the current user owns is looked for first as a sent copy under the storage root, then
     * in Downloads/Calrono; anyone else's file is looked for only in Downloads/Calrono. The
     * Downloads check creates that folder on the way. This owner match is case-sensitive, while
     * getLocalFilePath ignores case.
     */
    public static boolean isFileAvailable(FeedBaseActivity activity, String fileName, String ownerUserId) {
        if (ownerUserId.equals(activity.accountDetails.optString("userId"))) {
            File file = new File(getSentFilePathOnStorage(fileName));
            if (file.exists())
                return true;
            else {
                file = new File(getOrCreateDocumentPath(activity.getApplicationContext(), fileName));
                if (file.exists())
                    return true;
            }
        } else {
            File file = new File(FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), fileName));
            if (file.exists())
                return true;
        }
        return false;
    }

    /**
     * Takes a lowercase extension, not a getFileCategory result, plus the special value "drive".
     * Unlisted values get the generic attachment icon, and a null argument throws.
     */
    public static int getFileIconResId(String fileCategory) {
        int documentIcon;
        switch (fileCategory) {
            case "pdf":
                documentIcon = R.drawable.pdf_vector;
                break;
            case "doc":
            case "docx":
                documentIcon = R.drawable.doc_vector;
                break;
            case "xls":
            case "xlsx":
                documentIcon = R.drawable.xcel_vector;
                break;
            case "csv":
                documentIcon = R.drawable.csv_vector;
                break;
            case "drive":
                documentIcon = R.drawable.google_drive_vector;
                break;
            case "txt":
                documentIcon = R.drawable.txt_vector;
                break;
            default:
                documentIcon = R.drawable.large_document_attach_vector;
        }
        return documentIcon;
    }

    /**
     * Creates Downloads/Calrono if it is missing, even when the caller only checks existence. The
     * mkdirs result is ignored.
     */
    public static String getOrCreateDocumentPath(Context context, String fileName) {
        String documentPath = getDownloadsDir(context).getAbsolutePath() + "/Calrono/";
        File file = new File(documentPath);
        if (!file.exists())
            file.mkdirs();
        return documentPath + "/" + baseFileName(fileName);
    }

    /**
     * Creates the temp documents folder used by getDocumentPath. Any exception, such as one from a
     * null storage directory, is reported through AppUtils.logAnomaly instead of being thrown.
     */
    public static void ensureDocsDirectory(Context context) {
        try {
            File file = new File(getAppStorageDir(context).getAbsolutePath() + "/Calrono//CalronoDocs/" +
                    AppConstants.tempKey + "/");
            if (!file.exists())
                file.mkdirs();
        } catch (Exception e) {
            AppUtils.logAnomaly(context, e, new JSONObject());
        }
    }

    /**
     * True when a size tracker is registered under this server path in getDocumentHolders.
     */
    private static boolean hasActiveDownload(FeedBaseActivity activity, String filePath) {
        return activity.feedAdapter.getDocumentHolders().get(filePath) != null;
    }

    /**
     * Synchronized so that only one thread fills the cache; the root path is computed once and
     * then served from storageRoot.
     */
    private static synchronized String getStorageRootPath() {
        if (storageRoot == null) {
            storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return storageRoot;
    }

    /**
     * Takes everything after the last dot of the encoded path: "/docs/report.pdf" gives "pdf", but
     * a path without a dot comes back whole. A null path throws inside the try and gives "".
     */
    public static String getExtensionFromPath(Uri uri) {
        try {
            String path = uri.getEncodedPath();
            String extension = path.substring(path.lastIndexOf(".") + 1);
            return extension;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Posts an indeterminate progress notification under notificationId and returns the builder,
     * so the caller can update the same notification by reposting with that id. Before Jelly Bean,
     * getNotification is used because build is not available there.
     */
    public static Notification.Builder showProgressNotification(Activity activity, NotificationManager notificationManager, int notificationId, String title, String text) {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.splash_launcher);
        Notification.Builder builder = new Notification.Builder(activity.getApplicationContext());

        builder.setSmallIcon(R.drawable.logo_small)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(100, 0, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(notificationId, builder.build());
        } else {
            notificationManager.notify(notificationId, builder.getNotification());
        }
        return builder;
    }

    /**
     * Handles a tap on a file row in three cases. If a FileDownloadTask is already held for the
     * server path, it gets the new views. If hasVoted does not report the path, the progress
     * layout is hidden. Otherwise progress is shown from the bytes already on disk, and the size
     * tracker is reattached or started. The download icon is set in every case.
     */
    public static void onDownloadClicked(FeedBaseActivity activity, JSONObject fileJson,
                                         TextView fileSizeTextView, ImageView downloadImageView,
                                         ProgressBar progressBar, FrameLayout progressLayout, ResultCallback callback,
                                         JSONObject messageJson, String parentId) {

        String filePath = fileJson.optString("filepath");
        String fileName = resolveFileName(fileJson.optString("actual_filename"), fileJson, messageJson, parentId);
        if (activity.feedAdapter.getMediaHolders().get(filePath) != null) {
            progressLayout.setVisibility(View.VISIBLE);
            FileDownloadTask downloader =
                    (FileDownloadTask) activity.feedAdapter.getMediaHolders().get(filePath);
            downloader.bindViews(downloadImageView, progressBar, fileSizeTextView);
        } else if (isNotDownloaded(activity, filePath)) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            downloadImageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            fileSizeTextView.setVisibility(View.VISIBLE);
            // The local copy lives in Downloads/Calrono under the resolved name, and its current
            // length gives the percentage shown until the tracker updates it.
            String localPath = FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), fileName);
            updateProgress(progressBar, fileSizeTextView, localPath, fileJson);

            if (hasActiveDownload(activity, filePath))
                ((FileSizeProgressTask) activity.feedAdapter.getDocumentHolders().get(filePath)).setViews
                        (progressBar, fileSizeTextView);
            else {
                startDownload(activity, fileJson, localPath, progressBar, fileSizeTextView, filePath, callback);
            }

        }
        downloadImageView.setImageResource(R.drawable.download_vector);
    }

    /**
     * Builds a new array without any element equal to valueToRemove, ignoring case, and leaves the
     * input array as it is. Each element is cast to String, so a non-string element throws
     * ClassCastException.
     */
    public static JSONArray removeFromArray(JSONArray array, String valueToRemove) {
        JSONArray returnArray = new JSONArray();
        for (int j = 0; j < array.length(); j++) {
            if (!valueToRemove.equalsIgnoreCase((String) array.opt(j)))
                returnArray.put(array.opt(j));
        }
        return returnArray;
    }

    /**
     * Idle look of a row: progress bar and size text hidden, download icon shown.
     */
    private static void resetDownloadView(ImageView downloadView, ProgressBar progressBar, TextView fileSizeText) {
        progressBar.setVisibility(View.GONE);
        fileSizeText.setVisibility(View.GONE);
        downloadView.setImageResource(R.drawable.download_vector);
        downloadView.setVisibility(View.VISIBLE);
    }

    /**
     * The tracker watches the local file at filePath but is registered under the server path
     * serverPath, the key that lookups use.
     */
    private static void startDownload(FeedBaseActivity activity, JSONObject fileJson, String filePath, ProgressBar progressBar, TextView fileSizeTextView, String serverPath, ResultCallback callback) {
        // The tracker is given the local path it watches and the expected size from "filesize".
        FileSizeProgressTask fileTask = new FileSizeProgressTask(filePath, fileJson.optInt("filesize"),
                progressBar, fileSizeTextView, callback);
        fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Registering under serverPath rather than the local path is what lets hasActiveDownload
        // and resumeOrStartDownload find this tracker again.
        activity.feedAdapter.getDocumentHolders().put(serverPath, fileTask);
    }

    /**
     * Resets the row to 0% with progress visible. It then starts a size tracker for the
     * Downloads/Calrono copy, or rebinds the existing tracker to these views with its shown
     * progress set back to 0.
     */
    private static void resumeOrStartDownload(FeedBaseActivity activity, JSONObject fileJson,
                                              ImageView downloadImageView, ProgressBar progressBar, TextView fileSizeTextView,
                                              ResultCallback callback, JSONObject messageJson, String parentId) {
        String filePath = fileJson.optString("filepath");
        String fileName = resolveFileName(fileJson.optString("actual_filename"), fileJson, messageJson, parentId);
        fileSizeTextView.setVisibility(View.VISIBLE);
        downloadImageView.setImageResource(R.drawable.download_vector);
        downloadImageView.setVisibility(View.GONE);
        fileSizeTextView.setText("0%");
        progressBar.setVisibility(View.VISIBLE);

        String localPath = FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), fileName);
        if (activity.feedAdapter.getDocumentHolders().get(filePath) == null)
            startDownload(activity, fileJson, localPath, progressBar, fileSizeTextView, filePath, callback);
        else {
            fileSizeTextView.setText("0%");
            progressBar.setProgress(0);
            ((FileSizeProgressTask) activity.feedAdapter.getDocumentHolders().get(filePath)).setViews(progressBar, fileSizeTextView);
        }
    }

    public static View.OnClickListener createDownloadClickListener(FeedBaseActivity activity, JSONObject fileJson,
                                                                   ImageView downloadImageView, ProgressBar progressBar, TextView fileSizeTextView, FrameLayout progressLayout,
                                                                   String fileName, ResultCallback callback, JSONObject messageJson, String parentId) {
        return new FileDownloadClickListener(fileJson, messageJson, parentId, activity, fileName, downloadImageView, progressBar, fileSizeTextView, progressLayout, callback);
    }

    /**
     * The listener given to each FileDownloadTask, built from the activity and the row's progress
     * layout.
     */
    private static FeedFileUtils.ProgressListener createProgressListener(FrameLayout progressLayout,
                                                                      FeedBaseActivity activity) {
        return new FeedBaseRemoveCallback(activity, progressLayout);
    }

    // Falls back to the message id plus the parent id when the file has no name.
    public static String resolveFileName(String fileName, JSONObject fileJson,
                                         JSONObject messageJson, String parentId) {
        // Example: an empty name, _id "abc" and parentId "p1" give "abcp1". The result always
        // passes through baseFileName, so directory parts are dropped.
        if (fileName.equals(""))
            fileName = messageJson.optString("_id") + parentId;
        return baseFileName(fileName);
    }

    private static void updateProgress(ProgressBar progressBar, TextView fileSizeTextView,
                                       String filePath, JSONObject fileJson) {
        // Percentage of the expected size already written locally: 512 bytes of a 2048-byte
        // "filesize" gives 25. The float multiplication keeps large lengths from overflowing int
        // before the cast.
        int downloadedSize = (int) (new File(filePath).length() * 100.0F / fileJson.optInt("filesize"));
        fileSizeTextView.setText(downloadedSize + "%");
        progressBar.setProgress(downloadedSize);
    }

    /**
     * Opens a file with an app that handles its MIME type, which is guessed from the text after
     * the last dot. From Nougat the URI comes from the FileProvider authority
     * <package>.fileprovider with a read grant, since plain file URIs cannot be shared there. When
     * no app resolves, nothing happens and no message is shown.
     */
    public static void openFile(final Activity activity, File file) {
        String fileName = file.getName();
        final String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);

        final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        final Intent viewFileIntent = new Intent(Intent.ACTION_VIEW);

        String mimeType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
        Uri selectedUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectedUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", file);
            viewFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            selectedUri = Uri.fromFile(file);
        }
        viewFileIntent.setDataAndType(selectedUri, mimeType);

        try {
            if (viewFileIntent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(viewFileIntent);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.noCompatibleApp), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.e("ViewDocException-->", Log.getStackTraceString(e));
        }
    }

    public static View.OnClickListener createFileClickListener(FeedBaseActivity activity, String fileName,
                                                               String filePath, String boardId, ResultCallback callback) {
        return new FeedBaseSaveClick(activity, filePath, fileName, boardId, callback);
    }

    /**
     * Resolves the local copy through getLocalFilePath and opens it the same way as openFile, also
     * reporting the outcome to callback.
     */
    public static void openDocument(FeedBaseActivity activity, String fileName, String ownerUserId, ResultCallback callback) {
        File file = new File(getLocalFilePath(activity, fileName, ownerUserId));

        String fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        Intent viewFileIntent = new Intent(Intent.ACTION_VIEW);

        String mimeType =
                mimeTypeMap.getMimeTypeFromExtension(fileExtension);

        Uri selectedUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectedUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            viewFileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            selectedUri = Uri.fromFile(file);
        }
        viewFileIntent.setDataAndType(selectedUri, mimeType);

        // The callback gets true before the viewer is launched, so true means the file exists, not
        // that an app opened it; a missing file gets a toast and false.
        if (file.exists()) {
            callback.onResult(true, "");
            try {
                if (viewFileIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(viewFileIntent);
                }
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.noCompatibleApp), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Log.e("ViewDocException-->", Log.getStackTraceString(e));
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.file_not_found), Toast.LENGTH_LONG).show();
            callback.onResult(false, "");
        }

    }

    /**
     * Uses the same lookup order as isFileAvailable but always returns a path; when no sent copy
     * exists, the Downloads/Calrono path is the fallback and that folder is created on the way.
     */
    public static String getLocalFilePath(FeedBaseActivity activity, String fileName, String ownerUserId) {
        File file;
        if (ownerUserId.equalsIgnoreCase(activity.accountDetails.optString("userId"))) {
            file = new File(FeedFileUtils.getSentFilePathOnStorage(fileName));
            if (!file.exists())
                file = new File(FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), fileName));
        } else {
            file = new File(FeedFileUtils.getOrCreateDocumentPath(activity.getApplicationContext(), fileName));
        }
        return file.getPath();
    }
}
