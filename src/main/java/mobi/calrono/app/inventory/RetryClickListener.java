/*
 * Click handler that retries by calling the consume fragment's submit again.
 */
package mobi.calrono.app.inventory;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ProductConsumeFragment holder;

    RetryClickListener(ProductConsumeFragment productConsumeFragment) {
        this.holder = productConsumeFragment;
    }

    @Override
    public void onClick(View view) {
        holder.submit();
    }
}
