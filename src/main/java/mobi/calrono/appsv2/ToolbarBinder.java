package mobi.calrono.appsv2;

import androidx.appcompat.widget.Toolbar;

import mobi.calrono.appsv2.theme.BaseTheme;

/**
 * The toolbar helper of the screens that bind their toolbar once and then only change its texts
 * and icons (titles, subtitles, home icon, menus), all in the theme's colours.
 */
public class ToolbarBinder extends ToolbarStyler {

    public ToolbarBinder(Toolbar toolbar, BaseTheme theme) {
        super(toolbar, theme);
    }
}
