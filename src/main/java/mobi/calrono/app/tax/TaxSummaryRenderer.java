/*
 * Presents a total tax either as a single IGST line when isInterstate is true, or as CGST and SGST
 * lines that each carry half of the total. renderView builds a vertical LinearLayout with one
 * inflated tax_summary row per line. appendTaxJson writes the same split as name and tax objects
 * into the caller's array. Amounts on screen pass through formatWithSymbol, which prefixes the
 * rupee_symbol string to a number trimmed to at most one decimal place.
 */
package mobi.calrono.app.tax;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.svasa.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaxSummaryRenderer extends TaxRenderer {

    /**
     * Keeps at most one decimal digit and drops a trailing zero: 12.0 prints "12" and 12.34 prints
     * "12.3".
     */
    DecimalFormat decimalFormat=new DecimalFormat("#.#");

    @Override
    public View renderView(Context ctx, boolean isInterstate, Double totalTax) {
        LinearLayout container=new LinearLayout(ctx);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        if(isInterstate) {
            View row=LayoutInflater.from(ctx).inflate(R.layout.tax_summary,null,false);
            TextView lblTextView=row.findViewById(R.id.lbl);
            TextView valView=row.findViewById(R.id.val);
            lblTextView.setText(ctx.getString(R.string.igst));
            valView.setText(formatWithSymbol(ctx,totalTax));
            container.addView(row);
            //render IGST
        } else {
            View row=LayoutInflater.from(ctx).inflate(R.layout.tax_summary,null,false);
            TextView lblTextView=row.findViewById(R.id.lbl);
            TextView valView=row.findViewById(R.id.val);
            View row2=LayoutInflater.from(ctx).inflate(R.layout.tax_summary,null,false);
            TextView lblTextView2=row2.findViewById(R.id.lbl);
            TextView valView2=row2.findViewById(R.id.val);
            lblTextView.setText(ctx.getString(R.string.cgst));
            lblTextView2.setText(ctx.getString(R.string.sgst));
            // Each row shows half of the total: a total of 36 shows 18 under CGST and 18 under
            // SGST.
            valView.setText(formatWithSymbol(ctx,totalTax/2));
            valView2.setText(formatWithSymbol(ctx,totalTax/2));
            container.addView(row);
            container.addView(row2);
            //render CGST and SGST
        }


        return container;
    }

    @Override
    public JSONArray appendTaxJson(Context ctx, boolean isInterstate, Double totalTax, JSONArray taxArray) {
        // Mutates and returns the array passed in, so the caller's array gains one entry when
        // interstate and two otherwise.
        if(isInterstate) {
            JSONObject taxObj=new JSONObject();
            AppHelper.putJsonValue(taxObj,"name","igst".toUpperCase());
            AppHelper.putJsonValue(taxObj,"tax",totalTax);
            taxArray.put(taxObj);
        } else {
            JSONObject cgstTax=new JSONObject();
            AppHelper.putJsonValue(cgstTax,"name","CGST".toUpperCase());
            AppHelper.putJsonValue(cgstTax,"tax",totalTax/2);
            JSONObject sgstTax=new JSONObject();
            AppHelper.putJsonValue(sgstTax,"name","SGST".toUpperCase());
            AppHelper.putJsonValue(sgstTax,"tax",totalTax/2);
            taxArray.put(cgstTax);
            taxArray.put(sgstTax);
        }
        return taxArray;
    }

    public String formatAmount(double amount) {
        return decimalFormat.format(amount);

    }

    public String formatWithSymbol(Context ctx,double amount) {
        // Joins the symbol, a space and the formatted amount.
        return ctx.getString(R.string.rupee_symbol)+" "+formatAmount(amount);
    }
}
