/*
 * Row holder that shows leave data as swipeable pages, with a row of dots below them marking the
 * current page. The constructor builds a balance page, and a top-takers page when pageCount
 * exceeds 1, hands them to a LeavePagerAdapter and works out the dot size. bind then gives each
 * page its data by list position, creates the dots the first time and highlights the pager's
 * current page. updateIndicatorColors finds dots by their Integer tag, so it relies on bind having
 * added them with tags 0 to pageCount-1. Binding the balance data also tells the landing fragment
 * whether compensatory-off actions apply.
 */
package mobi.calrono.app.leavemanagement;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.calrono.app.leavemanagement.Activity.LeaveLandingActivity;
import mobi.calrono.app.leavemanagement.Fragment.BaseLeaveFragment;
import mobi.calrono.app.leavemanagement.Fragment.LeaveBalanceFragment;
import mobi.calrono.app.leavemanagement.adapter.LeavePagerAdapter;
import mobi.calrono.app.leavemanagement.model.BaseData;
import mobi.calrono.app.leavemanagement.model.LeaveBalanceObj;
import mobi.calrono.app.leavemanagement.model.ViewPagerItem;
import mobi.calrono.app.svasa.R;

class AssignFragment extends BaseLeaveViewHolder {


    public ViewPager viewPager;

    private LeaveLandingActivity activity;
    /**
     * Both are set from the pager's current item in bind.
     */
    int currentPage, currentItem;
    private LinearLayout indicatorLayout;
    /**
     * Fixed at construction. It decides whether the second page and the dots exist, and whether
     * bind reads data index 1.
     */
    private int pageCount;
    private LinearLayout.LayoutParams indicatorLayoutParams;
    private int indicatorSize, indicatorMargin;
    private DisplayMetrics displayMetrics;
    public LeavePagerAdapter pagerAdapter;
    ArrayList<BaseLeaveFragment> fragments = new ArrayList<>();
    LeaveBalanceFragment balanceFragment;
    TopLeaveTakersFragment topTakersFragment;

    public AssignFragment(View itemView, LeaveLandingActivity activity, int pageCount) {
        super(itemView);

        viewPager = itemView.findViewById(R.id.graphContainer);
        this.activity = activity;
        pagerAdapter = new LeavePagerAdapter(activity.getSupportFragmentManager());
        this.pageCount = pageCount;

        //create the fragments
        balanceFragment = new LeaveBalanceFragment();
        fragments.add(balanceFragment);

        // With one page, topTakersFragment stays null; bind checks the same condition before using
        // it.
        if (pageCount > 1) {
            topTakersFragment = new TopLeaveTakersFragment();
            fragments.add(topTakersFragment);
        }

        // Pages within two positions of the current one stay alive, so with at most two pages
        // neither fragment is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        indicatorLayout = itemView.findViewById(R.id.pageIndicatorLayout);
        viewPager.addOnPageChangeListener(new LeavePageChangeListener(this, pageCount));
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        displayMetrics = activity.getResources().getDisplayMetrics();
        // A 5dp dot with 2dp side margins, converted to pixels: at density 2.0 that is 10px and
        // 4px. Weight 1 shares the row width between the dots.
        indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
        indicatorMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics);
        indicatorLayoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize, 1);
        indicatorLayoutParams.setMargins(indicatorMargin, 0, indicatorMargin, 0);


        itemView.setBackgroundDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.white_background));

    }

    /**
     * Static forwarder that recolors the dots of the given holder.
     */
    static void updateIndicators(AssignFragment holder, int lastIndex, int nextIndex) {
        holder.updateIndicatorColors(lastIndex, nextIndex);
    }

    /**
     * The dot tagged nextIndex gets the active drawable and the dot tagged lastIndex turns grey.
     * Example: (0, 1) greys dot 0 and highlights dot 1. When both indexes are equal, the dot is
     * first set grey and then active, so it ends highlighted.
     */
    void updateIndicatorColors(int lastIndex, int nextIndex) {

        View last = getItemView().findViewWithTag(nextIndex);
        View next = getItemView().findViewWithTag(lastIndex);

        Drawable inActiveKIndicator = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.inactive_page_indicator_background);
        inActiveKIndicator.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.solid_grey), PorterDuff.Mode.SRC_IN);

        Drawable activeIndicator = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.active_page_indicator_background);
        activeIndicator.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.calrono_title), PorterDuff.Mode.SRC_IN);

        setBackgroundCompat(next, inActiveKIndicator);
        setBackgroundCompat(last, activeIndicator);
    }

    public void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists from API 16 (Jelly Bean); older devices need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }


    @Override
    public void bind(ArrayList<BaseData> data) {

        // data must hold at least one item, and index 0 must be a ViewPagerItem or the cast
        // throws. Only the type "leave_balance" fills the balance page.
        ViewPagerItem balanceItem = (ViewPagerItem) data.get(0);
        // A fixed-size list over an array copy of data, holding the same elements, so data2.get(i)
        // returns the same object as data.get(i).
        List<BaseData> data2 = Arrays.asList(data.toArray(new BaseData[data.size()]));
        if (balanceItem.getType().equals("leave_balance")) {
            balanceFragment.setLeaveBalances(((ViewPagerItem) data2.get(0)).getData());
            updateCompOffVisibility(((ViewPagerItem) data2.get(0)).getData());
        }

        // Index 1 is read only with more than one page, so data must then hold at least two items.
        if (pageCount > 1) {
            ViewPagerItem takersItem = (ViewPagerItem) data.get(1);
            if (takersItem.getType().equals("top_leave_takers")) {
                topTakersFragment.setTakers(((ViewPagerItem) data2.get(1)).getData());
            }
        }

        // Dots are added only while the layout has fewer children than data has items. Each dot is
        // tagged with its Integer index and starts grey. With pageCount 1 the inner check adds
        // nothing, so a single page shows no dots.
        if (indicatorLayout.getChildCount() < data.size()) {
            for (int i = 0; i < pageCount; i++) {

                if (pageCount > 1) {

                    View view = new View(activity.getApplicationContext());
                    view.setLayoutParams(indicatorLayoutParams);
                    view.setTag(i);
                    indicatorLayout.addView(view);
                    Drawable inActiveKIndicator = ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.inactive_page_indicator_background);
                    inActiveKIndicator.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.solid_grey), PorterDuff.Mode.SRC_IN);
                    setBackgroundCompat(view, inActiveKIndicator);

                }
            }
        }

        // Passes the same index twice, which leaves only the current page's dot active.
        if (pageCount > 1) {
            currentPage = viewPager.getCurrentItem();
            currentItem = currentPage;
            updateIndicatorColors(currentItem, currentPage);
        }

        // Refreshes the pager after the fragments received new data.
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * If any balance has subType "compensatory" and the landing fragment exists, the listeners are
     * set up with true and the method returns. Otherwise they get false, provided the fragment
     * exists. Null data changes nothing.
     */
    private void updateCompOffVisibility(List<BaseData> data) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                LeaveBalanceObj object = (LeaveBalanceObj) data.get(i);
                if (object.getSubType() != null && object.getSubType().equals("compensatory") && activity.getLandingFragment() != null) {
                    activity.getLandingFragment().setupFabListeners(true);
                    return;
                }
            }
            if (activity != null && activity.getLandingFragment() != null) {
                activity.getLandingFragment().setupFabListeners(false);
            }
        }
    }

}
