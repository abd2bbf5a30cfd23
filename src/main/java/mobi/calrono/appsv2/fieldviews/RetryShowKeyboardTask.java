/*
 * Delayed task posted by HideKeyboardClickListener that reopens the picker of that listener's
 * date/time field.
 */
package mobi.calrono.appsv2.fieldviews;

class RetryShowKeyboardTask implements Runnable {

    final HideKeyboardClickListener owner;

    RetryShowKeyboardTask(HideKeyboardClickListener hideKeyboardClickListener) {
        owner = hideKeyboardClickListener;
    }

    @Override
    public void run() {
        owner.owner.showPicker();
    }
}
