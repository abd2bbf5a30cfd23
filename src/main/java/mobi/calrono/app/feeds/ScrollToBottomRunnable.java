package mobi.calrono.app.feeds;

class ScrollToBottomRunnable implements Runnable {

    final NewPost post;

    ScrollToBottomRunnable(NewPost post) {
        this.post = post;
    }

    @Override
    public void run() {
        // Scrolls postContainer to its own bottom coordinate.
        post.postContainer.scrollTo(0, post.postContainer.getBottom());
    }
}
