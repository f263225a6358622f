/*
 * Base geometry for multipart shapes whose parts are returned as an immutable collection wrapped
 * from a native handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultipart extends CoreGeometry {

    protected CoreMultipart() {
        super();
    }

    public CoreImmutablePartCollection getParts() {
        return CoreImmutablePartCollection.fromHandle(nativeGetParts(getHandle()));
    }

    private static native long nativeGetParts(long handle);
}
