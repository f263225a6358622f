/*
 * Wraps a native multipoint geometry and exposes its points as an immutable collection. Instances
 * come only from native handles through fromNativePointer.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultipoint extends CoreGeometry {

    private CoreMultipoint() {
        super();
    }

    /**
     * A zero handle gives null. The private constructor is the only way to build one, and any
     * handle it left is destroyed before the given handle is stored.
     */
    public static CoreMultipoint fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMultipoint newCoreMultipoint = new CoreMultipoint();

        if (newCoreMultipoint.handle != 0) {
            nativeDestroy(newCoreMultipoint.handle);
        }
        newCoreMultipoint.handle = handle;
        return newCoreMultipoint;
    }

    public CoreImmutablePointCollection getPoints() {
        return CoreImmutablePointCollection.fromHandle(nativeGetPoints(getHandle()));
    }

    private static native long nativeGetPoints(long handle);

}
