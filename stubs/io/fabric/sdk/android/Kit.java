// Stand-in for Fabric's Kit (io.fabric.sdk.android), which is no longer served: the type that Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
