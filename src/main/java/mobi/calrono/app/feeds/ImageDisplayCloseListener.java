/*
 * Closes the full-screen image screen on click, first setting result code 1 with an empty intent
 * so the caller receives a result.
 */
package mobi.calrono.app.feeds;

import android.content.Intent;
import android.view.View;

class ImageDisplayCloseListener implements View.OnClickListener {

    final FullScreenImageDisply imageDisplay;

    ImageDisplayCloseListener(FullScreenImageDisply imageDisplay) {
        this.imageDisplay = imageDisplay;
    }


    @Override
    public void onClick(View v) {
        imageDisplay.setResult(1, new Intent());
        imageDisplay.finish();
    }
}
