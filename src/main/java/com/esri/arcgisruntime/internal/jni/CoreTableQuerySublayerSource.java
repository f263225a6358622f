/*
 * Wraps a native sublayer source defined by SQL query text, with object-id field names, a geometry
 * type, a spatial reference and a workspace id. It is built from an id, the query and a CoreArray
 * of field names, or adopted from an existing handle by createFromHandle. String values arrive as
 * UTF-8 byte arrays and are decoded. Geometry type and spatial reference can be changed after
 * creation.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreTableQuerySublayerSource extends CoreSublayerSource {

    private CoreTableQuerySublayerSource() {
    }

    /**
     * Zero gives null. Otherwise any handle the superclass constructor produced is destroyed
     * before the given one is adopted.
     */
    public static CoreTableQuerySublayerSource createFromHandle(long handle) {
        CoreTableQuerySublayerSource wrapper = null;

        if (handle != 0) {
            wrapper = new CoreTableQuerySublayerSource();

            if (wrapper.handle != 0) {
                nativeDestroy(wrapper.handle);
            }

            wrapper.handle = handle;
        }

        return wrapper;
    }

    public void setGeometryType(GeometryType2 value) {
        // GeometryType2 crosses as its int value; null throws NullPointerException before native
        // code is reached.
        nativeSetGeometryType(getHandle(), value.getValue());
    }

    public GeometryType2 getGeometryType() {
        return GeometryType2.fromValue(nativeGetGeometryType(getHandle()));
    }

    public CoreArray getObjectIdFieldNames() {
        return CoreArray.fromHandleOfType(nativeGetObjectIdFieldNames(getHandle()));
    }

    public String getSQLQuery() {
        // Null bytes from native code give a null query string. Decoding uses UTF-8, which every
        // Java platform supports.
        byte[] nativeResult = nativeGetSQLQuery(getHandle());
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

    public CoreSpatialReference getSpatialReference() {
        // The native result becomes a wrapper through CoreSpatialReference.fromPointer.
        return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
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

    public CoreTableQuerySublayerSource(String id, String sQLQuery, CoreArray objectIdFieldNames) {
        // A null field-name array is sent as zero. Otherwise its native handle is passed, read
        // through getNativeHandle.
        handle = nativeCreateWithIdQueryAndObjectIdFieldNames(id, sQLQuery, objectIdFieldNames != null ? objectIdFieldNames.getNativeHandle() : 0);
    }

    public void setSpatialReference(CoreSpatialReference value) {
        // Null is sent as handle zero instead of throwing, unlike setGeometryType.
        nativeSetSpatialReference(getHandle(), value != null ? value.getHandle() : 0);
    }

    private static native long nativeCreateWithIdQueryAndObjectIdFieldNames(String tableID, String query, long objectIdFieldNames);

    private static native int nativeGetGeometryType(long handle);

    private static native long nativeGetObjectIdFieldNames(long handle);

    private static native byte[] nativeGetSQLQuery(long handle);

    private static native long nativeGetSpatialReference(long handle);

    private static native byte[] nativeGetWorkspaceId(long handle);

    private static native void nativeSetGeometryType(long handle, int geometryType);

    private static native void nativeSetSpatialReference(long handle, long spatialReference);
}
