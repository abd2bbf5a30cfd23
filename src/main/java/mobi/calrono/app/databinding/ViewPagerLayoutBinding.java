/*
 * Holds typed references to a pager screen's container, toolbar and ViewPager, which the subclass
 * maps and supplies; no data variable is declared. toolBar is a plain View, so a specific toolbar
 * type needs a cast.
 */
package mobi.calrono.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ViewPagerLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final View toolBar;

  @NonNull
  public final ViewPager viewPager;

  protected ViewPagerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutContainer, View toolBar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContainer = layoutContainer;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }
}
