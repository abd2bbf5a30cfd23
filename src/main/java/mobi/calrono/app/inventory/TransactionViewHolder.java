/*
 * Holds the views of one transaction row and fills them from a transaction JSON object. It shows
 * the order name, the quantity to one decimal, the total as a rupee amount and a relative date,
 * then attaches the listener that opens the transaction.
 */
package mobi.calrono.app.inventory;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import mobi.calrono.app.core.AppHelper;
import mobi.calrono.app.date.DateFormatter;
import mobi.calrono.app.svasa.R;
import mobi.calrono.app.util.AppUtils;
import mobi.calrono.app.util.ServerDateUtils;

import org.json.JSONObject;

public class TransactionViewHolder {
  View itemView;
  TextView transactionIdView;
  TextView dateView;
  TextView quantityView;
  TextView amountView;
  AppCompatActivity context;

  /**
   * Locale.US keeps digit parsing independent of the device locale. The pattern matches the target
   * format passed to the date conversion below.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);

  public TransactionViewHolder(View view, AppCompatActivity activityAppCompatActivity) {
    this.context = activityAppCompatActivity;
    itemView = view;
    transactionIdView = itemView.findViewById(R.id.transactionId);
    dateView = itemView.findViewById(R.id.date);
    quantityView = itemView.findViewById(R.id.totalQuantity);
    amountView = itemView.findViewById(R.id.totalAmount);
  }

  public void bind(JSONObject jsonObject) {
    transactionIdView.setText(jsonObject.optString("orderName"));
    quantityView.setText(AppUtils.formatOneDecimal(jsonObject.optDouble("quantity", 0)));
    amountView.setText(AppHelper.formatRupees(itemView.getContext(), jsonObject.optDouble("total", 0)));
    // If the date fails to convert or parse, the error is logged and the date view keeps its
    // previous text. The click listener is still attached.
    try {
      String formatSourceDate = ServerDateUtils.convertDateFormat(jsonObject.optString("date"), "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss");
      dateView.setText(DateFormatter.formatRelative(this.dateFormat.parse(formatSourceDate)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    itemView.setOnClickListener(new TransactionClickListener(this, jsonObject));
  }
}
