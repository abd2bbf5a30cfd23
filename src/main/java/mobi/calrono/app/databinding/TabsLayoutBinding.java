/*
 * Exposes typed references to the views of a tabbed screen layout: the app bar, the tab strip, the
 * view pager and the surrounding containers. projectMonitor and toolBar are held as plain View, so
 * callers that need a specific type must cast them. The subclass maps and supplies the views, and
 * no data variable is declared.
 */
package mobi.calrono.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView elevationView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View projectMonitor;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View toolBar;

  @NonNull
  public final ViewPager viewPager;

  protected TabsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, TextView elevationView, LinearLayout contentLayout,
      View projectMonitor, TabLayout tabLayout, View toolBar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.elevationView = elevationView;
    this.contentLayout = contentLayout;
    this.projectMonitor = projectMonitor;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }
}
