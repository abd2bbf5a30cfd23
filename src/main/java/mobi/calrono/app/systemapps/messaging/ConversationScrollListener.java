/*
 * Loads older conversation history when the user scrolls up until the first message is visible.
 */
package mobi.calrono.app.systemapps.messaging;

import androidx.recyclerview.widget.RecyclerView;

class ConversationScrollListener extends RecyclerView.OnScrollListener {
   final DetailedConversation conversation;
    ConversationScrollListener(DetailedConversation conversation) {
        this.conversation = conversation;
    }
    @Override
    public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0) //indicates upward scroll
        {
            int firstPos = conversation.layoutManager.findFirstVisibleItemPosition();
            // canLoadMore is cleared before fetching, so further upward scroll events start no
            // second fetch until it is set true again.
            if (firstPos == 0 && conversation.canLoadMore && !conversation.historyExhausted) {
                conversation.canLoadMore = false;
               conversation.fetchHistory(true);
            }
        }
    }
}
