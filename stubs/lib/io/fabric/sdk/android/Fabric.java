// Stand-in for Fabric (io.fabric.sdk.android, not served): with(Context, Kit...) as
// CalronoApplication calls it. A plain stand-in: it starts nothing and records nothing remote.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        Log.d("Fabric", "with " + kits.length + " kit(s); nothing is reported");
        return new Fabric();
    }
}
