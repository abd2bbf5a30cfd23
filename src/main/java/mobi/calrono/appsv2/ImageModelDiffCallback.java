/*
 * Compares image models for a paged list by reporting every pair as different items with different
 * contents, so no old item is ever matched to a new one.
 */
package mobi.calrono.appsv2;

import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.ImageModel;

final class ImageModelDiffCallback extends DiffUtil.ItemCallback<ImageModel> {


    @Override
    public boolean areItemsTheSame(ImageModel oldPost, ImageModel newPost) {
        return false;
    }

    @Override
    public boolean areContentsTheSame(ImageModel oldPost, ImageModel newPost) {
        return false;
    }
}
