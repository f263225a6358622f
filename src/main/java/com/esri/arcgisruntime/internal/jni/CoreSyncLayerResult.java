/*
 * Read-only wrapper over a native per-layer sync result, exposing the layer id, the table name and
 * an array of edit results through a long handle. Apart from subclasses, instances come from wrap,
 * because the constructor is protected and allocates nothing. The finalizer frees the handle once
 * through dispose.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreSyncLayerResult {

    static {
        ArcGISRuntimeEnvironment.initialize();
    }

    protected long handle;

    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    /**
     * Leaves handle at zero; no native object is created here.
     */
    protected CoreSyncLayerResult() {
    }

    public static CoreSyncLayerResult wrap(long handle) {
        CoreSyncLayerResult wrapper = null;

        if (handle != 0) {
            wrapper = new CoreSyncLayerResult();

            // With the empty constructor, handle is still zero at this point, so nothing is
            // destroyed before adoption.
            if (wrapper.handle != 0) {
                nativeDestroy(wrapper.handle);
            }

            wrapper.handle = handle;
        }

        return wrapper;
    }

    public CoreArray getEditResults() {
        return CoreArray.fromHandleOfType(nativeGetEditResults(getHandle()));
    }

    public long getHandle() {
        return handle;
    }

    public long getLayerId() {
        return nativeGetLayerId(getHandle());
    }

    /**
     * Native code returns UTF-8 bytes; a null array yields a null name rather than an exception.
     */
    public String getTableName() {
        byte[] nativeResult = nativeGetTableName(getHandle());
        String ret = null;

        if (nativeResult != null) {
            try {
                ret = new String(nativeResult, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
            }
        }

        return ret;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } catch (Exception e) {
            System.err.println("Error - exception thrown in finalizer of CoreSyncLayerResult.\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    private void dispose() {
        // Only the first call passes; zeroing handle keeps later accessors from sending a freed
        // address.
        if (mDisposed.compareAndSet(false, true)) {
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }

            handle = 0;
        }
    }

    protected static native void nativeDestroy(long nativeHandle);

    private static native long nativeGetEditResults(long nativeHandle);

    private static native long nativeGetLayerId(long nativeHandle);

    private static native byte[] nativeGetTableName(long nativeHandle);
}
