package mobi.calrono.app.misdashboard;

import androidx.viewpager.widget.ViewPager;

public final class DashboardPageChangeListener implements ViewPager.OnPageChangeListener {
   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public void onPageSelected(int position) {
      // Moves the dashboard pager to the selected position before notifying the fragment. Scroll
      // and state callbacks are ignored.
      ViewPager pager = this.fragment.getBinding().viewPager;
      pager.setCurrentItem(position);
      DashboardMisFragment.onPageChanged(this.fragment, position);
   }

   final DashboardMisFragment fragment;

   DashboardPageChangeListener(DashboardMisFragment fragment) {
      this.fragment = fragment;
   }
}
