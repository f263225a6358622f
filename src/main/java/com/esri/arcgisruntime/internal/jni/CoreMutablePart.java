/*
 * Owns one native mutable part, a sequence of points and the segments between them, through a long
 * handle. Reads, index conversions between points and segments, and edits all forward this handle
 * to static native methods. Java arguments cross as handles, with null sent as 0. The handle is
 * released once, by dispose, which the finalizer calls when the object is garbage collected. After
 * that, getHandle returns 0 and later calls pass 0 to native code.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreMutablePart {

    /**
     * Guards dispose so the native object is destroyed at most once, even if dispose is reached
     * from more than one thread.
     */
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    static {
        // Runs the runtime environment setup when the class is first loaded, so it happens before
        // any native method here is called.
        ArcGISRuntimeEnvironment.initialize();
    }

    /**
     * Native handle for the part. A value of 0 means no object, either because none was assigned
     * or because dispose has run.
     */
    protected long handle;


    protected CoreMutablePart() {
    }

    /**
     * Adopts a native handle. A zero handle gives null. Otherwise the new wrapper owns the handle
     * and will destroy it when finalized.
     */
    public static CoreMutablePart fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMutablePart newCoreMutablePart = new CoreMutablePart();

        // The protected constructor sets nothing, so handle is still 0 here and this branch is
        // skipped. It only guards against a handle already being present.
        if (newCoreMutablePart.handle != 0) {
            nativeDestroy(newCoreMutablePart.handle);
        }
        newCoreMutablePart.handle = handle;
        return newCoreMutablePart;
    }

    public CorePoint getEndPoint() {
        // CorePoint.fromHandle wraps the returned handle; the Java side makes no check on it.
        return CorePoint.fromHandle(nativeGetEndPoint(getHandle()));
    }

    public long getHandle() {
        return handle;
    }
    
    public boolean hasCurves() {
        return nativeGetHasCurves(getHandle());
    }
    
    public boolean isEmpty() {
        return nativeGetIsEmpty(getHandle());
    }

    public long getPointCount() {
        return nativeGetPointCount(getHandle());
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } catch (Exception e) {
            System.err.println("Error - exception thrown in finalizer of CoreMutablePart.\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    public long getSegmentCount() {
        return nativeGetSegmentCount(getHandle());
    }

    public CoreSpatialReference getSpatialReference() {
        // Wrapped with CoreSpatialReference.fromPointer rather than a fromHandle method.
        return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
    }

    public CorePoint getStartPoint() {
        return CorePoint.fromHandle(nativeGetStartPoint(getHandle()));
    }

    public long getEndPointIndexFromSegmentIndex(long index) {
        // Maps a segment index to the index of the point that ends it; the matching methods below
        // map point indices to segment indices and back. Any range check happens in native code.
        return nativeGetEndPointIndexFromSegmentIndex(getHandle(), index);
    }

    public CorePoint getPoint(long index) {
        return CorePoint.fromHandle(nativeGetPoint(getHandle(), index));
    }

    public CoreSegment getSegment(long index) {
        return CoreSegment.fromHandle(nativeGetSegment(getHandle(), index));
    }

    public long getSegmentIndexFromEndPointIndex(long index) {
        return nativeGetSegmentIndexFromEndPointIndex(getHandle(), index);
    }

    public long getSegmentIndexFromStartPointIndex(long index) {
        return nativeGetSegmentIndexFromStartPointIndex(getHandle(), index);
    }
    
    public long getStartPointIndexFromSegmentIndex(long index) {
        return nativeGetStartPointIndexFromSegmentIndex(getHandle(), index);
    }
    
    public void removePoint(long index) {
        nativeRemovePoint(getHandle(), index);
    }

    public void removeSegment(long index) {
        nativeRemoveSegment(getHandle(), index);
    }

    public CoreMutablePart(CoreSpatialReference spatialReference) {
        // A null spatial reference is sent as handle 0. The handle returned by native code is
        // stored even if it is 0.
        handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
    }

    public void setPoint(long index, CorePoint point) {
        // Replaces the point at index, with a null point sent as handle 0.
        nativeSetPoint(getHandle(), index, point != null ? point.getHandle() : 0);
    }

    public void setSegment(long index, CoreSegment segment) {
        nativeSetSegment(getHandle(), index, segment != null ? segment.getHandle() : 0);
    }

    public void removeAll() {
        // Clears the part through native code; the Java wrapper and its handle stay the same.
        nativeRemoveAll(getHandle());
    }

    public long addPoint(CorePoint point) {
        // Returns the long produced by native code. A null point is sent as 0.
        return nativeAddPoint(getHandle(), point != null ? point.getHandle() : 0);
    }

    public long addPointXY(double x, double y) {
        return nativeAddPointXY(getHandle(), x, y);
    }

    public long addPointXYZ(double x, double y, double z) {
        return nativeAddPointXYZ(getHandle(), x, y, z);
    }

    public long addSegment(CoreSegment segment) {
        // A null segment is sent as handle 0; the native result is returned unchanged.
        return nativeAddSegment(getHandle(), segment != null ? segment.getHandle() : 0);
    }

    public void insertPoint(long index, CorePoint point) {
        // Inserts at index rather than appending; the index is passed to native code unchecked.
        nativeInsertPoint(getHandle(), index, point != null ? point.getHandle() : 0);
    }

    public void insertPointXY(long index, double x, double y) {
        nativeInsertPointXY(getHandle(), index, x, y);
    }

    public void insertPointXYZ(long index, double x, double y, double z) {
        nativeInsertPointXYZ(getHandle(), index, x, y, z);
    }

    public void insertSegment(long index, CoreSegment segment) {
        nativeInsertSegment(getHandle(), index, segment != null ? segment.getHandle() : 0);
    }

    /**
     * compareAndSet flips the flag from false to true only for the first caller, so nativeDestroy
     * runs at most once however many times dispose is reached.
     */
    private void dispose() {
        if (mDisposed.compareAndSet(false, true)) {
            // Skips the native call when no handle was ever set.
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }
            // Zeroing the handle makes later getHandle calls return 0 rather than the destroyed
            // pointer.
            handle = 0;
        }
    }

    private static native long nativeAddPoint(long handle, long point);

    private static native long nativeAddPointXY(long handle, double x, double y);

    private static native long nativeAddPointXYZ(long handle, double x, double y, double z);

    private static native long nativeAddSegment(long handle, long segment);

    private static native long nativeCreateWithSpatialReference(long spatialReference);

    /**
     * Protected, unlike the other native methods, so subclasses can destroy a handle they replace.
     */
    protected static native void nativeDestroy(long handle);

    private static native long nativeGetEndPoint(long handle);

    private static native long nativeGetEndPointIndexFromSegmentIndex(long handle, long index);

    private static native boolean nativeGetHasCurves(long handle);

    private static native boolean nativeGetIsEmpty(long handle);

    private static native long nativeGetPoint(long handle, long index);

    private static native long nativeGetPointCount(long handle);

    private static native long nativeGetSegment(long handle, long index);

    private static native long nativeGetSegmentCount(long handle);

    private static native long nativeGetSegmentIndexFromEndPointIndex(long handle, long index);

    private static native long nativeGetSegmentIndexFromStartPointIndex(long handle, long index);

    private static native long nativeGetSpatialReference(long handle);

    private static native long nativeGetStartPoint(long handle);

    private static native long nativeGetStartPointIndexFromSegmentIndex(long handle, long index);

    private static native void nativeInsertPoint(long handle, long index, long point);

    private static native void nativeInsertPointXY(long handle, long index, double x, double y);

    private static native void nativeInsertPointXYZ(long handle, long index, double x, double y, double z);

    private static native void nativeInsertSegment(long handle, long index, long segment);

    private static native void nativeRemoveAll(long handle);

    private static native void nativeRemovePoint(long handle, long index);

    private static native void nativeRemoveSegment(long handle, long index);

    private static native void nativeSetPoint(long handle, long index, long point);

    private static native void nativeSetSegment(long handle, long index, long segment);

}
