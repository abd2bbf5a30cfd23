/*
 * Collects a new batch for one product. The product arrives as JSON in the arguments, its image,
 * name and sku are shown, and the user enters a batch label, quantity, buying price and selling
 * price. The toolbar's done action calls submit, which validates the fields, builds the batch
 * JSON, hands it to the target fragment through onActivityResult and pops this fragment off the
 * back stack. While it is shown, the toolbar and status bar are purple and the back icon is white.
 */
package mobi.calrono.app.inventory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.UUID;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;
import mobi.calrono.appsv2.ToolbarStyler;
import mobi.calrono.appsv2.theme.AccentTheme;

import org.json.JSONObject;

public class NewBatchFragment extends Fragment {

    BaseInventoryActivity activity;
    View rootView;
    ImageView iconView;
    TextView priceView;
    TextView nameView;
    TextView skuView;
    EditText batchInput;
    EditText quantityInput;
    EditText buyingPriceInput;
    EditText sellingPriceInput;
    JSONObject product;
    ImageView addBatchButton;
    ToolbarStyler actionBarController;

    /**
     * Returns the batch as JSON text in the "batch" extra, with request code 1 and RESULT_OK. The
     * opening fragment must have set itself as the target, because getTargetFragment is used
     * directly. A number that fails to parse, such as "12abc", makes submit return without any
     * message and leaves the form open.
     */
    final void submit(){
        if(validateInputs()){
            JSONObject batch;
            try {
                batch = buildBatchJson();
            } catch (NumberFormatException e) {
                return;
            }
            Intent output = new Intent();
            output.putExtra("batch",batch.toString());
            getTargetFragment().onActivityResult(1,Activity.RESULT_OK,output);
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    private void bindViews() {
        iconView = rootView.findViewById(R.id.icon);
        priceView = rootView.findViewById(R.id.price);
        nameView = rootView.findViewById(R.id.name);
        skuView = rootView.findViewById(R.id.sku);
        batchInput = rootView.findViewById(R.id.etBatch);
        quantityInput = rootView.findViewById(R.id.etQuantity);
        buyingPriceInput = rootView.findViewById(R.id.etBuyingPrice);
        sellingPriceInput = rootView.findViewById(R.id.etSellingPrice);
        addBatchButton = rootView.findViewById(R.id.addBatch);
    }

    /**
     * Throws NumberFormatException for non-numeric price or quantity text, which submit catches.
     * Each call creates a fresh random UUID for _id, stock starts at 0, and "2.5" entered as
     * quantity becomes 2.5.
     */
    private JSONObject buildBatchJson(){
        JSONObject batch = new JSONObject();
        AppHelper.putJsonValue(batch,"productId",product.optString("_id"));
        AppHelper.putJsonValue(batch,"sellingCost",Double.parseDouble(sellingPriceInput.getText().toString()));
        AppHelper.putJsonValue(batch,"purchaseCost",Double.parseDouble(buyingPriceInput.getText().toString()));
        AppHelper.putJsonValue(batch,"quantity",Double.parseDouble(quantityInput.getText().toString()));
        AppHelper.putJsonValue(batch,"stock",0);
        AppHelper.putJsonValue(batch,"_id", UUID.randomUUID().toString());
        AppHelper.putJsonValue(batch,"lbl",batchInput.getText().toString());
        return batch;
    }

    /**
     * Without arguments, product stays null and the header views keep their layout text. Uses
     * activity and the bound views, so onCreateView calls it after both are set.
     */
    private void loadProduct(){
        Bundle bundle = getArguments();
        if(bundle != null){
            product = AppHelper.parseJsonObject(bundle.getString("product"));
            activity.loadProductImage(product,iconView);
            nameView.setText(product.optString("name"));
            skuView.setText(product.optString("sku"));
        }
    }

    /**
     * Checks selling price, buying price, quantity and batch label in that order, and shows the
     * toast for the first one that is blank after trimming. Only presence is checked here; the
     * number format is left to buildBatchJson.
     */
    private boolean validateInputs(){
        if(sellingPriceInput.getText().toString().trim().equals("")){
            Toast.makeText(activity.getApplicationContext(),R.string.empty_selling_price,Toast.LENGTH_LONG).show();
            return false;
        }else if(buyingPriceInput.getText().toString().trim().equals("")){
            Toast.makeText(activity.getApplicationContext(),R.string.empty_purchase_price,Toast.LENGTH_LONG).show();
            return false;
        }else if(quantityInput.getText().toString().trim().equals("")){
            Toast.makeText(activity.getApplicationContext(),R.string.empty_quantity,Toast.LENGTH_LONG).show();
            return false;
        }else if(batchInput.getText().toString().trim().equals("")){
            Toast.makeText(activity.getApplicationContext(),R.string.empty_batch,Toast.LENGTH_LONG).show();
            return false;
        }else{
            return true;
        }
    }

    /**
     * Adds the inventory_consume menu and makes its done item's action view an uppercase white
     * label wired to DoneClickListener. If the item or its action view is missing, there is no
     * done action. Relies on actionBarController, which onCreateView creates.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.inventory_consume, menu);
        actionBarController.setTitleStyled(getString(R.string.new_batch));
        activity.toolbar.getNavigationIcon().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        MenuItem item = menu.findItem(R.id.done);
        if (item != null) {
            View view = item.getActionView();
            if (view != null) {
                TextView lbl = view.findViewById(R.id.lbl);
                lbl.setTextColor(Color.parseColor("#ffffff"));
                lbl.setText(getText(R.string.done).toString().toUpperCase());
                view.setOnClickListener(new DoneClickListener(this));
            }
        }
        activity.toolbar.setTitleTextColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.pure_white));
    }

    /**
     * Builds the view once; later calls return the same rootView without rebinding. activity is
     * assigned before bindViews and loadProduct because loadProduct uses it to load the image.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if(rootView == null){
            rootView = inflater.inflate(R.layout.inventory_new_batch_fragment,null,false);
            setHasOptionsMenu(true);
            activity = (BaseInventoryActivity) getActivity();
            bindViews();
            loadProduct();
            AccentTheme accent = new AccentTheme(getContext());
            actionBarController = new ToolbarStyler(activity.toolbar,accent);
            actionBarController.setNavigationIconTinted(ContextCompat.getDrawable(activity,R.drawable.icon_back));
            activity.setStatusBarColor(getResources().getColor(R.color.inventory_purple));
            activity.toolbar.setBackgroundColor(getResources().getColor(R.color.inventory_purple));
        }
        return rootView;
    }


}
