/*
 * Adds a grey subtitle color and a calrono_title title color to the base palette; its titleColor
 * hides BaseTheme's field of the same name, which deriveColors fills.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

public class TitleTheme extends BaseTheme {

    public int subtitleColor;
    public int titleColor;

    public TitleTheme(Context context) {
        super(context);
    }

    @Override
    public void initColors() {
        super.initColors();
        subtitleColor = ContextCompat.getColor(context,R.color.grey_text_clr);
        titleColor = ContextCompat.getColor(context,R.color.calrono_title);
    }
}
