/*
 * Decides whether a cart action may run on a cart, and shows a long toast naming the reason when
 * it may not. validate first matches the cart's type against the action's type. It then runs
 * checks for the action type: the two execute actions need their own cart type and at least one
 * transaction in mode new, while the generate and inventory actions need a customer and a plain
 * cart. Each check returns false right after its toast, and the && chains stop at the first false,
 * so one validate call shows at most one toast.
 */
package mobi.calrono.appsv2.validation;

import android.content.Context;
import android.widget.Toast;

import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartActionValidator {

    Context context;

    public CartActionValidator(Context context) {
        this.context = context;
    }

    public boolean validate(JSONObject app, JSONObject cart, JSONObject action) {
        return checkAction(cart, action) && checkActionForType(cart, action);
    }

    private boolean checkAction(JSONObject cart, JSONObject action) {
        String cartType = cart.optString("type");
        String actionType = action.optString("type");

        // Carts of type add or consume reject every action, whatever its type.
        if (cartType.equals("add") || cartType.equals("consume")) {

            Toast.makeText(context, context.getString(R.string.invalid_action), Toast.LENGTH_LONG).show();

            return false;
        }

        // po and orderForm carts each accept only their own execute action. For example, a po cart
        // with generateQuote fails here.
        if (cartType.equals("po") && !actionType.equals("executePo")) {

            Toast.makeText(context, context.getString(R.string.invalid_action), Toast.LENGTH_LONG).show();
            return false;
        }

        if(cartType.equals("orderForm") && !actionType.equals("executeOrderForm")) {

            Toast.makeText(context, context.getString(R.string.invalid_action), Toast.LENGTH_LONG).show();
            return false;
        }

        // A plain cart, with type cart or no type at all, cannot take either execute action. Any
        // other pairing goes on to checkActionForType, for example a cart-typed cart with
        // generatePo.
        if ((cartType.equals("") || cartType.equals("cart")) && (actionType.equals("executePo") || actionType.equals("executeOrderForm"))) {

            Toast.makeText(context, context.getString(R.string.invalid_action), Toast.LENGTH_LONG).show();
            return false;

        }
        return true;
    }


    private boolean checkActionForType(JSONObject cart, JSONObject action) {

        // Action types not listed here, an empty one included, pass without further checks. For
        // the execute actions the cart-type test comes before the transaction test, so a wrong
        // cart type shows invalid_cart rather than empty_transaction.
        switch (action.optString("type")) {

            case "executePo":

                return checkPo(cart) && checkTransactions(cart);

            case "executeOrderForm":

                return checkOrderForm(cart) && checkTransactions(cart);

            // The five generate and inventory actions share the same two checks: first a customer,
            // then a plain cart type.
            case "generateOrderForm":

                return checkCustomer(cart) && checkCartType(cart);

            case "generatePo":

                return checkCustomer(cart) && checkCartType(cart);

            case "generateQuote":

                return checkCustomer(cart) && checkCartType(cart);

            case "consumeFromInventory":

                return checkCustomer(cart) && checkCartType(cart);

            case "addToInventory":

                return checkCustomer(cart) && checkCartType(cart);
        }

        return true;
    }

    private boolean checkTransactions(JSONObject cart) {

        // A missing transactions array counts as having no new entry. The scan stops at the first
        // element whose mode is new; modes [old, new] succeed at the second element.
        JSONArray transactions = cart.optJSONArray("transactions");

        boolean success = false;

        if (transactions != null) {

            for (int i = 0; i < transactions.length(); i++) {

                if (transactions.optJSONObject(i).optString("mode").equals("new")) {
                    success = true;
                    break;
                }
            }
        }

        if(success) return true;

        Toast.makeText(context, context.getString(R.string.empty_transaction), Toast.LENGTH_LONG).show();

        return false;
    }

    private boolean checkCustomer(JSONObject cart) {


        // opt returns null only for an absent key, so any stored customer value passes, an empty
        // object included.
        if(cart.opt("customer") == null) {

            Toast.makeText(context, context.getString(R.string.select_customer), Toast.LENGTH_LONG).show();

            return false;
        }

        return true;
    }

    private boolean checkCartType(JSONObject cart) {

        // As in checkAction, a missing or empty type means a plain cart.
        if(cart.optString("type").equals("") || cart.optString("type").equals("cart")) {

            return true;
        }

        Toast.makeText(context, context.getString(R.string.invalid_cart), Toast.LENGTH_LONG).show();

        return false;

    }

    private boolean checkPo(JSONObject cart) {

        // The cart-type checks show invalid_cart, while checkAction shows invalid_action.
        if(cart.optString("type").equals("po")) return true;

        Toast.makeText(context, context.getString(R.string.invalid_cart), Toast.LENGTH_LONG).show();

        return false;
    }

    private boolean checkOrderForm(JSONObject cart) {
        if(cart.optString("type").equals("orderForm")) return true;

        Toast.makeText(context, context.getString(R.string.invalid_cart), Toast.LENGTH_LONG).show();

        return false;
    }
}
