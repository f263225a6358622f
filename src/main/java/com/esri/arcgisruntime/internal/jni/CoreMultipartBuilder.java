/*
 * Base builder for multipart geometries. It adds points by object or by coordinates and exposes
 * its parts as a mutable collection. Each call forwards the builder's handle to a native method.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultipartBuilder extends CoreGeometryBuilder {

    protected CoreMultipartBuilder() {
        super();
    }

    public long addPoint(CorePoint point) {
        // Returns the long from native code unchanged. A null point is sent as handle 0.
        return nativeAddPoint(getHandle(), point != null ? point.getHandle() : 0);
    }

    public CoreMutablePartCollection getParts() {
        // fromNativePointer turns a zero handle into null, so callers must check the result.
        return CoreMutablePartCollection.fromNativePointer(nativeGetParts(getHandle()));
    }

    public long addPointXY(double x, double y) {
        return nativeAddPointXY(getHandle(), x, y);
    }

    public long addPointXYZ(double x, double y, double z) {
        return nativeAddPointXYZ(getHandle(), x, y, z);
    }


    private static native long nativeAddPoint(long handle, long point);

    private static native long nativeAddPointXY(long handle, double x, double y);

    private static native long nativeAddPointXYZ(long handle, double x, double y, double z);

    private static native long nativeGetParts(long handle);

}
