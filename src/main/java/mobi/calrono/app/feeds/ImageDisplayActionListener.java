/*
 * Sends each click to the full-screen image screen's connectAndPrint method and keeps no state of
 * its own.
 */
package mobi.calrono.app.feeds;

import android.view.View;

class ImageDisplayActionListener implements View.OnClickListener {

    final FullScreenImageDisply imageDisplay;

    ImageDisplayActionListener(FullScreenImageDisply imageDisplay) {
       this.imageDisplay = imageDisplay;
    }


    @Override
    public void onClick(View v) {
        imageDisplay.connectAndPrint();
    }
}
