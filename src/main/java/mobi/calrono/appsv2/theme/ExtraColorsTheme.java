package mobi.calrono.appsv2.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

//Adds title and content colors to the base colors.
public class ExtraColorsTheme extends BaseTheme {

    public int subtitleColor;
    public int titleColor;
    public int transparentTitleColor;
    public int contentColor;
    /** Text of a notice that an action is not allowed here (the attendance start page). */
    public int restrictedTextColor;

    public ExtraColorsTheme(Context context) {
        super(context);
    }

    /**
     * Base colors are set first, then title and content colors. These fields have no initializers,
     * so the values set here during super() are kept.
     */
    @Override
    public void initColors() {
        super.initColors();
        subtitleColor = ContextCompat.getColor(context,R.color.grey_text_clr);
        contentColor = ContextCompat.getColor(context,R.color.pure_white);
        titleColor = ContextCompat.getColor(context,R.color.calrono_title);
        transparentTitleColor =  ContextCompat.getColor(context,R.color.transparent_calrono_title);
        restrictedTextColor = ContextCompat.getColor(context, R.color.attnd_restricted_text);
    }
}
