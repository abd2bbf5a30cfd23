/*
 * Click handler that moves the fragment's folder pager forward one page and does nothing on the
 * last page. It needs the slide pager adapter for the page count and throws NullPointerException
 * if there is none.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

final class NextFolderClickListener implements View.OnClickListener {
   NextFolderClickListener(DashboardMisFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      ViewPager pager = this.fragment.getBinding().folderPager;
      int currentItem = pager.getCurrentItem();
      DashboardMisFragment.SlidePagerAdapter pagerAdapter = this.fragment.getSlidePagerAdapter();
      if(pagerAdapter == null) {
         throw new NullPointerException();
      }

      // Example: with 3 pages, item 2 is the last, so only items 0 and 1 move forward.
      if(currentItem < pagerAdapter.getCount() - 1) {
         pager = this.fragment.getBinding().folderPager;
         pager.setCurrentItem(currentItem + 1);
      }

   }

   final DashboardMisFragment fragment;
}
