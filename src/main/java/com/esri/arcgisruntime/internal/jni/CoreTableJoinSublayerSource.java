/*
 * Wraps a native sublayer source that joins a left and a right sublayer source on named fields,
 * using a JoinType. It relies on the handle field, getHandle and nativeDestroy inherited from
 * CoreSublayerSource. The two sides come back through CoreSublayerSource.wrap, and the field names
 * are decoded from UTF-8 bytes. The public constructor builds a new join natively, and
 * createFromHandle adopts an existing handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreTableJoinSublayerSource extends CoreSublayerSource {

    private CoreTableJoinSublayerSource() {
    }

    /**
     * Returns null for zero. The private constructor does nothing itself, but the superclass
     * constructor runs first, so any native object it left in handle is destroyed before the given
     * handle replaces it.
     */
    public static CoreTableJoinSublayerSource createFromHandle(long handle) {
        CoreTableJoinSublayerSource wrapper = null;

        if (handle != 0) {
            wrapper = new CoreTableJoinSublayerSource();

            if (wrapper.handle != 0) {
                nativeDestroy(wrapper.handle);
            }

            wrapper.handle = handle;
        }

        return wrapper;
    }

    public JoinType getJoinType() {
        return JoinType.fromValue(nativeGetJoinType(getHandle()));
    }

    public String getLeftFieldName() {
        // A null byte array from native code gives a null field name.
        byte[] nativeResult = nativeGetLeftFieldName(getHandle());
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

    public CoreSublayerSource getLeftSublayerSource() {
        // The side comes back typed as the base CoreSublayerSource, through its wrap method.
        return CoreSublayerSource.wrap(nativeGetLeftSublayerSource(getHandle()));
    }

    public String getRightFieldName() {
        byte[] nativeResult = nativeGetRightFieldName(getHandle());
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

    public CoreSublayerSource getRightSublayerSource() {
        return CoreSublayerSource.wrap(nativeGetRightSublayerSource(getHandle()));
    }

    public CoreTableJoinSublayerSource(String id, CoreSublayerSource leftSource, String leftFieldName, CoreSublayerSource rightSource, JoinType joinType) {
        // A null source is sent as handle zero rather than failing here, while a null joinType
        // throws NullPointerException before the native call.
        handle = nativeCreateWithJoin(id, leftSource != null ? leftSource.getHandle() : 0, leftFieldName, rightSource != null ? rightSource.getHandle() : 0, joinType.getValue());
    }

    private static native long nativeCreateWithJoin(String id, long leftSource, String leftFieldName, long rightSource, int joinType);

    private static native int nativeGetJoinType(long handle);

    private static native byte[] nativeGetLeftFieldName(long handle);

    private static native long nativeGetLeftSublayerSource(long handle);

    private static native byte[] nativeGetRightFieldName(long handle);

    private static native long nativeGetRightSublayerSource(long handle);
}
