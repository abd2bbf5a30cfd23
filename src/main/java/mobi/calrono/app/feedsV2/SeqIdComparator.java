package mobi.calrono.app.feedsV2;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

import mobi.calrono.app.feedsV2.models.BaseFeedsModel;

/**
 * t2 is passed before t1, so the order is the reverse of what ComparisonsKt.a gives for seq ids. Both items
 * must be BaseFeedsModel, or the cast throws.
 */
public final class SeqIdComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((BaseFeedsModel) t2).getSeq_id(), ((BaseFeedsModel) t1).getSeq_id());
    }
}
