/*
 * Saves the cropped bitmap as a JPEG in app-private storage and returns its absolute path as the
 * "uri" extra with result code 1. The file name is fixed, so each save overwrites the previous
 * image.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

class SaveImageClickListener implements View.OnClickListener {

    final ImageCropActivity activity;

    SaveImageClickListener(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            File fullPath = new File(activity.getFilesDir() + "/Eiris");
            // mkdirs creates the Eiris folder, and any missing parent, before the file is opened.
            if (!fullPath.exists()) {
                fullPath.mkdirs();
            }
            File myImageFile = new File(activity.getFilesDir() + "/Eiris/channel.jpg");
            myImageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(myImageFile);

            // Quality 100 is the highest JPEG quality.
            activity.scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Intent data = new Intent();
            data.putExtra("uri", myImageFile.getAbsolutePath());
            activity.setResult(1, data);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
