/*
 * Opens the phone dialer prefilled with the number shown in the order header's phone view.
 */
package mobi.calrono.app.inventory;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
  final CartAdapter.OrderHeaderHolder holder;
  final CartAdapter adapter;

  DialClickListener(CartAdapter.OrderHeaderHolder holder, CartAdapter adapter) {
    this.holder = holder;
    this.adapter = adapter;
  }

  @Override public void onClick(View v) {
    try {
      // ACTION_DIAL only prefills the dialer and places no call; any failure, such as a missing
      // dialer app, is printed and ignored.
      Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
      intent.setData(Uri.parse("tel:" + holder.phoneView.getText().toString()));
      holder.adapter.fragment.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
