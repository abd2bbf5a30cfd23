/*
 * Performs a click on LoginFragment's submit button, so a delayed auto-submit takes the same path
 * as a tap.
 */
package mobi.calrono.app.landing;

class SubmitClickRunnable implements Runnable {
    final LoginFragment fragment;

    SubmitClickRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.submitButton.performClick();
    }
}
