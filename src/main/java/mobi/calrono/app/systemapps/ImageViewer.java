package mobi.calrono.app.systemapps;

import android.content.Intent;
import android.os.Bundle;

import mobi.calrono.app.feeds.FullScreenImageDisply;

/**
 * The full-screen image pager (FullScreenImageDisply) opened from a file input page: the page's
 * files come as "file_list_arr" (a JSON array) and the tapped one as "grid_pos"; they are handed
 * on as the pager's "images" and "position".
 */
public class ImageViewer extends FullScreenImageDisply {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra("images")) {
            intent.putExtra("images", intent.getStringExtra("file_list_arr"));
            intent.putExtra("position", intent.getIntExtra("grid_pos", 0));
        }
        super.onCreate(savedInstanceState);
    }
}
