/*
 * Computes invoice cart totals from a map of cart item JSON objects. A bundle counts as the sum of
 * its nested items, and any other item as the sum of quantity times cost over its batches.
 * getSubTotal gives the sum before discount. The two discount methods spread a percentage or a
 * fixed amount over every leaf item, add per-item tax through ItemTaxCalculator, write the
 * per-item results back into the item JSON and return the grand total. Both discount methods reset
 * itemDiscountTotal and taxTotals first, so those fields describe only the most recent call.
 */
package mobi.calrono.app.invoice;

import java.util.LinkedHashMap;
import java.util.Map;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.inventory.BaseInventoryActivity;
import mobi.calrono.app.tax.ItemTaxCalculator;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceTotalCalculator extends InvoiceConfig {

    /**
     * Cart entries kept in insertion order; the discount methods modify these item objects in
     * place.
     */
    LinkedHashMap<String, JSONObject> items;
    /**
     * Sum of the discounts handed out by the last applyPercentDiscount or applyFixedDiscount call.
     */
    public double itemDiscountTotal = 0;
    ItemTaxCalculator taxCalculator;
    /**
     * Passed to computeItemTax for every item within one discount call, and cleared at the start
     * of the next call.
     */
    LinkedHashMap<String, Double> taxTotals;
    String accountId;
    /**
     * Decides which batch field getItemAmount reads as the unit cost.
     */
    JSONObject priceConfig;

    public InvoiceTotalCalculator(JSONObject invoiceDoc, LinkedHashMap<String, JSONObject> cartItems, String accountId, JSONObject inventoryPriceConfig){
        super(invoiceDoc);

        this.items = cartItems;
        taxCalculator = new ItemTaxCalculator(invoiceDoc);
        taxTotals = new LinkedHashMap<>();
        this.accountId = accountId;
        priceConfig = inventoryPriceConfig;
    }

    /**
     * Bundle entries contribute only through their nested items array; batches on the bundle
     * object itself are never read. For example, a plain item worth 130 plus a bundle whose two
     * items are worth 50 and 20 gives 200. A null or empty map gives 0.
     */
    public double getSubTotal() {

        double total = 0;

        if (items != null && items.size() > 0) {

            for (Map.Entry<String, JSONObject> entry : items.entrySet()) {

                JSONObject product = entry.getValue();
                if (product != null && product.optString("type").equals("bundle")){
                    JSONArray bundleItems = product.optJSONArray("items");

                    // bundle items processing
                    if (bundleItems != null && bundleItems.length()>0) {
                        for (int i = 0; i < bundleItems.length(); i++) {
                            JSONObject item = bundleItems.optJSONObject(i);
                            total += getItemAmount(item);
                        }
                    }

                }else {
                    total += getItemAmount(product);
                }
            }
        }


        return (total);
    }

    /**
     * Resets itemDiscountTotal and taxTotals so repeated calls do not accumulate. Tax is computed on
     * the discounted amount: 200 at 10% gives a discount of 20 and tax on 180.
     */
    public double applyPercentDiscount(double percentAmount) {

        itemDiscountTotal = 0;
        taxTotals.clear();
        double cartTotal = 0;

        // Every leaf item gets percentAmount percent off its own amount, so the returned value is
        // the sum of discounted, taxed lines. A null or empty map returns 0 and writes nothing.
        if (items != null && items.size() > 0) {

            for (Map.Entry<String, JSONObject> entry : items.entrySet()) {
                JSONObject product = entry.getValue();
                if (product != null && product.optString("type").equals("bundle")) {
                    JSONArray bundleItems = product.optJSONArray("items");

                    // bundle items processing
                    if (bundleItems != null && bundleItems.length()>0) {
                        for (int i = 0; i < bundleItems.length(); i++) {

                            JSONObject item = bundleItems.optJSONObject(i);
                            double productTotal = getItemAmount(item);

                            double discountAmount = ((productTotal * percentAmount) / 100);
                            itemDiscountTotal += discountAmount;

                            productTotal = productTotal - discountAmount;

                            JSONObject computedTax = taxCalculator.computeItemTax(productTotal, item.optJSONObject("tax"), taxTotals);
                            // A null tax result leaves the line at its discounted amount.
                            if (computedTax != null) {
                                productTotal += computedTax.optDouble("total", 0);
                            }

                            cartTotal += productTotal;
                            // The per-line discount, tax and total are stored on the cart item
                            // itself, so callers read them from the same objects they passed in.
                            AppHelper.putJsonValue(item, "productDiscount", discountAmount);
                            AppHelper.putJsonValue(item, "productTax", computedTax);
                            AppHelper.putJsonValue(item, "productTotal", productTotal);

                        }
                    }

                }else {
                    double productTotal = getItemAmount(product);

                    double discountAmount = ((productTotal * percentAmount) / 100);
                    itemDiscountTotal += discountAmount;

                    productTotal = productTotal - discountAmount;
                    JSONObject computedTax = taxCalculator.computeItemTax(productTotal, product.optJSONObject("tax"), taxTotals);
                    if (computedTax != null) {
                        productTotal += computedTax.optDouble("total", 0);
                    }

                    cartTotal += productTotal;
                    AppHelper.putJsonValue(product, "productDiscount", discountAmount);
                    AppHelper.putJsonValue(product, "productTax", computedTax);
                    AppHelper.putJsonValue(product, "productTotal", productTotal);
                }
            }
        }

        return cartTotal;
    }

    /**
     * Splits one fixed amount across all leaf items in proportion to each item's share of the
     * subtotal, then taxes each discounted line the same way the percent method does. For example,
     * with a subtotal of 400 and a discount of 40, an item worth 100 gets 100 / 400 × 40 = 10 off
     * and is taxed on 90.
     */
    public double applyFixedDiscount(double discountAmount) {

        itemDiscountTotal = 0;
        taxTotals.clear();
        double cartTotal = 0;

        if (items != null && items.size() > 0) {

            // Computed once before the loop so every item's share is measured against the same
            // pre-discount base; with a non-zero base, the shares add up to the whole discount.
            double inventoryTotal = getSubTotal();

            for (Map.Entry<String, JSONObject> entry : items.entrySet()) {

                JSONObject product = entry.getValue();
                if (product != null && product.optString("type").equals("bundle")) {
                    JSONArray bundleItems = product.optJSONArray("items");

                    // bundle items processing
                    if (bundleItems != null && bundleItems.length()>0) {
                        for (int i = 0; i < bundleItems.length(); i++) {

                            JSONObject item = bundleItems.optJSONObject(i);
                            double productTotal = getItemAmount(item);

                            // A zero subtotal gives no discount instead of dividing by zero.
                            double productDiscount = inventoryTotal == 0 ? 0 : (productTotal / inventoryTotal) * discountAmount;
                            itemDiscountTotal += productDiscount;

                            productTotal = productTotal - productDiscount;
                            JSONObject computedTax = taxCalculator.computeItemTax(productTotal, item.optJSONObject("tax"), taxTotals);
                            if (computedTax != null) {
                                productTotal += computedTax.optDouble("total", 0);
                            }

                            cartTotal += productTotal;
                            AppHelper.putJsonValue(item, "productDiscount", productDiscount);
                            AppHelper.putJsonValue(item, "productTax", computedTax);
                            AppHelper.putJsonValue(item, "productTotal", productTotal);
                        }
                    }

                }else {

                    double productTotal = getItemAmount(product);

                    double productDiscount = inventoryTotal == 0 ? 0 : (productTotal / inventoryTotal) * discountAmount;
                    itemDiscountTotal += productDiscount;

                    productTotal = productTotal - productDiscount;
                    JSONObject computedTax = taxCalculator.computeItemTax(productTotal, product.optJSONObject("tax"), taxTotals);
                    if (computedTax != null) {
                        productTotal += computedTax.optDouble("total", 0);
                    }

                    cartTotal += productTotal;
                    AppHelper.putJsonValue(product, "productDiscount", productDiscount);
                    AppHelper.putJsonValue(product, "productTax", computedTax);
                    AppHelper.putJsonValue(product, "productTotal", productTotal);
                }
            }
        }


        return cartTotal;
    }

    /**
     * Sums quantity times unit cost over the item's batches, reading the cost from the field
     * chosen by priceConfig. A missing quantity or cost counts as 0, and an item without batches
     * is worth 0. For example, batches of 2 at 50 and 1 at 30 give 130.
     */
    private double getItemAmount(JSONObject item){
        double output = 0.0;

        JSONArray itemBatches = item.optJSONArray("batches");
        if (itemBatches != null && itemBatches.length()>0) {

            // sum quantity times cost over all batches
            for (int j = 0; j < itemBatches.length(); j++) {

                output += itemBatches.optJSONObject(j).optDouble("quantity", 0) * itemBatches.optJSONObject(j).optDouble(BaseInventoryActivity.getCostKey(priceConfig), 0);

            }


        }
        return output;
    }
}
