/*
 * Selects the thick brush: it clears any transfer mode, sets a stroke width of 15, and moves the
 * highlight from the previous size button to the thick button.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

class ThickBrushListener implements View.OnClickListener {
    final FreeDrawFragment fragment;
    ThickBrushListener(FreeDrawFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.paint.setXfermode(null);
        fragment.paint.setStrokeWidth(15f);
        // Must run before brushSize changes, because it recolors the button named by the old
        // value.
        fragment.resetBrushHighlight();
        fragment.thickButton.setColorFilter(fragment.colors[fragment.selectedColor]);
        fragment.brushSize = "thick";
    }
}
