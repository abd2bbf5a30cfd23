// Stand-in for MPAndroidChart's Description (the library is not served): the chart's description
// text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public Description() {
    }

    public void setText(String text) {
        this.text = text;
    }
}
