/*
 * Shows one zoomable image full screen, inside a SwipeBackLayout that is dragged from the bottom
 * edge. The fields are package-visible so that the callbacks and listeners built in onCreateView
 * can read and change them. imageUrl and imageIndex must be set before the view is created,
 * because onCreateView uses them to load the image and to name the shared element.
 */
package mobi.calrono.app.feeds;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.base.SwipeBackLayout;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

public class ImageDetailFragment extends Fragment {
    public TouchImageView imageView;
    String imageUrl;
    public Bitmap bitmap;
    FullScreenImageDisply host;
    ProgressBar loader;
    int imageIndex;
    SwipeBackLayout swipeBackLayout;
    boolean hostFlag;
    float initialScale;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared-element transitions need API 21, so older devices show the image without the move
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionInflater inflater = TransitionInflater.from(getContext());
            Transition transition = inflater.inflateTransition(android.R.transition.move);
            setSharedElementEnterTransition(transition);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feed_full_screen_image, container, false);
        loader = (ProgressBar) rootView.findViewById(R.id.loader);
        swipeBackLayout = (SwipeBackLayout) rootView.findViewById(R.id.swipeBack);
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.BOTTOM);
        // The fragment must be hosted by FullScreenImageDisply, because this cast fails for any
        // other activity.
        host = (FullScreenImageDisply) getActivity();
        hostFlag = host.isLocal;
        imageView = (TouchImageView) rootView.findViewById(R.id.imageGallery1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Transition names are matched by string. For example, index 2 gives "image2", and the
            // launching view needs the same name for the pair to animate.
            imageView.setTransitionName("image" + imageIndex);
        }
        imageView.setEnabled(false);
        final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(this);
        BitmapLoadCallback bitmapLoadCallback = new BitmapLoadCallback(this);
        // Storing the bitmap callback as the view's tag keeps it reachable for as long as the view
        // lives.
        imageView.setTag(bitmapLoadCallback);
        // Invoice images load through a target callback that receives the bitmap. All other images
        // load straight into the view with a completion callback.
        if (host.isInvoice) {
            ImageLoader.loadImageWithTarget(imageUrl, imageView, bitmapLoadCallback);
        } else {
            ImageLoader.loadMediumImageWithCallback(imageUrl, imageView, imageLoadCallback);
        }
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackListener(this));
        imageView.setOnTouchImageViewListener(new ImageZoomListener(this));
        imageView.setOnDoubleTapListener(new DoubleTapZoomListener(this));
        return rootView;
    }
}
