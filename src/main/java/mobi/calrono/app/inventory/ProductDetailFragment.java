/*
 * Shows one product, parsed from the "product" string argument: an image pager built from its
 * media list, its name and SKU, batch rows, and detail fields laid out by its category. The view
 * is inflated and wired once and kept in rootView. Later onCreateView calls reuse it and only
 * refill the text and rows. Batch rows and category fields are filled by loaders run on the thread
 * pool executor after their holders are emptied. The options menu restyles the host activity's
 * toolbar and sets its back action.
 */
package mobi.calrono.app.inventory;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

// Product detail screen: image pager, name/SKU, batch rows and category fields
public class ProductDetailFragment extends Fragment{
    /**
     * Cached across onCreateView calls, so the fragment's views and pager outlive a trip through
     * the back stack.
     */
    View rootView;
    BaseInventoryActivity host;
    JSONObject product;
    ViewPager pager;
    TextView nameView,skuView,stockLabel;
    LinearLayout detailsHolder,batchItemsHolder,infoHolder;
    ImageView defaultImage;

    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // The enter transition stays postponed until startPostponedEnterTransition is called for
        // this fragment.
        postponeEnterTransition();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition changeTransform = (Transition) TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move);
            setSharedElementEnterTransition(changeTransform);
        }
        // A null return transition means no shared element moves when leaving this screen.
        setSharedElementReturnTransition(null);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The toolbar is shared with the host, so each time this menu is created it is re-coloured
        // from apiClient and gets a back listener that belongs to this fragment.
        host.setStatusAndNavBarColor(host.apiClient.primaryColor);
        host.getActionBarHelper().setTitleStyled("");
        host.getActionBarHelper().setToolbarBackground(host.apiClient.backgroundColor);
        host.getActionBarHelper().setNavigationIconTinted(ContextCompat.getDrawable(host.getApplicationContext(), R.drawable.icon_back));

        host.toolbar.setNavigationOnClickListener(new ProductDetailBackClickListener(this));

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // First creation does the full setup, in order. bindViews must come first because every
        // later step uses host or the bound views. The product must be read before setupMedia and
        // populateDetails.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.product_detail_fragment, container, false);
            setHasOptionsMenu(true);
            bindViews();
            readProductArgument();
            setupMedia();
            populateDetails();
            setupPlaceholder();
            setupStock();
            // setupStock has already hidden infoHolder. The runnable posted here runs 300 ms
            // later.
            infoHolder.postDelayed(new FadeInRunnable(this),300);
        }else{
            // On reuse only the text, batch rows and category fields are refreshed; the pager and
            // its fragments stay as built.
            populateDetails();
        }
        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(){
        host = (BaseInventoryActivity) getActivity();
        detailsHolder = (LinearLayout) rootView.findViewById(R.id.detailsHolder);
        nameView = (TextView) rootView.findViewById(R.id.name);
        skuView = (TextView) rootView.findViewById(R.id.sku);
        pager = (ViewPager) rootView.findViewById(R.id.viewPager);
        batchItemsHolder = (LinearLayout) rootView.findViewById(R.id.batchItems);

        infoHolder = (LinearLayout) rootView.findViewById(R.id.infoHolder);
        defaultImage = (ImageView) rootView.findViewById(R.id.defaultImage);
        stockLabel = (TextView) rootView.findViewById(R.id.stockLbl);
    }

    private void setupStock(){
        infoHolder.setVisibility(View.GONE);
        // The stock label shows only when the host reports editable mode.
        if(host.isEditableMode()){
            stockLabel.setVisibility(View.VISIBLE);
        }else{
            stockLabel.setVisibility(View.GONE);
        }
    }

    private void setupPlaceholder(){
    }

    private void setupMedia(){
        // The pager uses the activity's fragment manager. The placeholder image shows when media
        // is missing or empty.
        pager.setAdapter(new MediaPagerAdapter(host.getSupportFragmentManager(),createMediaItems(product.optJSONArray("media"))));
        if(product.optJSONArray("media") != null && product.optJSONArray("media").length()>0){
            defaultImage.setVisibility(View.GONE);
        }else{
            defaultImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds prebuilt image fragments and hands back the same instance for a position every time it
     * is asked.
     */
    public class MediaPagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> items;
        public MediaPagerAdapter(FragmentManager fm,List<Fragment> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no saved fragment state.
            return null;
        }
    }

    /**
     * Builds the path list that every image page shares for the full-screen viewer. Entries that
     * are not objects become "" so indexes stay aligned with media. Example: media
     * [{filepath:"a"}, 5, {filepath:"b"}] gives ["a","","b"].
     */
    private JSONArray extractFilePaths(JSONArray mediaArray){
        JSONArray images = new JSONArray();
        for(int i = 0;i < mediaArray.length();i++){
            JSONObject mediaItem = mediaArray.optJSONObject(i);
            images.put(mediaItem == null ? "" : mediaItem.optString("filepath"));
        }
        return images;
    }

    private List<Fragment> createMediaItems(JSONArray mediaArray){
        List<Fragment> items = new ArrayList<>();
        // No media array gives an empty list, so the pager has zero pages.
        if(mediaArray == null) return items;
        JSONArray images = extractFilePaths(mediaArray);

        for(int i = 0;i < mediaArray.length();i++){
            JSONObject mediaItem = mediaArray.optJSONObject(i);
            // Skipped entries still use their media index. In the example above, the pages get
            // positions 0 and 2, and those positions point at the matching paths.
            if(mediaItem == null) continue;
            ProductImageFragment fragment = new ProductImageFragment();
            fragment.setImageUrl(mediaItem.optString("filepath"));
            fragment.setTransitionName(String.valueOf(i));
            fragment.setPosition(i);
            fragment.setImages(images);
            items.add(fragment);
        }
        return items;
    }

    private void readProductArgument(){
        Bundle args = getArguments();
        // Without arguments the product stays null, and populateDetails then returns before
        // writing anything.
        if(args != null){
            product = mobi.calrono.app.core.AppHelper.parseJsonObject(args.getString("product"));
        }
    }

    private void populateDetails(){
        if(product == null) return;
        nameView.setText(product.optString("name"));
        skuView.setText(product.optString("sku"));
        JSONObject category = product.optJSONObject("category");
        // Batch rows load for every product; category fields load only when a category object is
        // present.
        loadBatchItems();
        if(category != null){
            loadCategoryFields(category);
        }
    }

    private void loadBatchItems(){
        // Cleared first, so a repeat call on a reused view does not stack rows twice.
        batchItemsHolder.removeAllViews();
        new BatchRowsLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadCategoryFields(JSONObject category){
        JSONObject layout = host.dataHelper.getProductCategory(category.optString("_id"),host.getAccountId());
        // The lookup uses the category _id and the account id. When there is no layout or no
        // fields array, the old detail rows are left in place, because clearing happens only after
        // this check.
        if(layout == null || layout.optJSONArray("fields")==null) return;

        JSONArray fields = layout.optJSONArray("fields");
        detailsHolder.removeAllViews();
        new SummaryFieldsLoader(this,fields,category).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
