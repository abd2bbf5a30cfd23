/*
 * Keeps the tabs and the scanner in step with the pager. Each page selection restyles the tabs for
 * the new position, then resumes scanning on page 0 and pauses the barcode view on any other page,
 * so scanning is active only while the first page is selected.
 */
package mobi.calrono.app;

import androidx.viewpager.widget.ViewPager;

import mobi.calrono.appsv2.tabfonts.TabStyler;

class WebLoginSessionsPageListener implements ViewPager.OnPageChangeListener {

    final WebLoginSessionsActivity activity;

    WebLoginSessionsPageListener(WebLoginSessionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        TabStyler.styleTabs(activity.tabLayout, position, activity.theme);

        if (position == 0) {
            activity.scannerFragment.startScanning();
        } else {
            activity.scannerFragment.barcodeView.pause();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /* Ignored */
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* Ignored */
    }
}
