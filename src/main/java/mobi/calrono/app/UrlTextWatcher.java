package mobi.calrono.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the text of a LinkPreviewCard's field: after each change, once typing has paused for
 * SCAN_DELAY_MS, the text is scanned again for its first link (UrlScanTask).
 */
class UrlTextWatcher implements TextWatcher {

    private static final long SCAN_DELAY_MS = 500;

    final LinkPreviewCard card;
    private final Runnable scanTask;

    UrlTextWatcher(LinkPreviewCard card) {
        this.card = card;
        this.scanTask = new UrlScanTask(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        card.handler.removeCallbacks(scanTask);
        card.handler.postDelayed(scanTask, SCAN_DELAY_MS);
    }
}
