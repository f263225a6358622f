/*
 * Wraps a native mosaic dataset raster held by a long handle. It can be built from a database path
 * and name, or created with a spatial reference in a database path or a geodatabase. Static
 * helpers list the names stored at a path and remove a named dataset from a geodatabase. Java
 * arguments cross to native code as their handles, with null sent as 0, and returned handles are
 * wrapped in Java types again.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMosaicDatasetRaster extends CoreRaster {

    private CoreMosaicDatasetRaster() {
        super();
    }

    /**
     * Turns a native handle into a wrapper. A zero handle yields null rather than a wrapper
     * holding 0, so callers must check the result.
     */
    public static CoreMosaicDatasetRaster fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMosaicDatasetRaster newCoreMosaicDatasetRaster = new CoreMosaicDatasetRaster();

        // The private constructor runs the superclass constructor first. If that left a handle in
        // place, it is destroyed here before the given handle replaces it, so no native object is
        // dropped.
        if (newCoreMosaicDatasetRaster.handle != 0) {
            nativeDestroy(newCoreMosaicDatasetRaster.handle);
        }
        newCoreMosaicDatasetRaster.handle = handle;
        return newCoreMosaicDatasetRaster;
    }

    public CoreTask addRasters(CoreAddRastersParameters parameters) {
        // A null parameters object is sent as handle 0, and the returned handle is wrapped as a
        // task.
        return CoreTask.wrap(nativeAddRasters(getHandle(), parameters != null ? parameters.getHandle() : 0));
    }

    public CoreMosaicDatasetRaster(String databasePath, String name) {
        // Unlike the static factories, this constructor stores whatever handle native code
        // returns, 0 included.
        handle = nativeCreateFromDatabasePathAndName(databasePath, name);
    }

    public static CoreMosaicDatasetRaster createWithDatabasePathAndName(String databasePath, String name, CoreSpatialReference spatialReference) {
        // Goes through fromNativePointer, so a zero handle from native code gives null instead of
        // a wrapper.
        return CoreMosaicDatasetRaster.fromNativePointer(
                nativeCreateWithDatabasePathAndName(databasePath, name, spatialReference != null ? spatialReference.getHandle() : 0));
    }

    public static CoreMosaicDatasetRaster createWithGeodatabaseAndName(CoreGeodatabase geodatabase, String name, CoreSpatialReference spatialReference) {
        return CoreMosaicDatasetRaster.fromNativePointer(
                nativeCreateWithGeodatabaseAndName(geodatabase != null ? geodatabase.getHandle() : 0, name, spatialReference != null ? spatialReference.getHandle() : 0));
    }

    public static CoreArray getNames(String databasePath) {
        // The returned handle is wrapped by CoreArray.fromHandleOfType.
        return CoreArray.fromHandleOfType(nativeGetNames(databasePath));
    }

    public static void remove(CoreGeodatabase geodatabase, String name) {
        nativeRemove(geodatabase != null ? geodatabase.getHandle() : 0, name);
    }

    private static native long nativeAddRasters(long handle, long coreAddRastersParameters);
    private static native long nativeCreateFromDatabasePathAndName(String databasePath, String name);
    private static native long nativeCreateWithDatabasePathAndName(String databasePath, String name, long spatialReference);
    private static native long nativeCreateWithGeodatabaseAndName(long geodatabase, String name, long spatialReference);
    private static native long nativeGetNames(String databasePath);
    private static native void nativeRemove(long geodatabase, String name);

}
