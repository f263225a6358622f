/*
 * Builds multipoint geometries in native code. A builder starts either from an existing multipoint
 * or from a spatial reference, and its points are edited through a mutable point collection.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultipointBuilder extends CoreGeometryBuilder {

    private CoreMultipointBuilder() {
        super();
    }

    /**
     * A zero handle gives null rather than an empty builder.
     */
    public static CoreMultipointBuilder fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMultipointBuilder newCoreMultipointBuilder = new CoreMultipointBuilder();

        if (newCoreMultipointBuilder.handle != 0) {
            nativeDestroy(newCoreMultipointBuilder.handle);
        }
        newCoreMultipointBuilder.handle = handle;
        return newCoreMultipointBuilder;
    }

    public CoreMutablePointCollection getPoints() {
        // Each call wraps the native handle in a new CoreMutablePointCollection, whose finalizer
        // will destroy that handle; a zero handle gives null.
        return CoreMutablePointCollection.fromNativePointer(nativeGetPoints(getHandle()));
    }

    public CoreMultipointBuilder(CoreMultipoint multipoint) {
        // A null multipoint is sent as handle 0, and whatever handle native code returns is
        // stored, even 0.
        handle = nativeCreateFromMultipoint(multipoint != null ? multipoint.getHandle() : 0);
    }

    public CoreMultipointBuilder(CoreSpatialReference spatialReference) {
        // A null spatial reference is sent as handle 0.
        handle = nativeCreateFromSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
    }

    private static native long nativeCreateFromMultipoint(long multipoint);

    private static native long nativeCreateFromSpatialReference(long spatialReference);

    private static native long nativeGetPoints(long handle);

}
