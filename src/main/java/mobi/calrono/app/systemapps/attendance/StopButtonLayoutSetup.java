/*
 * Sizes the stop slider from measured widths, so it runs only after the stop button has been laid
 * out. The centre view gets mapLeftPadding minus the button text width, and maxOffset is the tail
 * width plus that. The touch layout and right arrow are parked at -maxOffset. travelWidth,
 * availableWidth and percentStep are then derived.
 */
package mobi.calrono.app.systemapps.attendance;

import android.widget.LinearLayout;

class StopButtonLayoutSetup implements Runnable {
    final StopButtonSlider slider;

    StopButtonLayoutSetup(StopButtonSlider slider) {
        this.slider = slider;
    }

    @Override
    public void run() {
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) this.slider.centerView.getLayoutParams();
        params1.width = (int) (this.slider.activity.mapLeftPadding - this.slider.stopButtonText.getWidth());
        this.slider.centerView.setLayoutParams(params1);
        this.slider.maxOffset = this.slider.tailView.getWidth() + this.slider.centerView.getLayoutParams().width;
        this.slider.setTranslation(this.slider.touchLayout, -this.slider.maxOffset);
        this.slider.setTranslation(this.slider.stopPage.rightArrow, -this.slider.maxOffset);
        this.slider.travelWidth = this.slider.stopButtonText.getWidth() + this.slider.maxOffset;
        this.slider.availableWidth = this.slider.activity.displayMetrics.widthPixels - this.slider.stopButtonText.getWidth();
        // Example: on a 1080 px screen with 200 px text, availableWidth is 880 and percentStep is
        // 8.8.
        this.slider.percentStep = this.slider.availableWidth / 100f;
    }
}
