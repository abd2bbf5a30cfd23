// Stand-in for MPAndroidChart's PieEntry (the library is not served): one slice's value with the
// data object it carries.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }
}
