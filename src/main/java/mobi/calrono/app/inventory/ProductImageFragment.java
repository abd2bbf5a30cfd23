/*
 * Shows one product image page inside the detail pager. The creator must call setImageUrl,
 * setTransitionName, setPosition and setImages before the view is created, because onCreateView
 * and onViewCreated read them. A progress bar stays visible until ProductImageCallback reports
 * success or failure. Tapping the page opens FullScreenImageDisply with all the product's paths
 * and this page's index.
 */
package mobi.calrono.app.inventory;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.feeds.FullScreenImageDisply;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.ImageLoader;

import org.json.JSONArray;

// Single product image page in the detail pager; a tap opens the full-screen viewer
public class ProductImageFragment extends Fragment {
    ImageView imageView;
    TextView infoView;
    String imageUrl;
    String transitionName = "";
    View rootView;
    ProgressBar loader;
    int position;
    JSONArray images;

    public void setImages(JSONArray images){
        this.images = images;
    }

    public void openFullScreen(int position){
        // Does nothing when no image list was set. Otherwise the whole list goes over as a JSON
        // string, along with the index to open at.
        if(images != null){
            Intent intent = new Intent(getActivity(), FullScreenImageDisply.class);
            intent.putExtra("images",images.toString());
            intent.putExtra("position",position);
            startActivity(intent);
        }
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition changeTransform = (Transition) TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move);
            setSharedElementEnterTransition(changeTransform);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // A new view is inflated on every call, unlike ProductDetailFragment, so the image is
        // requested again whenever the pager recreates this page.
        rootView = inflater.inflate(R.layout.product_image_fragment,null,false);
        imageView = (ImageView) rootView.findViewById(R.id.image);
        loader = (ProgressBar) rootView.findViewById(R.id.loader);
        infoView = (TextView) rootView.findViewById(R.id.info);
        loader.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        ProductImageCallback callback = new ProductImageCallback(this);
        ImageLoader.loadLargeThumbnailWithCallback(imageUrl,imageView,callback);

        rootView.setOnClickListener(new OpenImageClickListener(this));

        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Set here rather than in the setter because imageView exists only once the view is
            // created.
            imageView.setTransitionName(transitionName);
        }
    }

    public void setTransitionName(String name){
        transitionName = name;
    }

    public void setImageUrl(String url){
        imageUrl = url;
    }
}
