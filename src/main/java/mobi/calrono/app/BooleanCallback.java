package mobi.calrono.app;

/**
 * Receives a yes/no result (e.g. whether the link preview card is shown).
 */
public interface BooleanCallback {
    void onResult(boolean status);
}
