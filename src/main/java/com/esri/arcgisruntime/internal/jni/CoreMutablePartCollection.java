/*
 * Owns a native collection of mutable parts through a long handle. Parts can be added, inserted,
 * replaced, removed and looked up by index or identity. Each part is passed as its handle, with
 * null sent as 0. The handle is destroyed once, through dispose, when the finalizer runs, and
 * getHandle returns 0 afterward.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreMutablePartCollection {

    /**
     * Ensures the native collection is destroyed no more than once, even when dispose is reached
     * from several threads.
     */
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    static {
        // Initializes the runtime environment when the class loads, before any native method is
        // used.
        ArcGISRuntimeEnvironment.initialize();
    }

    /**
     * Native handle for the collection; 0 means none is assigned or it has been disposed.
     */
    protected long handle;


    protected CoreMutablePartCollection() {
    }

    /**
     * A zero handle gives null. Otherwise the wrapper takes ownership, destroying any handle it
     * already held, which is always 0 after the empty protected constructor.
     */
    public static CoreMutablePartCollection fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMutablePartCollection newCoreMutablePartCollection = new CoreMutablePartCollection();

        if (newCoreMutablePartCollection.handle != 0) {
            nativeDestroy(newCoreMutablePartCollection.handle);
        }
        newCoreMutablePartCollection.handle = handle;
        return newCoreMutablePartCollection;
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
            System.err.println("Error - exception thrown in finalizer of CoreMutablePartCollection.\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    public CoreMutablePart getPart(long index) {
        // Each call builds a new CoreMutablePart around the returned handle, and that wrapper's
        // finalizer passes the handle to nativeDestroy. A zero handle gives null.
        return CoreMutablePart.fromNativePointer(nativeGetPart(getHandle(), index));
    }

    public void removePart(long index) {
        nativeRemovePart(getHandle(), index);
    }

    public CoreMutablePartCollection(CoreSpatialReference spatialReference) {
        // A null spatial reference is sent as 0, and the returned handle is stored as is.
        handle = nativeCreateWithSpatialReference(spatialReference != null ? spatialReference.getHandle() : 0);
    }

    public long indexOf(CoreMutablePart part) {
        // Looks up the part by its native handle, sending null as 0, and returns the native result
        // unchanged.
        return nativeIndexOf(getHandle(), part != null ? part.getHandle() : 0);
    }

    public void setPart(long index, CoreMutablePart part) {
        // Replaces the part at index; a null part is sent as handle 0.
        nativeSetPart(getHandle(), index, part != null ? part.getHandle() : 0);
    }

    public long addPart(CoreMutablePart part) {
        // Appends the part's handle and returns the long that native code reports.
        return nativeAddPart(getHandle(), part != null ? part.getHandle() : 0);
    }

    public void insertPart(long index, CoreMutablePart part) {
        nativeInsertPart(getHandle(), index, part != null ? part.getHandle() : 0);
    }

    /**
     * Only the first call destroys the native collection. It then sets the handle to 0, so later
     * calls pass 0 to native code.
     */
    private void dispose() {
        if (mDisposed.compareAndSet(false, true)) {
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }
            handle = 0;
        }
    }

    private static native long nativeAddPart(long handle, long part);

    private static native long nativeCreateWithSpatialReference(long spatialReference);

    protected static native void nativeDestroy(long handle);

    private static native boolean nativeGetIsEmpty(long handle);

    private static native long nativeGetPart(long handle, long index);

    private static native long nativeGetSize(long handle);

    private static native long nativeGetSpatialReference(long handle);

    private static native long nativeIndexOf(long handle, long item);

    private static native void nativeInsertPart(long handle, long index, long part);

    private static native void nativeRemoveAll(long handle);

    private static native void nativeRemovePart(long handle, long index);

    private static native void nativeSetPart(long handle, long index, long part);

}
