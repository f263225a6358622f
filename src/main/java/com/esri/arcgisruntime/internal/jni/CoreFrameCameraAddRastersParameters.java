package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

/**
 * Parameters for adding frame camera rasters. The native object is created in the public
 * constructor.
 */
public class CoreFrameCameraAddRastersParameters extends CoreAddRastersParameters {

	private static native long nativeCreate();

	private static native byte[] nativeGetCamerasFile(long handle);

	private static native byte[] nativeGetFramesFile(long handle);

	private static native boolean nativeGetShareRasterInfo(long handle);

	private static native void nativeSetCamerasFile(long handle, String camerasFile);

	private static native void nativeSetFramesFile(long handle, String framesFile);

	private static native void nativeSetShareRasterInfo(long handle, boolean shareRasterInfo);

	public CoreFrameCameraAddRastersParameters(){
		// The new native handle is stored in the inherited field a, and the accessors reach it
		// through c().
		a = nativeCreate();
	}

	/** Whether raster information is shared */
	public void setShareRasterInfo(boolean value) {
		nativeSetShareRasterInfo(c(), value);
	}

	/** Path of the cameras file */
	public void setCamerasFile(String value) {
		// The path is passed to native code as given, including null. setFramesFile does the same.
		nativeSetCamerasFile(c(), value);
	}

	/** Path of the frames file */
	public void setFramesFile(String value) {
		nativeSetFramesFile(c(), value);
	}

	/** Path of the cameras file */
	public String getCamerasFile() {
		// Null bytes give a null path. A UTF-8 decoding failure becomes an ArcGISRuntimeException.
		byte[] r = nativeGetCamerasFile(this.c());

		try {
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	/** Path of the frames file */
	public String getFramesFile() {
		byte[] r = nativeGetFramesFile(this.c());

		try {
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	/** Whether raster information is shared */
	public boolean isShareRasterInfo() {
		return nativeGetShareRasterInfo(this.c());
	}
}
