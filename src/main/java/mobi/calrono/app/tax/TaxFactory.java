/*
 * Maps a tax type string to its calculator and renderer; only "gst" is recognised, giving the
 * shared GstCalculator or a new TaxSummaryRenderer.
 */
package mobi.calrono.app.tax;

public class TaxFactory {

    public static TaxCalculator getCalculator(String type) {
        // A null type throws NullPointerException from the string switch.
        switch (type) {
            case "gst":
                return GstCalculator.getInstance();
            default:
                return null;
        }
    }

    public static TaxRenderer getRenderer(String type) {
        switch (type) {
            case "gst":
                return new TaxSummaryRenderer();
            default:
                return null;
        }
    }
}
