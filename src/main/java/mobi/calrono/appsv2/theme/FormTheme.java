/*
 * Provides one light palette for form screens: field backgrounds, labels, input and hint text,
 * strokes, an overlay, and cursor and clear-icon drawables. initColors sets the form-specific
 * colors, calls applyFormColors to replace the base palette, then fills the many alias fields by
 * copying from those results, so the order of these three steps matters. Unlike the other themes
 * here it does not call super.initColors, so iconColor and tabTextColor are never assigned and
 * stay 0.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

public class FormTheme extends BaseTheme {

    public int fieldBgColor; //bg of form
    public int fieldFocusBgColor; //the edittext pressed color/ bg of focused edittexts
    public int inputColor; //text typed in
    public int labelColor; //the labels
    public int inputHintColor; //hint colors for some edittexts
    public int disabledColor;
    public int underlineColor;
    public int errorTextColor;
    public int shadowColor;
    public int iconTintColor;
    public int surfaceColor2;
    public int buttonColor;
    public int inputTextColor;
    public int strokeColor;
    public int overlayColor;
    /**
     * A drawable resource id, not a color; it is copied into clearIcon and clearIconRes.
     */
    public int cancelIconRes;
    public int cursorDrawable;
    public int fieldBackground;
    public int subFieldBackground;
    public int dividerColor;
    public int primaryText;
    public int secondaryText;
    public int headerColor;
    public int headerBackgroundColor;
    public int headerTextColor;
    public int titleTextColor;
    public int labelTextColor;
    public int valueColor;
    public int infoTextColor;
    public int hintTextColor;
    public int commentTextColor;
    public int lineColor;
    public int listColor;
    public int itemBackground;
    public int itemBackgroundColor;
    public int subItemBackground;
    public int subItemBackgroundColor;
    public int subFieldBackgroundColor;
    public int clearIcon;
    public int clearIconRes;

    public FormTheme(Context context) {
        super(context);
    }

    /**
     * Writes inherited base fields directly (backgroundColor, accentColor, cursorRes and others),
     * so BaseTheme.deriveColors, which runs after initColors in the constructor, copies these
     * values into the toolbar and text fields.
     */
    private void applyFormColors() {
        backgroundColor = Color.parseColor("#ffffff");
        textColor = Color.parseColor("#707070");
        primaryColor = Color.parseColor("#000000");
        surfaceColor = Color.parseColor("#ffffff");
        accentColor = Color.parseColor("#1e88e5");
        iconTintColor = Color.parseColor("#ffffff");
        inputTextColor = Color.parseColor("#323232");
        // Alpha 0x60 (96 of 255, about 38%) makes the shadow translucent.
        shadowColor = Color.parseColor("#605F7079");
        errorTextColor = Color.parseColor("#323232");
        strokeColor = Color.parseColor("#d5d5d5");
        buttonColor = Color.parseColor("#ffffff");
        surfaceColor2 = Color.parseColor("#f9f9fb");
        // Alpha 0x50 (80 of 255, about 31%) lets the form show through the overlay.
        overlayColor = Color.parseColor("#50323232");
        cursorRes = R.drawable.black_cursor;
    }

    @Override
    public void initColors() {
        fieldBgColor = Color.parseColor("#ffffff");//bg
        fieldFocusBgColor = Color.parseColor("#f1f1f1");
        labelColor = ContextCompat.getColor(context, R.color.wf_field_lbl);
        inputColor = Color.parseColor("#000000");
        inputHintColor = Color.parseColor("#000000");
        disabledColor = Color.parseColor("#b0bec5");
        underlineColor = Color.parseColor("#cacaca");
        surfaceColor2 = Color.parseColor("#f9f9fb");
        cancelIconRes = R.drawable.ic_cancel_black_24dp;

        // Must run before the copies below, which read the cursorRes, strokeColor, inputTextColor,
        // textColor and primaryColor values it sets.
        applyFormColors();
        // Each alias is a one-time copy, so reassigning its source field later does not update it.
        cursorDrawable = cursorRes;
        fieldBackground = fieldBgColor;
        subFieldBackground = surfaceColor2;
        dividerColor = strokeColor;
        primaryText = inputTextColor;
        secondaryText = textColor;
        headerColor = surfaceColor2;
        headerBackgroundColor = surfaceColor2;
        headerTextColor = inputTextColor;
        titleTextColor = primaryColor;
        labelTextColor = labelColor;
        valueColor = inputTextColor;
        infoTextColor = textColor;
        hintTextColor = textColor;
        commentTextColor = inputTextColor;
        lineColor = strokeColor;
        listColor = backgroundColor;
        itemBackground = fieldBgColor;
        itemBackgroundColor = fieldBgColor;
        subItemBackground = surfaceColor2;
        subItemBackgroundColor = surfaceColor2;
        subFieldBackgroundColor = surfaceColor2;
        clearIcon = cancelIconRes;
        clearIconRes = cancelIconRes;
    }
}
