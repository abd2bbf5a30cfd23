/*
 * Backs the product list RecyclerView. Each row is drawn in one of three ways, chosen in
 * getItemViewType: a hidden row for products already in the cart, a loader or end-of-list row, or
 * a product row. onCreateViewHolder uses that type to index the layouts array, and each holder
 * fills itself from the product's JSON in bind. Product rows slide and fade in only while animate
 * is on and only as positions increase. suppressAnimations turns animate off, rebinds every row,
 * and schedules it to turn back on.
 */
package mobi.calrono.app.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.CircularImageView;

import org.json.JSONArray;
import org.json.JSONObject;

// Product list adapter: product rows (name, SKU, price, stock), hidden rows, and a loader/end row
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.BaseViewHolder> {
    JSONArray products;
    BaseInventoryActivity activity;
    ProductListFragment listener;
    int normalBg;
    int selectedBg;
    int accentColor;
    /**
     * Read by animateItem. It is cleared by suppressAnimations and set again by
     * EnableAnimationRunnable.
     */
    boolean animate = true;
    /**
     * The last position bound, used to animate only rows that appear below it.
     */
    int lastPosition;
    long animDuration = 300;
    /**
     * Indexed by view type, so entry 0 must be the product row, 1 the loader and 2 the hidden row.
     */
    int[] layouts = {R.layout.inventory_products_list,R.layout.inventory_activity_loader,R.layout.field_hidden};

    public class LoaderViewHolder extends BaseViewHolder{
        LinearLayout loaderSection;
        LinearLayout endSection;
        public LoaderViewHolder(View view){
            super(view);
            loaderSection = (LinearLayout) view.findViewById(R.id.loaderSection);
            endSection = (LinearLayout) view.findViewById(R.id.thatsAllSection);
        }
        public void bind(JSONObject product,int position){
            // getItemViewType picks this holder from the "type" key, but what it shows depends on
            // "action": "loadOnScroll" shows the spinner, "ended" shows the end notice, and
            // anything else shows neither.
            if(product.optString("action").equals("loadOnScroll")){
                loaderSection.setVisibility(View.VISIBLE);
                endSection.setVisibility(View.GONE);
            }else if(product.optString("action").equals("ended")){
                loaderSection.setVisibility(View.GONE);
                endSection.setVisibility(View.VISIBLE);
            }else{
                loaderSection.setVisibility(View.GONE);
                endSection.setVisibility(View.GONE);
            }
        }
    }

    public class HiddenFieldViewHolder extends BaseViewHolder{
        public HiddenFieldViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(JSONObject product,int position){
        }
    }

    public ProductListAdapter(BaseInventoryActivity activity,ProductListFragment listener){
        this.activity = activity;
        this.listener = listener;
        normalBg = Color.parseColor("#ffffff");
        selectedBg = activity.getResources().getColor(R.color.inventory_selected_bg);
        accentColor = Color.parseColor("#4B4B87");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public JSONObject getProduct(int index){
        // Returns null when no list is set or the entry at that index is not an object.
        if(products != null) return products.optJSONObject(index);
        return null;
    }

    public int getItemCount() {
        return products == null? 0 : products.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Cart membership is checked first, so a product found by its _id in the store is hidden
        // even when it is a loader entry. With no cart items nothing is hidden.
        if(activity.inventoryStore.getCartItems() != null
                && activity.inventoryStore.getItem(products.optJSONObject(position).optString("_id")) != null){
            return 2;
        }else if(products.optJSONObject(position).optString("type").equals("loadOnScroll")){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public ProductListAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
        // Holder classes must match the layouts order, since the view type picks both.
        if (viewType == 0)
            return new ProductViewHolder(v);
        else if (viewType == 1)
            return new LoaderViewHolder(v);
        else
            return new HiddenFieldViewHolder(v);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
        JSONObject product = products.optJSONObject(position);
        holder.bind(product,position);
    }

    public void setProducts(JSONArray products){
        this.products = products;
    }

    final void transitionImage(ImageView imageView,Bundle args){
        activity.showProductEditor(args,imageView);
    }

    // Price label: a single price when min and max match, else a min - max range
    private String formatPrice(JSONObject product){
        // Example: minCost 100 and maxCost 150 give a range with 100 first and 150 second. Missing
        // values come back as NaN, which never compares equal, so those take the range branch.
        double maxCost = product.optDouble("maxCost");
        double minCost = product.optDouble("minCost");
        if(minCost == maxCost){
            return "\u20b9 " + mobi.calrono.app.core.AppHelper.formatNumber(minCost);
        }
        return "\u20b9 " + mobi.calrono.app.core.AppHelper.formatNumber(minCost) + " - " + "\u20b9 " + mobi.calrono.app.core.AppHelper.formatNumber(maxCost);
    }

    /**
     * Every row is rebound with animations off. The runnable turns them back on after 1000 ms.
     */
    public void suppressAnimations(View rootView){
        animate = false;
        notifyDataSetChanged();
        rootView.postDelayed(new EnableAnimationRunnable(this),1000);
    }

    public void animateItem(View itemView,int position,AnimationSet animations){
        // Cleared first so a recycled view does not keep a running or filled-after animation from
        // its previous row.
        itemView.clearAnimation();
        // Example: after row 5 is bound, binding row 6 animates it. Binding row 4 does not, but
        // lastPosition becomes 4, so row 5 animates again when it returns.
        if(animate && position > lastPosition) {
            itemView.startAnimation(animations);
        }
        lastPosition = position;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives holder code outside this class, such as the click listeners, a way back to the
         * adapter.
         */
        final ProductListAdapter adapter = ProductListAdapter.this;


        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(JSONObject product, int position);
    }

    public class ProductViewHolder extends BaseViewHolder {
        TextView nameView;
        TextView skuView;
        View bundleIcon;
        View itemRoot;
        CircularImageView iconView;
        TextView priceView;
        TextView stockView;
        public ProductViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name);
            skuView = (TextView) itemView.findViewById(R.id.sku);
            priceView = (TextView) itemView.findViewById(R.id.price);
            stockView = (TextView) itemView.findViewById(R.id.stock);
            iconView = (CircularImageView) itemView.findViewById(R.id.icon);
            bundleIcon = itemView.findViewById(R.id.bundleIcon);

            // The stock view is hidden once per holder. bind still sets its text, which stays
            // invisible.
            if(!activity.isEditableMode()){
                stockView.setVisibility(View.GONE);
            }
        }

        private void bindClick(){
            itemRoot.setOnClickListener(new ProductSelectListener(this));
        }

        public void bind(final JSONObject product,final int position){
            String qtyLabel = "";
            if(product.optJSONObject("quantityUnit") != null){
                qtyLabel = product.optJSONObject("quantityUnit").optString("lbl");
            }

            nameView.setText(product.optString("name"));
            skuView.setText(product.optString("sku"));

            // A missing totalStock counts as 0 and shows the red out-of-stock text. For example,
            // 2.5 with unit label "kg" shows the one-decimal value followed by " kg"; without a
            // quantityUnit the label is "".
            double stock = product.optDouble("totalStock",0);
            if(stock > 0){
                stockView.setText(AppUtils.formatOneDecimal(stock)+" "+qtyLabel);
                stockView.setTextColor(accentColor);
            }else{
                stockView.setText(itemView.getContext().getString(R.string.out_of_stock));
                stockView.setTextColor(Color.RED);
            }

            activity.loadProductImage(product,iconView);
            // The row tag holds its adapter position, and the image's transition name is that
            // position as a string.
            itemRoot.setTag(position);
            bindClick();
            ViewCompat.setTransitionName(iconView,String.valueOf(position));

            if(product.optString("type").equals("bundle")){
                bundleIcon.setVisibility(View.VISIBLE);
                priceView.setText("");
                // The icon listener is cleared for bundles because holders are recycled, and a
                // listener from an earlier non-bundle row would otherwise stay.
                iconView.setOnClickListener(null);
            }else{
                bundleIcon.setVisibility(View.INVISIBLE);
                priceView.setText(formatPrice(product));
                iconView.setOnClickListener(new ProductActionListener(this,product));
            }

            // Each bind builds a new set that slides the row up 50 px while fading it in over 350
            // ms, keeping the end state.
            final AnimationSet animations = new AnimationSet(false);
            animations.setFillAfter(true);
            animations.setDuration(350);
            animations.setFillAfter(true);
            TranslateAnimation anim1 = new TranslateAnimation(0,0,50,0);
            AlphaAnimation anim2 = new AlphaAnimation(0,1);
            animations.addAnimation(anim1);
            animations.addAnimation(anim2);
            animateItem(itemRoot,position,animations);
        }
    }
}
