/*
 * Wraps a native sync-parameters object behind a long handle. The public constructor allocates a
 * native object, and wrap adopts one that already exists. Each getter and setter passes the handle
 * to a static native method, converting SyncDirection to and from its int value. The wrapper owns
 * the handle and frees it once, from the finalizer through dispose, after which it reads as zero.
 * The static block initializes the runtime environment when the class loads, before any
 * constructor or native method of the class can run.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreSyncGeodatabaseParameters {

    static {
        ArcGISRuntimeEnvironment.initialize();
    }

    /**
     * Address of the native object; zero means none or already freed. It is protected so wrap can
     * replace it.
     */
    protected long handle;

    /**
     * Makes dispose free the native object at most once.
     */
    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    public CoreSyncGeodatabaseParameters() {
        handle = nativeCreate();
    }

    /**
     * Returns null for a zero handle. Otherwise it builds through the public constructor, which
     * allocates a native object of its own; that object is destroyed first so only the adopted
     * handle is kept and nothing leaks.
     */
    public static CoreSyncGeodatabaseParameters wrap(long handle) {
        CoreSyncGeodatabaseParameters wrapper = null;

        if (handle != 0) {
            wrapper = new CoreSyncGeodatabaseParameters();

            if (wrapper.handle != 0) {
                nativeDestroy(wrapper.handle);
            }

            wrapper.handle = handle;
        }

        return wrapper;
    }

    public long getHandle() {
        return handle;
    }

    public SyncDirection getGeodatabaseSyncDirection() {
        return SyncDirection.fromValue(nativeGetGeodatabaseSyncDirection(getHandle()));
    }

    public boolean isKeepGeodatabaseDeltas() {
        return nativeGetKeepGeodatabaseDeltas(getHandle());
    }

    public CoreVector getLayerOptions() {
        return CoreVector.fromHandle(nativeGetLayerOptions(getHandle()));
    }

    public boolean isRollbackOnFailure() {
        return nativeGetRollbackOnFailure(getHandle());
    }

    @Override
    protected void finalize() throws Throwable {
        // An exception from dispose is printed to standard error rather than propagated, and
        // super.finalize runs in every case.
        try {
            dispose();
        } catch (Exception e) {
            System.err.println("Error - exception thrown in finalizer of CoreSyncGeodatabaseParameters.\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    public void setRollbackOnFailure(boolean rollbackOnFailure) {
        nativeSetRollbackOnFailure(getHandle(), rollbackOnFailure);
    }

    public void setGeodatabaseSyncDirection(SyncDirection geodatabaseSyncDirection) {
        // A null direction throws NullPointerException here, before any native call.
        nativeSetGeodatabaseSyncDirection(getHandle(), geodatabaseSyncDirection.getValue());
    }

    public void setKeepGeodatabaseDeltas(boolean keepGeodatabaseDeltas) {
        nativeSetKeepGeodatabaseDeltas(getHandle(), keepGeodatabaseDeltas);
    }

    private void dispose() {
        // compareAndSet lets only the first call through. Zeroing handle afterwards means later
        // getters pass zero rather than a freed address.
        if (mDisposed.compareAndSet(false, true)) {
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }

            handle = 0;
        }
    }

    private static native long nativeCreate();

    protected static native void nativeDestroy(long nativeHandle);

    private static native int nativeGetGeodatabaseSyncDirection(long nativeHandle);

    private static native boolean nativeGetKeepGeodatabaseDeltas(long nativeHandle);

    private static native long nativeGetLayerOptions(long nativeHandle);

    private static native boolean nativeGetRollbackOnFailure(long nativeHandle);

    private static native void nativeSetGeodatabaseSyncDirection(long nativeHandle, int geodatabaseSyncDirection);

    private static native void nativeSetKeepGeodatabaseDeltas(long nativeHandle, boolean keepGeodatabaseDeltas);

    private static native void nativeSetRollbackOnFailure(long nativeHandle, boolean rollbackOnFailure);
}
