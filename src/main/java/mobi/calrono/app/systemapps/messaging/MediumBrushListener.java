/*
 * Selects the medium brush: it clears any transfer mode, sets a stroke width of 10, and moves the
 * highlight from the previous size button to the medium button.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

class MediumBrushListener implements View.OnClickListener {
    final FreeDrawFragment fragment;
    MediumBrushListener(FreeDrawFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.paint.setXfermode(null);
        fragment.paint.setStrokeWidth(10f);
        // Must run before brushSize changes, because it recolors the button named by the old
        // value.
        fragment.resetBrushHighlight();
        fragment.mediumButton.setColorFilter(fragment.colors[fragment.selectedColor]);
        fragment.brushSize = "medium";
    }
}
