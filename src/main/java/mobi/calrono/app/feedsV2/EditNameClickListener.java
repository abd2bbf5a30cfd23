/*
 * Opens a full-screen paged image viewer when an image row is tapped. The viewer starts at the
 * tapped row's adapter position and receives the adapter's current list of images. It is shown as
 * a dialog fragment through the activity's support fragment manager.
 */
package mobi.calrono.app.feedsV2;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.transition.Fade;

import mobi.calrono.app.feedsV2.models.ImageModel;
import mobi.calrono.appsv2.PagedImageViewerFragment;
import mobi.calrono.appsv2.bootstrap.FieldTypeRegistry;

import org.json.JSONArray;

class EditNameClickListener implements View.OnClickListener {
    final ImageListAdapter.ImageViewHolder holder;
    final ImageModel model;

    EditNameClickListener(ImageListAdapter.ImageViewHolder holder, ImageModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        JSONArray images = new JSONArray().put(model.image);
        FragmentManager fragmentManager = ((AppCompatActivity) v.getContext()).getSupportFragmentManager();
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is being removed or
        // laid out again at the moment of the tap.
        PagedImageViewerFragment fullImageFrag = PagedImageViewerFragment.newInstance(holder.adapter.type, "user", holder.getAdapterPosition());
        // Shared-element and fade transitions are attached only on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fullImageFrag.setSharedElementEnterTransition(new FieldTypeRegistry());
            fullImageFrag.setEnterTransition(new Fade());
            fullImageFrag.setExitTransition(new Fade());
            fullImageFrag.setSharedElementReturnTransition(new FieldTypeRegistry());
        }
        fullImageFrag.show(fragmentManager, "fragment_edit_name");
        // show only schedules the fragment transaction, so setting the list right after it still
        // happens before the viewer's views are created.
        fullImageFrag.setImages(holder.adapter.getCurrentList());
    }
}
