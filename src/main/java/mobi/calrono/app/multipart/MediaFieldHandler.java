/*
 * Adds multipart binary parts for each entry in a JSON array of media records whose mode is "new".
 * Image entries are decoded from their URI, shrunk if either side exceeds 1240 pixels, re-encoded
 * as JPEG at quality 90 into a timestamped file in the camera original directory, and attached
 * under their original path. Other entries attach the file at their path, or a backup file under
 * the document path. A failed JPEG write or any error on a non-image entry is logged and that
 * entry skipped, so the rest still go out.
 */
package mobi.calrono.app.multipart;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.feeds.FeedFileUtils;
import mobi.calrono.app.feeds.FeedUtils;
import mobi.calrono.app.util.ImageLoader;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaFieldHandler extends FieldHandler {
    @Override
    void addParts(MultipartEntityBuilder builder, Object value, Context context) {
        List<String> addedImages=new ArrayList<String>();
        // The value must be a JSONArray, or the cast throws; each element is used as a JSONObject.
        JSONArray imageArray = (JSONArray) value;
        int len = imageArray.length();
        for (int i = 0; i < len; i++) {
            if ("new".equals(imageArray.optJSONObject(i).optString("mode"))) {
                JSONObject imageJson=imageArray.optJSONObject(i);
                if (imageJson.optString("type").equals("image")) {
                    String imagePath = imageArray.optJSONObject(i).optString("filepath");

                    // optString returns "" for a missing filepath, so such entries are skipped;
                    // addedImages stops a repeated path from being encoded and attached twice in
                    // one call.
                    if (!imagePath.equals("") && !addedImages.contains(imagePath)) {
                        Bitmap mutableBitmap = ImageLoader.decodeSampledBitmap(context, Uri.parse(imagePath));

                        // A bitmap that fails to decode leaves the entry out with no log.
                        if (mutableBitmap != null) {

                            // Both tests are strict, so a 1240x1240 image is kept as is while a
                            // 2000x1000 one goes through scaleBitmapToMax.
                            if (mutableBitmap.getHeight() > 1240 || mutableBitmap.getWidth() > 1240) {
                                mutableBitmap = FeedUtils.scaleBitmapToMax(mutableBitmap);
                            }

                            File cameraFolder = new File(AppHelper.getCameraOriginalDir(context));

                            if (!cameraFolder.exists())
                                cameraFolder.mkdirs();

                            // The name is built from the current time in milliseconds, as
                            // IMG_<millis>.jpg.
                            File image = new File(cameraFolder.getPath() + File.separator + "IMG_" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                            try {
                                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(image));
                                // compress reports failure by returning false; turning that into
                                // an IOException sends it down the same cleanup path as a stream
                                // error.
                                boolean written = mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.close();
                                if (!written) {
                                    throw new IOException("JPEG encoding failed");
                                }
                            } catch (IOException e) {
                                Log.v("media", "----------------------error-----------------");
                                e.printStackTrace();
                                // The partial file is removed and continue skips both the builder
                                // and addedImages, so a later entry with the same path can still
                                // be tried.
                                image.delete();
                                continue;
                            }

                            // Both the part name and the file name are the original path, while
                            // the body is the re-encoded JPEG.
                            builder.addBinaryBody(imagePath, image, ContentType.create("image/jpeg", Consts.ISO_8859_1), imagePath);
                            addedImages.add(imagePath);
                        }

                    }
                }else {
                    try {
                        Uri recordUri = Uri.parse(imageJson
                                .optString("filepath"));
                        // A file URI gives its path directly; any other scheme is resolved to a
                        // path through FeedFileUtils.getFilePathFromUri.
                        File currentFile = "file".equalsIgnoreCase(recordUri.getScheme())
                                ? new File(recordUri.getPath()) :
                                new File(FeedFileUtils.getFilePathFromUri(
                                        context, recordUri));

                        String path = FeedFileUtils.getOrCreateDocumentPath(context,
                                imageJson.optString("localFilePath"));
                        // The backup path runs localFilePath through getOrCreateDocumentPath
                        // twice, and the result is only used when the current file is missing.
                        File backupFile = new File(FeedFileUtils.getOrCreateDocumentPath(context, path));

                        // If neither file exists no part is added and nothing is logged; non-image
                        // entries are not checked against addedImages.
                        if (currentFile.exists()) {
                            builder.addBinaryBody(imageJson.optString("filepath"), currentFile, ContentType.create("application/*", Consts.UTF_8), imageJson.optString("filename"));
                        } else if (backupFile.exists()) {
                            builder.addBinaryBody(imageJson.optString("filepath"), backupFile, ContentType.create("application/*", Consts.UTF_8), imageJson.optString("filename"));
                        }
                    } catch (Exception e) {
                        // Any failure while resolving or attaching one non-image entry is logged
                        // here and the loop goes on to the next entry.
                        Log.v("media", "----------------------error-----------------");
                        e.printStackTrace();
                    }

                }
            }
        }
    }
}
