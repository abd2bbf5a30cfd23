/*
 * Adds a white card color and a header title and subtitle color to the base palette, set in
 * initColors after the base defaults while the BaseTheme constructor runs.
 */
package mobi.calrono.appsv2.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import mobi.calrono.app.svasa.R;

public class HeaderTheme extends BaseTheme {

    public int headerTitleColor;
    public int headerSubColor;
    public int cardColor;
    public HeaderTheme(Context context) {
        super(context);
    }

    @Override
    public void initColors() {
        super.initColors();
        cardColor = ContextCompat.getColor(context,R.color.pure_white);
        headerTitleColor = ContextCompat.getColor(context,R.color.calrono_title);
        headerSubColor =  ContextCompat.getColor(context,R.color.grey_text_clr);
    }
}
