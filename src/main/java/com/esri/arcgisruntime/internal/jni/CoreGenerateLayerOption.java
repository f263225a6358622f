/*
 * Describes one layer to take offline: its layer id, whether related layers are included, a
 * where-clause filter, a query option and whether the geometry filters it. Every accessor passes
 * the handle to a native call, so the Java object holds no copy of these values. Constructors
 * create the native option with none, some or all of the id, related flag and where clause set,
 * while fromHandle and clone wrap existing handles instead. The handle is destroyed at most once,
 * by the finalizer, and reads as zero afterwards.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/* Represents a layer to be taken offline */
public class CoreGenerateLayerOption {

	/**
	 * Set by the first release so that a second call cannot destroy the handle again.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);  

	protected long handle; 

	private static native long nativeClone(long handle);

	private static native long nativeCreate();

	private static native long nativeCreateWithLayerId(long layerId);

	private static native long nativeCreateWithLayerIdIncludeRelated(long layerId, boolean includeRelated);

	private static native long nativeCreateWithLayerIdWhereClause(long layerId, String whereClause);

	protected static native void nativeDestroy(long handle);

	private static native boolean nativeGetIncludeRelated(long handle);

	private static native long nativeGetLayerId(long handle);

	private static native int nativeGetQueryOption(long handle);

	private static native boolean nativeGetUseGeometry(long handle);

	private static native byte[] nativeGetWhereClause(long handle);

	private static native void nativeSetIncludeRelated(long handle, boolean includeRelated);

	private static native void nativeSetLayerId(long handle, long layerId);

	private static native void nativeSetQueryOption(long handle, int queryOption);

	private static native void nativeSetUseGeometry(long handle, boolean useGeometry);

	private static native void nativeSetWhereClause(long handle, String whereClause);

	public CoreGenerateLayerOption(){
		handle = nativeCreate();
	}

	public static CoreGenerateLayerOption fromHandle(long handle) {
		CoreGenerateLayerOption result = null;

		if (handle != 0) {
			// The constructor's own native option is destroyed before the given handle is adopted;
			// for a zero handle no wrapper is built and null is returned.
			result = new CoreGenerateLayerOption();
			if (result.handle != 0){
				nativeDestroy(result.handle);
			}

			result.handle = handle;
		}

		return result;
	}

	/* Destroys the native object only once */
	private void release(){
		if (mDisposed.compareAndSet(false, true)) {
			if (this.getHandle() != 0){
				nativeDestroy(this.getHandle());
			}

			this.handle = 0;
		}
	}

	public long getHandle(){
		return handle;
	}

	@Override
	public CoreGenerateLayerOption clone(){    
		// The cloned handle gets its own wrapper and finalizer; a zero handle from nativeClone
		// gives null.
		return CoreGenerateLayerOption.fromHandle(nativeClone(getHandle()));
	}

	@SuppressWarnings("all")
	protected void finalize() throws Throwable{
		try{
			release();
		}
		catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreGenerateLayerOption.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally {
			super.finalize();
		}
	}

	/* Whether to include related layers */
	public boolean isIncludeRelated() {
		return nativeGetIncludeRelated(this.getHandle());
	}

	/* The layer id */
	public long getLayerId() {
		return nativeGetLayerId(this.getHandle());
	}

	/* The query option */
	public CoreGenerateLayerQueryOption getQueryOption() {
		return CoreGenerateLayerQueryOption.fromValue(nativeGetQueryOption(this.getHandle()));
	}

	/* Whether the geometry should be used to filter */
	public boolean isUseGeometry() {
		return nativeGetUseGeometry(this.getHandle());
	}

	/* Where clause to define a filter */
	public String getWhereClause() {
		byte[] r = nativeGetWhereClause(this.getHandle());

		try {
			// The where clause comes back as UTF-8 bytes; null bytes give a null string, and an
			// UnsupportedEncodingException is rethrown as ArcGISRuntimeException.
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	/* Whether to include related layers */
	public void setIncludeRelated(boolean value) {
		nativeSetIncludeRelated(this.getHandle(), value);
	}

	/* The layer id */
	public void setLayerId(long value) {
		nativeSetLayerId(this.getHandle(), value);
	}

	/* The query option */
	public void setQueryOption(CoreGenerateLayerQueryOption value) {
		// A null query option throws NullPointerException before the native call.
		nativeSetQueryOption(this.getHandle(), value.getValue());
	}

	/* Whether the geometry should be used to filter */
	public void setUseGeometry(boolean value) {
		nativeSetUseGeometry(this.getHandle(), value);
	}

	/* Where clause to define a filter */
	public void setWhereClause(String value) {
		// The string is passed unchanged to the native side; no check is done in Java.
		nativeSetWhereClause(this.getHandle(), value);
	}



	static { ArcGISRuntimeEnvironment.initialize(); }

	public CoreGenerateLayerOption(long layerId) {
		// Creates the native option with only the layer id given; every other setting is whatever
		// the native create call gives.
		handle = nativeCreateWithLayerId(layerId);
	}

	public CoreGenerateLayerOption(long layerId, boolean includeRelated) {
		// Sets the layer id and related-layers flag at creation instead of through later setters.
		handle = nativeCreateWithLayerIdIncludeRelated(layerId, includeRelated);

	}

	public CoreGenerateLayerOption(long layerId, String whereClause) {
		handle = nativeCreateWithLayerIdWhereClause(layerId, whereClause);

	}
}
