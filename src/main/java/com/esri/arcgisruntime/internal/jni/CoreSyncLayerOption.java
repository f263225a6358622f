/*
 * Wraps a native per-layer sync option, a layer id paired with a SyncDirection, behind a long
 * handle. Three constructors allocate natively: with no arguments, with an id, or with an id and a
 * direction. wrap adopts an existing handle, and clone makes a native copy and adopts it through
 * wrap. Accessors pass the handle to static natives, and the finalizer frees it once through
 * dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreSyncLayerOption {

    static {
        ArcGISRuntimeEnvironment.initialize();
    }

    protected long handle;

    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    public CoreSyncLayerOption() {
        handle = nativeCreate();
    }

    public CoreSyncLayerOption(long layerId) {
        handle = nativeCreateWithLayerId(layerId);
    }

    /**
     * Zero yields null. The no-argument constructor allocates a native object that is not wanted,
     * so it is destroyed before the given handle is stored.
     */
    public static CoreSyncLayerOption wrap(long handle) {
        CoreSyncLayerOption wrapper = null;

        if (handle != 0) {
            wrapper = new CoreSyncLayerOption();

            if (wrapper.handle != 0) {
                nativeDestroy(wrapper.handle);
            }

            wrapper.handle = handle;
        }

        return wrapper;
    }

    public void setLayerId(long layerId) {
        nativeSetLayerId(getHandle(), layerId);
    }

    public long getHandle() {
        return handle;
    }

    public long getLayerId() {
        return nativeGetLayerId(getHandle());
    }

    public SyncDirection getSyncDirection() {
        return SyncDirection.fromValue(nativeGetSyncDirection(getHandle()));
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } catch (Exception e) {
            System.err.println("Error - exception thrown in finalizer of CoreSyncLayerOption.\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    private void dispose() {
        // Only the first call frees the native object; after that handle stays zero.
        if (mDisposed.compareAndSet(false, true)) {
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }

            handle = 0;
        }
    }

    public void setSyncDirection(SyncDirection syncDirection) {
        // A null syncDirection throws NullPointerException before reaching native code.
        nativeSetSyncDirection(getHandle(), syncDirection.getValue());
    }

    @Override
    public CoreSyncLayerOption clone() {
        // If nativeClone returns zero, wrap returns null, so callers of clone must check the
        // result.
        return wrap(nativeClone(getHandle()));
    }

    public CoreSyncLayerOption(long layerId, SyncDirection syncDirection) {
        // The direction crosses as its int value. A null direction throws NullPointerException and
        // no handle is assigned.
        handle = nativeCreateWithLayerIdSyncDirection(layerId, syncDirection.getValue());
    }

    private static native long nativeClone(long nativeHandle);

    private static native long nativeCreate();

    private static native long nativeCreateWithLayerId(long layerId);

    private static native long nativeCreateWithLayerIdSyncDirection(long layerId, int syncDirection);

    protected static native void nativeDestroy(long nativeHandle);

    private static native long nativeGetLayerId(long nativeHandle);

    private static native int nativeGetSyncDirection(long nativeHandle);

    private static native void nativeSetLayerId(long nativeHandle, long layerId);

    private static native void nativeSetSyncDirection(long nativeHandle, int syncDirection);
}
