/*
 * Gives typed access to the dashboard's views: two view pagers, the left and right navigation
 * images, an empty-state image, a bottom label view and a frame. A subclass fills them once
 * through the protected constructor.
 */
package mobi.calrono.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import mobi.calrono.app.feeds.NonSwipeableViewPager;

abstract public class DashboardBinding extends ViewDataBinding {
    @NonNull
    public final ViewPager folderPager;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final View labelBottom;

    @NonNull
    public final ImageView leftNav;

    @NonNull
    public final ImageView rightNav;

    @NonNull
    public final FrameLayout slideFrame;

    @NonNull
    public final NonSwipeableViewPager viewPager;

    /**
     * Arguments arrive in a different order from the field declarations; a subclass must pass them
     * in this parameter order.
     */
    protected DashboardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPager folderPager, View labelBottom, NonSwipeableViewPager viewPager, ImageView emptyImage
        , ImageView leftNav, ImageView rightNav, FrameLayout slideFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.folderPager = folderPager;
        this.labelBottom = labelBottom;
        this.viewPager = viewPager;
        this.emptyImage = emptyImage;
        this.leftNav = leftNav;
        this.rightNav = rightNav;
        this.slideFrame = slideFrame;
    }
}
