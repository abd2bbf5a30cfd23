/*
 * Loads the image named by the "url" extra, scales it on a background thread to 300dp wide while
 * keeping its aspect ratio, and shows the result in both the source and preview image views. The
 * scaled bitmap is also kept in croppedBitmap, and the crop button's listener is given this
 * activity.
 */
package mobi.calrono.app.feeds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.Date;

import mobi.calrono.app.svasa.R;

public class ImageCropActivity extends Activity {


    ImageView previewImage;
    Button cropButton;
    RelativeLayout imageSelectorLayout, contentLayout;

    int cropX = 0, cropY = 0;
    int offsetX = 0, offsetY = 0;

    int      displayWidth;
    int displayHeight;

    Bitmap croppedBitmap, scaledBitmap;

    boolean cropping = false;


    Uri imageUri;

    ScrollView scrollView;

    float zoomScale = 2f;

    ImageCache cropHelper;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_image_crop_activity);

        imageSelectorLayout = (RelativeLayout) findViewById(R.id.imageSelector);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        cropButton = (Button) findViewById(R.id.btCrop);

        sourceImage = (ImageView) findViewById(R.id.image);
        previewImage = (ImageView) findViewById(R.id.image1);

        imageUri = Uri.parse(getIntent().getStringExtra("url"));

        imageSelectorLayout = (RelativeLayout) findViewById(R.id.imageSelector);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        Display display = getWindowManager().getDefaultDisplay();
        displayWidth = display.getWidth();
        displayHeight = display.getHeight();


        // The two "time" log lines bracket the load, from the start of the task here to
        // onPostExecute.
        Log.v("time", new Date().toString());

        // The task starts before cropHelper and the click listener are set up; its result arrives
        // later on the main thread.
        new ScaleBitmapTask(sourceImage).execute(imageUri);

        cropHelper = new ImageCache(getApplicationContext());

        cropButton.setOnClickListener(new SaveImageClickListener(this));

    }

    public class ScaleBitmapTask extends AsyncTask<Uri, Bitmap, Bitmap> {

        Uri uri;
        ImageView target;



        ScaleBitmapTask(ImageView sourceImage) {
            this.target = sourceImage;
        }

        @Override
        protected Bitmap doInBackground(Uri... uris) {
            try {

                // The target width is 300dp in pixels, for example 600 at density 2.
                float scaledWidth = (float) 300.0f * getResources().getDisplayMetrics().density;

                this.uri = uris[0];
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uris[0]);

                float actualBitmapWidth = bm.getWidth();
                // Height follows the same ratio: a 1200x800 image at density 2 gives a ratio of
                // 0.5 and a 600x400 result.
                float ratio = scaledWidth / actualBitmapWidth;

                float actualBitmapHeight = bm.getHeight();

                float scaledHeight = ratio * actualBitmapHeight;


                bm = Bitmap.createScaledBitmap(bm, (int) scaledWidth, (int) scaledHeight, true);

                return bm;

            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // croppedBitmap is set before both views read it, so the preview shows the same scaled
            // bitmap, or nothing when it is null.
            ImageCropActivity.this.croppedBitmap = bm;

            target.setImageBitmap(bm);
            previewImage.setImageBitmap(croppedBitmap);

            // A null result replaces the source view's image with the launcher drawable; the
            // preview stays empty.
            if (bm == null)
                target.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));

            Log.v("time", new Date().toString());


            super.onPostExecute(bm);
        }

    }


    /**
     * Bound in onCreate and handed to ScaleBitmapTask as its target.
     */
    ImageView sourceImage;

}
