package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The super class for geofence parameters. This class cannot be instantiated.
 */
public class CoreFenceParameters {

	/**
	 * Set to true by the first dispose, so later calls skip the native destroy.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);  

	protected long handle; 

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected static native void nativeDestroy(long handle);

	protected CoreFenceParameters() {
	}

	/** Wraps a native handle in the Java class that matches its native object type */
	public static CoreFenceParameters fromHandle(long handle) {
		CoreFenceParameters result = null;

		// A zero handle gives null. Any other handle is wrapped by the subclass that matches its
		// native object type. A type not listed throws UnsupportedOperationException.
		if (handle != 0) {
			CoreFenceParametersType objectType = CoreFenceParametersType.fromValue(nativeGetObjectType(handle));

			switch (objectType) {
			case FEATUREFENCEPARAMETERS:
				result = CoreFeatureFenceParameters.fromHandle(handle);
				break;
			case GRAPHICFENCEPARAMETERS:
				result = CoreGraphicFenceParameters.fromHandle(handle);
				break;
			case GRAPHICSOVERLAYFENCEPARAMETERS:
				result = CoreGraphicsOverlayFenceParameters.fromHandle(handle);
				break;
			default:
				throw new UnsupportedOperationException("Unable to create Java wrapper for handle of type: " + objectType.toString());
			}
		}

		return result;
	}

	public double getBufferDistance() {
		return nativeGetBufferDistance(getHandle());
	}

	/** Get native handle */
	public long getHandle(){
		return handle;
	}

	/** Get the native object type of the underlying C++ object */
	public CoreFenceParametersType getObjectType() {
		return CoreFenceParametersType.fromValue(nativeGetObjectType(getHandle()));
	}

	@SuppressWarnings("all")
	protected void finalize() throws Throwable{
		// Exceptions from dispose are only logged, and super.finalize runs even when dispose
		// throws.
		try{
			dispose();
		}
		catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreFenceParameters.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally {
			super.finalize();
		}
	}

	/** Create an instance of CoreFenceParameters from a geo element and a buffer distance. */
	public static CoreFenceParameters createFromGeoElement(CoreElement geoElement, double bufferDistance){
		// A null geo element is passed to native code as handle 0. The result goes through
		// fromHandle, so it may be null or any of its subclasses.
		return CoreFenceParameters.fromHandle(nativeCreateFromGeoElement(geoElement != null ? geoElement.getHandle() : 0, bufferDistance));
	}

	/* Releases the native object only once */
	private void dispose(){
		if (mDisposed.compareAndSet(false, true)) {
			release();
		}
	}

	/* Calls the native code to destroy this object */
	private void release(){
		// A zero handle has nothing to destroy. The field is then zeroed, so later calls pass 0
		// rather than the destroyed handle.
		if (getHandle() != 0){
			nativeDestroy(getHandle());
		}

		this.handle = 0;
	}

	private static native double nativeGetBufferDistance(long handle);

	private static native int nativeGetObjectType(long handle);


	private static native long nativeCreateFromGeoElement(long geoElement, double bufferDistance);
}
