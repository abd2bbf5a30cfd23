package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.p;

import mobi.calrono.app.feedsV2.models.Owner;

/**
 * Both methods always return false, so no two owners ever compare equal.
 */
final class OwnerDiffCallback2 extends p.c_2<Owner> {
    @Override
    public boolean a(Owner oldItem, Owner newItem) {
        return false;
    }

    @Override
    public boolean b(Owner oldItem, Owner newItem) {

        return false;
    }
}
