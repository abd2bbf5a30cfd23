// Stand-in for MPAndroidChart's Legend (the library is not served): kept only as settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public Legend() {
    }
}
