package mobi.calrono.appsv2;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import mobi.calrono.appsv2.theme.BaseTheme;

/**
 * A ToolbarStyler that also sets the toolbar's title, subtitle and icons in the theme's colours,
 * for the screens that bind a toolbar once and then only change its texts.
 */
public class ToolbarBinder extends ToolbarStyler {

    public ToolbarBinder(Toolbar toolbar, BaseTheme theme) {
        super(toolbar, theme);
    }

    public void setTitle(CharSequence title) {
        setTitleStyled(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        setSubtitleStyled(subtitle);
    }

    public void setHomeIcon(Drawable icon) {
        setNavigationIconTinted(icon);
    }

    public void setOverflowIcon(Drawable icon) {
        if (getToolbar() != null && icon != null) {
            tintIcon(icon);
            getToolbar().setOverflowIcon(icon);
        }
    }

    public void setMenu(Menu menu) {
        tintMenuIcons(menu);
    }

    public void attachSearch(MenuItem searchItem) {
        styleSearchView(searchItem);
    }
}
