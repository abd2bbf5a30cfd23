/*
 * Shows a full-screen dialog holding a horizontal paged list of images that snaps to one image at
 * a time, opened at a given position. newInstance stores the item id, type and start position as
 * arguments, and setImages supplies the PagedList. onCreateView reads the arguments, submits the
 * list to the adapter and scrolls to the position. The list has to be set before the view is
 * created, because it is submitted only there.
 */
package mobi.calrono.appsv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import androidx.paging.PagedList;

import mobi.calrono.app.feedsV2.models.ImageModel;
import mobi.calrono.app.svasa.R;

public class PagedImageViewerFragment extends DialogFragment {
    RecyclerView recycler;
    PagedImageAdapter adapter;
    private int position;
    private PagedList<ImageModel> images;
    String itemId;
    String type;

    public static PagedImageViewerFragment newInstance(String itemId, String type, int position) {
        PagedImageViewerFragment fragment = new PagedImageViewerFragment();
        Bundle args = new Bundle();
        args.putString("_id", itemId);
        args.putString("type", type);
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments the fields keep their values; a missing pos gives 0.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getString("_id");
            type = args.getString("type");
            position = args.getInt("pos", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, used here with the full-screen theme.
        setStyle(0, R.style.FullScreenDialogStyle);
        adapter = new PagedImageAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_paged_image_viewer, container);
        recycler = view.findViewById(R.id.recycler);

        readArguments();


        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Keeps up to 100 off-screen item views cached instead of binding them again.
        recycler.setItemViewCacheSize(100);
        recycler.setDrawingCacheEnabled(true);

        recycler.setAdapter(adapter);
        // Snaps the horizontal list to one image at a time
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recycler);

        adapter.submitList(images);


        // Scrolls with animation from the first page to the start position.
        recycler.smoothScrollToPosition(position);


        ((ImageView) view.findViewById(R.id.close)).setOnClickListener((v) -> dismiss());

        return view;
    }


    public void setImages(PagedList<ImageModel> images) {
        this.images = images;
    }


}
