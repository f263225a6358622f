/*
 * Wraps a native sublayer source that names a table by data source name. It also reports a
 * workspace id and a geodatabase version that can be read and written. The constructor creates the
 * source natively from an id and a name, and createFromHandle adopts an existing handle. Each
 * string getter decodes UTF-8 bytes from native code and returns null when none come back.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreTableSublayerSource extends CoreSublayerSource {

    private CoreTableSublayerSource() {
    }

    /**
     * Zero gives null. The superclass constructor runs inside the private one, and any native
     * object it set is destroyed so only the given handle is kept.
     */
    public static CoreTableSublayerSource createFromHandle(long handle) {
        CoreTableSublayerSource wrapper = null;

        if (handle != 0) {
            wrapper = new CoreTableSublayerSource();

            if (wrapper.handle != 0) {
                nativeDestroy(wrapper.handle);
            }

            wrapper.handle = handle;
        }

        return wrapper;
    }

    public void setGeodatabaseVersion(String value) {
        // The value goes to native code as a Java String, while getGeodatabaseVersion reads it
        // back as bytes decoded as UTF-8. Null is passed through without a check.
        nativeSetGeodatabaseVersion(getHandle(), value);
    }

    public String getDataSourceName() {
        byte[] nativeResult = nativeGetDataSourceName(getHandle());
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

    public String getGeodatabaseVersion() {
        byte[] nativeResult = nativeGetGeodatabaseVersion(getHandle());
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

    public String getWorkspaceId() {
        byte[] nativeResult = nativeGetWorkspaceId(getHandle());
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

    public CoreTableSublayerSource(String id, String dataSourceName) {
        // Both strings pass straight to native code with no null check in Java.
        handle = nativeCreateWithIdAndName(id, dataSourceName);
    }

    private static native long nativeCreateWithIdAndName(String id, String dataSourceName);

    private static native byte[] nativeGetDataSourceName(long handle);

    private static native byte[] nativeGetGeodatabaseVersion(long handle);

    private static native byte[] nativeGetWorkspaceId(long handle);

    private static native void nativeSetGeodatabaseVersion(long handle, String geodatabaseVersion);
}
