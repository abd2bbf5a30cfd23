/*
 * Supplies DiffUtil with a ChannelModel comparison in which both checks return false for every
 * pair, so each old item counts as a different item from each new one.
 */
package mobi.calrono.app.feedsV2;

import androidx.recyclerview.widget.DiffUtil;

import mobi.calrono.app.feedsV2.models.ChannelModel;

final class ChannelDiffCallback extends DiffUtil.ItemCallback<ChannelModel> {

        @Override
        public boolean areItemsTheSame(ChannelModel oldUser, ChannelModel newUser) {
            return false;
        }

        @Override
        public boolean areContentsTheSame(ChannelModel oldUser, ChannelModel newUser) {
            return false;
        }


}
