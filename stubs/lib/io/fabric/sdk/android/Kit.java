// Stand-in for Fabric's Kit (io.fabric.sdk.android, not served): the base type of the kits that
// CalronoApplication hands to Fabric.with. A plain stand-in that records nothing remote.
package io.fabric.sdk.android;

public abstract class Kit {
}
