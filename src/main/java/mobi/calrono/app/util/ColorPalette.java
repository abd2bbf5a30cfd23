/*
 * Hands out ten light fill colours by index, wrapping around past the end.
 */
package mobi.calrono.app.util;

import android.graphics.Color;

public class ColorPalette {
    private int[] palette = new int[]{
            Color.parseColor("#FFCDD2"),
            Color.parseColor("#E1BEE7"),
            Color.parseColor("#C5CAE9"),
            Color.parseColor("#BBDEFB"),
            Color.parseColor("#B2DFDB"),
            Color.parseColor("#DCEDC8"),
            Color.parseColor("#FFECB3"),
            Color.parseColor("#FFE0B2"),
            Color.parseColor("#D7CCC8"),
            Color.parseColor("#CFD8DC"),
    };

    public int getColor(int index) {
        // Index 12 maps to entry 2. Java's % keeps the sign, so the index must be non-negative.
        return palette[index % palette.length];
    }
}
