package mobi.calrono.app;

/**
 * Base of the account screens written in Kotlin; everything comes from BaseCalronoActivity.
 */
public abstract class CalronoAccountsBaseActivity extends BaseCalronoActivity {
}
