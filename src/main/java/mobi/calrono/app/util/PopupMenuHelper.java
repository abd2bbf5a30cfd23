package mobi.calrono.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.PopupMenu;

/**
 * Builds popup menus anchored to a view; the caller inflates the items and shows the menu.
 */
public class PopupMenuHelper {

    private final Context context;
    private final View anchor;

    public PopupMenuHelper(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public PopupMenu showPopupMenu() {
        return new PopupMenu(context, anchor);
    }

    /** A popup menu that also shows its items' icons. */
    @SuppressLint("RestrictedApi")
    public PopupMenu showPopupMenuWithIcons() {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        Menu menu = popupMenu.getMenu();
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        return popupMenu;
    }
}
