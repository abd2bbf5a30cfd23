/*
 * Click handler that moves the fragment's folder pager back one page. On page 0 it does nothing,
 * so the index never drops below zero.
 */
package mobi.calrono.app.misdashboard;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

final class PreviousFolderClickListener implements View.OnClickListener {
   PreviousFolderClickListener(DashboardMisFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      ViewPager pager = this.fragment.getBinding().folderPager;
      int currentItem = pager.getCurrentItem();
      if(currentItem != 0) {
         pager = this.fragment.getBinding().folderPager;
         pager.setCurrentItem(currentItem - 1);
      }

   }

   final DashboardMisFragment fragment;
}
