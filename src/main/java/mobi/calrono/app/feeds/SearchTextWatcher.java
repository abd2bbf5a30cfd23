/*
 * Debounces search typing. Each text change shows or hides the clear icon and restarts a 200 ms
 * delay, after which a SubmitRunnable runs.
 */
package mobi.calrono.app.feeds;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

	final GlobalSearchFragmentActivity activity;
	Runnable searchRunnable;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		Log.v("test", start + "  " + count + "  " + after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

		if (activity.searchEditText.getText().toString().length() > 0) {
			activity.closeImage.setVisibility(View.VISIBLE);
		} else {
			activity.closeImage.setVisibility(View.INVISIBLE);
		}
		// Removing every pending callback cancels the previous search, so only the last change
		// within 200 ms triggers one. It also drops any other messages on that handler.
		activity.mHandler.removeCallbacksAndMessages(null);
		activity.mHandler.postDelayed(searchRunnable, 200);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	SearchTextWatcher(final GlobalSearchFragmentActivity activity) {
		this.activity = activity;
		// Created once and reused, so the same runnable is posted each time.
		this.searchRunnable = new SubmitRunnable(this);
	}

}
