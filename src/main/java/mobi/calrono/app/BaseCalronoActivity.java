package mobi.calrono.app;

/**
 * Base of the app's account-scoped screens. The account details, screen name, toolbar helper,
 * status bar colouring and connectivity snackbar come from BaseAccountActivity.
 */
public abstract class BaseCalronoActivity extends BaseAccountActivity {

    /** The signed-in user's id in the current account; null when no account details are set. */
    public String getCurrentUserId() {
        if (accountDetails != null) {
            return accountDetails.optString("userId");
        }
        return null;
    }

    /** Gives the status bar the screen's theme colour. */
    public void applyThemeColor(int colour) {
        setStatusBarColor(colour);
    }
}
