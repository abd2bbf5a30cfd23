package mobi.calrono.app.feeds;

class ScrollToBottomRunnable implements Runnable {

    final NewPost post;

    ScrollToBottomRunnable(NewPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        // Scrolls postContainer so the bottom of its content is visible.
        int contentBottom = post.postContainer.getChildAt(0).getBottom() + post.postContainer.getPaddingBottom();
        post.postContainer.scrollTo(0, Math.max(0, contentBottom - post.postContainer.getHeight()));
    }
}
