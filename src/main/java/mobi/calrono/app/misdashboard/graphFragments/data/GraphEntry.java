/*
 * Holds one label and float value pair for a graph; both are set only in the constructor and
 * exposed through getters, with no setter to change them afterwards.
 */
package mobi.calrono.app.misdashboard.graphFragments.data;

public class GraphEntry implements Comparable<Float> {

    public GraphEntry(String label, float value) {
        this.label = label;
        this.value = value;
    }

    private String label;
    private float value;

    public String getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    @Override
    public int compareTo(Float aFloat) {
        return 0;
    }
}
