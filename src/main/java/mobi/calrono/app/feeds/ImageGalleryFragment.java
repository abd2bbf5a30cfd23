/*
 * Shows one drawable resource in a fragment page. imageResId must be set before the view is
 * created, because onCreateView reads it once to fill the ImageView, and later changes do not
 * update the shown image.
 */
package mobi.calrono.app.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.svasa.R;

public class ImageGalleryFragment extends Fragment {

    public int imageResId;
    ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_fragment, container,false);
        imageView = (ImageView) view.findViewById(R.id.imageGallery1);
        imageView.setImageResource(imageResId);
        return view;
    }
}
