/*
 * Selects the thin brush: it clears any transfer mode, restores the default stroke width of 7, and
 * moves the highlight from the previous size button to the thin button.
 */
package mobi.calrono.app.systemapps.messaging;

import android.view.View;

class ThinBrushListener implements View.OnClickListener {
    final FreeDrawFragment fragment;
    ThinBrushListener(FreeDrawFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.paint.setXfermode(null);
        fragment.paint.setStrokeWidth(7f);
        // Must run before brushSize changes, because it recolors the button named by the old
        // value.
        fragment.resetBrushHighlight();
        fragment.thinButton.setColorFilter(fragment.colors[fragment.selectedColor]);
        fragment.brushSize = "thin";
    }
}
