/*
 * Debounces typing in the search box. Each text change cancels pending work on the fragment's
 * handler and reposts the same SearchRunnable 400 ms later, so a search runs only after typing
 * pauses.
 */
package mobi.calrono.app.newfeeds;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher
    implements TextWatcher
{

    Runnable debounceRunnable;
    final FeedListFragment searchFragment;

    SearchTextWatcher(FeedListFragment feedListFragment)
    {
        super();
        searchFragment = feedListFragment;
        debounceRunnable = new SearchRunnable(this);
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // Passing null removes every callback and message on this handler, not only earlier
        // searches.
        searchFragment.handler.removeCallbacksAndMessages(null);
        searchFragment.handler.postDelayed(debounceRunnable, 400L);
    }
}
