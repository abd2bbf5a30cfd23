/*
 * Sets a white palette with a teal accent and a black cursor in initColors, then, in its own
 * constructor after BaseTheme's has finished, adds orange, purple, blue and several white colors.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;

import mobi.calrono.app.svasa.R;

public class InventoryTheme extends BaseTheme {

    public InventoryTheme(Context context) {
        super(context);
        // Assigned after super returns, so these fields are still 0 while BaseTheme's constructor
        // runs initColors and deriveColors.
        orangeColor = context.getResources().getColor(R.color.inventory_orange);
        purpleColor = context.getResources().getColor(R.color.inventory_purple);
        labelWhite = Color.parseColor("#ffffff");
        valueWhite =  Color.parseColor("#ffffff");
        cardWhite =  Color.parseColor("#ffffff");
        chipWhite = Color.parseColor("#ffffff");
        blueColor = Color.parseColor("#1e93f9");
    }

    public int orangeColor;
    public int purpleColor;
    public int labelWhite;
    public int valueWhite;
    public int cardWhite;
    public int chipWhite;
    public int blueColor;

    private void applyCursorColors() {
        backgroundColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#707070");
        primaryColor = Color.parseColor("#323232");
        accentColor = Color.parseColor("#20bec6");
        cursorRes = R.drawable.black_cursor;
    }

    @Override
    public void initColors() {
        super.initColors();
        applyCursorColors();
    }

}
