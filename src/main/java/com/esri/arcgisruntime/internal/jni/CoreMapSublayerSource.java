package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreMapSublayerSource extends CoreSublayerSource {

	private CoreMapSublayerSource() {
		super();
	}

	/**
	 * Wraps and takes over an existing native handle and returns null for zero. Any value already
	 * in a_3 is destroyed first.
	 */
	public static CoreMapSublayerSource fromHandle(long handle) {
		CoreMapSublayerSource object = null;
		if (handle != 0) {
			object = new CoreMapSublayerSource();

			if (object.handle != 0) {
				nativeDestroy(object.handle);
			}
			object.handle = handle;
		}
		return object;
	}

	private static native long nativeCreateWithId(long mapSublayerID);

	private static native byte[] nativeGetGeodatabaseVersion(long handle);

	private static native long nativeGetMapSublayerId(long handle);

	private static native void nativeSetGeodatabaseVersion(long handle, String geodatabaseVersion);

	public void setGeodatabaseVersion(String value) {
		nativeSetGeodatabaseVersion(this.b(), value);
	}

	/**
	 * Native code returns UTF-8 bytes. Null bytes give a null string, not an empty one.
	 */
	public String getGeodatabaseVersion() {
		byte[] bytes = nativeGetGeodatabaseVersion(this.b());
		String string = null;
		if (bytes != null) {
			try {
				string = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return string;
	}

	public long getMapSublayerId() {
		return nativeGetMapSublayerId(this.b());
	}

	/**
	 * Creates a new native source for the given sublayer id and stores the result in a_3.
	 */
	public CoreMapSublayerSource(long mapSublayerId) {
		super();
		this.a_3 = nativeCreateWithId(mapSublayerId);
	}
}
