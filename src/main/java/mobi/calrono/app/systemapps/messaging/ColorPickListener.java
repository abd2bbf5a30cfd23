/*
 * Click handler for a palette swatch: it reads the swatch's color index from its tag and applies
 * that color to the paint, the conversation's color icon, the selection ring and the active
 * brush-size button.
 */
package mobi.calrono.app.systemapps.messaging;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

class ColorPickListener implements View.OnClickListener {
    final FreeDrawFragment fragment;
    final Drawable selectedBackground;
    ColorPickListener(FreeDrawFragment fragment, Drawable selectedBackground) {
        this.fragment = fragment;
        this.selectedBackground = selectedBackground;
    }
    @Override
    public void onClick(View view) {
        // The tag is the Integer index i set in buildColorPalette, so unboxing it gives a valid
        // index into fragment.colors.
        fragment.selectedColor = (int) view.getTag();
        if (fragment.hasTitleBar) {
            fragment.conversation.selectedColorIcon.setColorFilter(fragment.colors[fragment.selectedColor]);
        }
        fragment.paint.setColor(fragment.colors[fragment.selectedColor]);
        // Matches buildColorPalette, which only sets selectedView on API 16 and up: the old swatch
        // loses its grey ring and the tapped swatch gains it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            fragment.selectedView.setBackground(null);
            view.setBackground(selectedBackground);
            fragment.selectedView = view;
        }
        // Only the button of the current brushSize is recolored; the other size buttons are left
        // as they are.
        switch(fragment.brushSize) {
            case "thin":
                fragment.thinButton.setColorFilter(fragment.colors[fragment.selectedColor]);
                break;
            case "medium":
                fragment.mediumButton.setColorFilter(fragment.colors[fragment.selectedColor]);
                break;
            case "thick":
                fragment.thickButton.setColorFilter(fragment.colors[fragment.selectedColor]);
                break;
        }
    }
}
