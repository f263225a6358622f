/*
 * Wraps a native feature table backed by a shapefile, created from a file path or adopted from an
 * existing pointer with fromPointer. Its methods forward the handle to native functions for
 * closing the table and for querying the path and spatial index. getInfo returns the file's
 * metadata as a CoreShapefileInfo.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreShapefileFeatureTable extends CoreFeatureTable {

	private CoreShapefileFeatureTable() {
	}

	/**
	 * Pointer 0 yields null, and any handle left by superclass construction is destroyed before
	 * ptr is adopted.
	 */
	public static CoreShapefileFeatureTable fromPointer(long ptr) {
		if (ptr != 0) {
			CoreShapefileFeatureTable instance = new CoreShapefileFeatureTable();
			if (instance.nativeHandle != 0) {
				CoreFeatureTable.nativeDestroy(instance.nativeHandle);
			}
			instance.nativeHandle = ptr;
			return instance;
		}
		return null;
	}

	private static native long nativeCreateWithPath(String aPath);

	public CoreShapefileFeatureTable(String aPath) {
		this.nativeHandle = nativeCreateWithPath(aPath);
	}

	private static native void nativeClose(long handle);

	public void close() {
		nativeClose(getHandle());
	}

	private static native long nativeGetInfo(long handle);

	public CoreShapefileInfo getInfo() {
		return CoreShapefileInfo.fromPointer(nativeGetInfo(getHandle()));
	}

	private static native byte[] nativeGetPath(long handle);

	public String getPath() {
		// The path comes back as UTF-8 bytes, and null stays null. A decoding failure is rethrown
		// as an ArcGISRuntimeException.
		byte[] data = nativeGetPath(getHandle());
		String result = null;
		if (data != null) {
			try {
				result = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				throw new ArcGISRuntimeException(
						ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
			}
		}
		return result;
	}

	private static native boolean nativeGetSpatialIndexEnabled(long handle);

	public boolean isSpatialIndexEnabled() {
		return nativeGetSpatialIndexEnabled(getHandle());
	}

}
