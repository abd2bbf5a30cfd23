package mobi.calrono.app;

/**
 * Base of the search and list screens; everything comes from BaseCalronoActivity.
 */
public abstract class BaseActivity extends BaseCalronoActivity {
}
