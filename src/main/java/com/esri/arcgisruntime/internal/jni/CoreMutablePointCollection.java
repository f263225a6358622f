/*
 * Owns a native mutable point collection through a long handle. Points can be added one by one or
 * by coordinates, appended in bulk from another mutable or an immutable collection, inserted,
 * replaced, removed and searched. Java objects cross as their handles, with null sent as 0. The
 * handle is released once by dispose, which the finalizer calls.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreMutablePointCollection {

    /**
     * One-way flag so that dispose destroys the native collection at most once.
     */
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    static {
        // Sets up the runtime environment when the class loads, before any native call in this
        // class.
        ArcGISRuntimeEnvironment.initialize();
    }

    /**
     * Native handle; 0 means no collection is held, before assignment or after dispose.
     */
    protected long handle;


    protected CoreMutablePointCollection() {
    }

    /**
     * A zero handle gives null. The new wrapper owns the handle and destroys it when finalized.
     */
    public static CoreMutablePointCollection fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMutablePointCollection newCoreMutablePointCollection = new CoreMutablePointCollection();

        // The empty protected constructor leaves handle at 0, so this destroy step is skipped on a
        // freshly built wrapper.
        if (newCoreMutablePointCollection.handle != 0) {
            nativeDestroy(newCoreMutablePointCollection.handle);
        }
        newCoreMutablePointCollection.handle = handle;
        return newCoreMutablePointCollection;
    }
    
    public long getHandle() {
        return handle;
    }

    public boolean isEmpty() {
        return nativeGetIsEmpty(getHandle());
    }

    public long getSize() {
        return nativeGetSize(getHandle());
    }

    public CoreSpatialReference getSpatialReference() {
        return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
    }

    public void removeAll() {
        nativeRemoveAll(getHandle());
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } catch (Exception e) {
            System.err.println("Error - exception thrown in finalizer of CoreMutablePointCollection.\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    public CorePoint getPoint(long index) {
        // The returned handle is wrapped with CorePoint.fromHandle.
        return CorePoint.fromHandle(nativeGetPoint(getHandle(), index));
    }

    public void removePoint(long index) {
        nativeRemovePoint(getHandle(), index);
    }

    public CoreMutablePointCollection(CoreSpatialReference spatialReference) {
        // A null spatial reference becomes 0, and the native result is stored without a check.
        handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
    }

    public long indexOf(CorePoint item) {
        // Searches by the point's handle, sending null as 0, and returns the native result
        // unchanged.
        return nativeIndexOf(getHandle(), item != null ? item.getHandle() : 0);
    }

    public void setPoint(long index, CorePoint point) {
        nativeSetPoint(getHandle(), index, point != null ? point.getHandle() : 0);
    }

    public long addPoint(CorePoint point) {
        // Returns the long from native code; a null point is sent as 0.
        return nativeAddPoint(getHandle(), point != null ? point.getHandle() : 0);
    }

    public long addPointXY(double x, double y) {
        return nativeAddPointXY(getHandle(), x, y);
    }

    public long addPointXYZ(double x, double y, double z) {
        return nativeAddPointXYZ(getHandle(), x, y, z);
    }

    public void addPoints(CoreMutablePointCollection collection) {
        // Appends every point of another mutable collection by passing its handle. A null
        // collection is sent as 0.
        nativeAddPoints(getHandle(), collection != null ? collection.getHandle() : 0);
    }

    public void addPointsFromImmutable(CoreImmutablePointCollection collection) {
        // Same bulk append, but the source is an immutable collection, such as the points of a
        // CoreMultipoint.
        nativeAddPointsFromImmutable(getHandle(), collection != null ? collection.getHandle() : 0);
    }

    public void insertPoint(long index, CorePoint point) {
        // Inserts at index instead of appending; a null point is sent as handle 0.
        nativeInsertPoint(getHandle(), index, point != null ? point.getHandle() : 0);
    }

    public void insertPointXY(long index, double x, double y) {
        nativeInsertPointXY(getHandle(), index, x, y);
    }

    public void insertPointXYZ(long index, double x, double y, double z) {
        nativeInsertPointXYZ(getHandle(), index, x, y, z);
    }

    /**
     * compareAndSet lets only the first caller destroy the handle. Setting handle to 0 afterward
     * keeps a destroyed pointer from being returned by getHandle.
     */
    private void dispose() {
        if (mDisposed.compareAndSet(false, true)) {
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }
            handle = 0;
        }
    }

    private static native long nativeAddPoint(long handle, long point);

    private static native long nativeAddPointXY(long handle, double x, double y);

    private static native long nativeAddPointXYZ(long handle, double x, double y, double z);

    private static native void nativeAddPoints(long handle, long collection);

    private static native void nativeAddPointsFromImmutable(long handle, long collection);

    private static native long nativeCreateWithSpatialReference(long spatialReference);

    /**
     * Protected so that subclasses can free a handle they replace in their own factories.
     */
    protected static native void nativeDestroy(long handle);

    private static native boolean nativeGetIsEmpty(long handle);

    private static native long nativeGetPoint(long handle, long index);

    private static native long nativeGetSize(long handle);

    private static native long nativeGetSpatialReference(long handle);

    private static native long nativeIndexOf(long handle, long item);

    private static native void nativeInsertPoint(long handle, long index, long item);

    private static native void nativeInsertPointXY(long handle, long index, double x, double y);

    private static native void nativeInsertPointXYZ(long handle, long index, double x, double y, double z);

    private static native void nativeRemoveAll(long handle);

    private static native void nativeRemovePoint(long handle, long index);

    private static native void nativeSetPoint(long handle, long index, long point);

}
