// Stand-in for CrashlyticsCore (com.crashlytics.android.core, not served): its Builder as
// CalronoApplication uses it. A plain stand-in that records nothing remote.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    public static class Builder {
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
