package mobi.calrono.app.newfeeds;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * Both checks return false, so no old item ever matches a new one.
 */
final class FeedDiffCallback extends androidx.recyclerview.widget.p.c_2<BaseFeedsModel> {

    @Override
    public boolean a(BaseFeedsModel oldItem, BaseFeedsModel newItem) {
        return false;
    }

    @Override
    public boolean b(BaseFeedsModel oldItem, BaseFeedsModel newItem) {
        return false;

    }
}
