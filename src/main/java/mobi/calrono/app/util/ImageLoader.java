package mobi.calrono.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images by URL (or content/file URI text) into ImageViews and targets through Picasso.
 * Thumbnails are resized to a square of the named size (px) and cropped to the centre; an empty URL
 * loads nothing (the view is cleared).
 */
public class ImageLoader {

    private static final int TINY = 64;
    private static final int SMALL = 128;
    private static final int THUMBNAIL = 192;
    private static final int MEDIUM = 256;
    private static final int LARGE = 512;
    private static final int MEDIUM_IMAGE = 800;
    /** Longest side decodeSampledBitmap aims for. */
    private static final int MAX_DECODE = 1240;

    private static Picasso picasso(Context context) {
        try {
            return Picasso.get();
        } catch (IllegalStateException e) {
            // No Picasso provider ran (no context yet): build the instance from this context.
            synchronized (ImageLoader.class) {
                Picasso built = new Picasso.Builder(context.getApplicationContext()).build();
                try {
                    Picasso.setSingletonInstance(built);
                    return built;
                } catch (IllegalStateException alreadySet) {
                    built.shutdown();
                    return Picasso.get();
                }
            }
        }
    }

    private static RequestCreator request(Context context, String url) {
        return picasso(context).load(url == null || url.trim().isEmpty() ? null : url);
    }

    private static RequestCreator square(ImageView view, String url, int size) {
        RequestCreator creator = request(view.getContext(), url);
        if (url != null && !url.trim().isEmpty()) {
            creator = creator.resize(size, size).centerCrop();
        }
        return creator;
    }

    public static void loadImage(String url, ImageView imageView) {
        request(imageView.getContext(), url).into(imageView);
    }

    /** Loads the image scaled down to fit the view (cover pictures). */
    public static void loadCoverImage(String url, ImageView imageView) {
        RequestCreator creator = request(imageView.getContext(), url);
        if (url != null && !url.trim().isEmpty()) {
            creator = creator.fit().centerCrop();
        }
        creator.into(imageView);
    }

    public static void loadImageWithSize(String url, ImageView imageView, int size) {
        square(imageView, url, size).into(imageView);
    }

    public static void loadTinyThumbnail(String url, ImageView imageView) {
        square(imageView, url, TINY).into(imageView);
    }

    public static void loadTinyThumbnailWithCallback(String url, ImageView imageView, Callback callback) {
        square(imageView, url, TINY).into(imageView, callback);
    }

    public static void loadSmallThumbnail(String url, ImageView imageView) {
        square(imageView, url, SMALL).into(imageView);
    }

    public static void loadSmallImageWithCallback(String url, ImageView imageView, Callback callback) {
        square(imageView, url, SMALL).into(imageView, callback);
    }

    public static void loadThumbnailWithCallback(String url, ImageView imageView, Callback callback) {
        square(imageView, url, THUMBNAIL).into(imageView, callback);
    }

    public static void loadMediumThumbnailWithCallback(String url, ImageView imageView, Callback callback) {
        square(imageView, url, MEDIUM).into(imageView, callback);
    }

    public static void loadLargeThumbnailWithCallback(String url, ImageView imageView, Callback callback) {
        square(imageView, url, LARGE).into(imageView, callback);
    }

    /** Loads the whole image, scaled down to at most MEDIUM_IMAGE px on its longer side. */
    public static void loadMediumImage(String url, ImageView imageView) {
        medium(imageView, url).into(imageView);
    }

    public static void loadMediumImageWithCallback(String url, ImageView imageView, Callback callback) {
        medium(imageView, url).into(imageView, callback);
    }

    private static RequestCreator medium(ImageView view, String url) {
        RequestCreator creator = request(view.getContext(), url);
        if (url != null && !url.trim().isEmpty()) {
            creator = creator.resize(MEDIUM_IMAGE, MEDIUM_IMAGE).centerInside().onlyScaleDown();
        }
        return creator;
    }

    /** Loads the bitmap into target; the view only gives the context. */
    public static void loadImageWithTarget(String url, ImageView imageView, Target target) {
        request(imageView.getContext(), url).into(target);
    }

    /** Loads the bitmap into target (the shared Picasso instance must exist). */
    public static void loadImageIntoTarget(String url, Target target) {
        Picasso.get().load(url == null || url.trim().isEmpty() ? null : url).into(target);
    }

    /**
     * Decodes the image at uri, sampled down by powers of two while its longer side is above
     * MAX_DECODE px. Returns null when it cannot be read.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
