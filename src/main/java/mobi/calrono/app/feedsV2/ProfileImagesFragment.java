/*
 * Shows a profile's images in a two-column grid. The owner id and type come from the arguments set
 * by newInstance and build the payload for a fragment-scoped view model, whose paged image list
 * feeds the adapter. EmptyViewObserver shows the empty view whenever the adapter ends up with
 * nothing after an insert or removal.
 */
package mobi.calrono.app.feedsV2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import mobi.calrono.app.svasa.R;

public class ProfileImagesFragment extends Fragment {
    RecyclerView imageList;
    View rootView;
    View emptyView;

    String type, ownerId;

    /**
     * With no arguments, ownerId and type stay null and the payload is built from nulls.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            ownerId = args.getString("_id");
            type = args.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so later calls skip setup and do not add a second
        // observer or adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.profile_images_fragment, null, false);
            emptyView = rootView.findViewById(R.id.empty);
            readArguments();

            // The factory is used only when this fragment has no ImageListViewModel yet; one that
            // already exists is returned unchanged.
            ImageListViewModel imageListViewModel = ViewModelProviders.of(
                    this,
                    new ProfileViewModelFactory(new ApiPayload(ownerId, type))
            ).get(ImageListViewModel.class);

            imageList = rootView.findViewById(R.id.imageList);
            imageList.setLayoutManager(new GridLayoutManager(getContext(), 2));

            imageList.setHasFixedSize(true);
            imageList.setItemViewCacheSize(20);
            imageList.setDrawingCacheEnabled(true);


            ImageListAdapter imageListAdapter = new ImageListAdapter();
            imageListAdapter.setType(ownerId);
            imageList.setAdapter(imageListAdapter);

            // Observing with the fragment as lifecycle owner stops updates once it is destroyed;
            // each new paged list goes straight to submitList.
            imageListViewModel.images.observe(this, imageListAdapter::submitList);
            imageListAdapter.registerAdapterDataObserver(new EmptyViewObserver(this, imageListAdapter));
        }
        return rootView;
    }

    public static ProfileImagesFragment newInstance(String ownerId, String type) {
        Bundle args = new Bundle();
        // These keys must match the ones read in readArguments.
        args.putString("_id", ownerId);
        args.putString("type", type);

        ProfileImagesFragment fragment = new ProfileImagesFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
