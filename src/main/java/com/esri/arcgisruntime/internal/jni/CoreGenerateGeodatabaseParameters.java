/*
 * Holds a native set of options for generating an offline geodatabase and exposes them as option
 * getters and setters that each pass the handle to a native call. Enum options cross the boundary
 * as ints through getValue() and fromValue(), and extent, spatial reference and layer options come
 * back as new Java wrappers. The class's static block initializes the runtime environment when the
 * class is first used, and the handle is released at most once, after which it reads as zero.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Parameters for generating an offline geodatabase.
 */
public class CoreGenerateGeodatabaseParameters implements HasInstanceId {

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);  

	protected long handle; 

	/**
	 * Cached instance id, null until getInstanceId() first runs; volatile so a value stored by one
	 * thread is seen by others.
	 */
	private volatile Long mInstanceId;

	private static native long nativeClone(long handle);

	private static native long nativeCreate();

	protected static native void nativeDestroy(long handle);

	private static native int nativeGetAttachmentSyncDirection(long handle);

	private static native long nativeGetExtent(long handle);

	private static native long nativeGetInstanceId(long handle);

	private static native long nativeGetLayerOptions(long handle);

	private static native long nativeGetOutSpatialReference(long handle);

	private static native boolean nativeGetReturnAttachments(long handle);

	private static native int nativeGetSyncModel(long handle);

	private static native int nativeGetUtilityNetworkSyncMode(long handle);

	private static native void nativeSetAttachmentSyncDirection(long handle, int attachmentSyncDirection);

	private static native void nativeSetExtent(long handle, long extent);

	private static native void nativeSetOutSpatialReference(long handle, long spatialReference);

	private static native void nativeSetReturnAttachments(long handle, boolean returnAttachments);

	private static native void nativeSetSyncModel(long handle, int syncModel);

	private static native void nativeSetUtilityNetworkSyncMode(long handle, int sync);

	public CoreGenerateGeodatabaseParameters(){
		handle = nativeCreate();
	}

	public static CoreGenerateGeodatabaseParameters fromHandle(long handle) {
		CoreGenerateGeodatabaseParameters result = null;

		if (handle != 0) {
			// The new wrapper's own native object from nativeCreate is destroyed first, so only
			// the passed handle is owned; a zero handle yields null.
			result = new CoreGenerateGeodatabaseParameters();
			if (result.handle != 0){
				nativeDestroy(result.handle);
			}

			result.handle = handle;
		}

		return result;
	}

	/* Destroys the native object only once */
	private void release(){
		// compareAndSet lets only the first caller destroy the handle; later calls do nothing.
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
	public CoreGenerateGeodatabaseParameters clone(){    
		// The cloned handle gets its own wrapper, which destroys it when finalized; a zero handle
		// from nativeClone gives null.
		return CoreGenerateGeodatabaseParameters.fromHandle(nativeClone(getHandle()));
	}

	@SuppressWarnings("all")
	protected void finalize() throws Throwable{
		try{
			release();
		}
		catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreGenerateGeodatabaseParameters.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally {
			super.finalize();
		}
	}

	/* Native instance id, fetched once and cached */
	@Override
	public Long getInstanceId(){
		// Two threads may both see null and both ask the native side; each stores the value it
		// got, and later calls return the cached value without a native call.
		if (mInstanceId == null) {
			mInstanceId = nativeGetInstanceId(this.getHandle());
		}

		return mInstanceId;
	}

	/** Direction of sync for attachments */
	public CoreAttachmentSyncDirection getAttachmentSyncDirection() {
		return CoreAttachmentSyncDirection.fromValue(nativeGetAttachmentSyncDirection(this.getHandle()));
	}

	/** The extent of the geodatabase */
	public CoreGeometry getExtent() {
		return CoreGeometry.createFromHandle(nativeGetExtent(this.getHandle()));
	}

	/** The layer options */
	public CoreVector getLayerOptions() {
		// The layer options come back as a CoreVector wrapper, not a Java list.
		return CoreVector.fromHandle(nativeGetLayerOptions(this.getHandle()));
	}

	/** The output spatial reference */
	public CoreSpatialReference getOutSpatialReference() {
		// Unlike the other object getters here, this one wraps its result with fromPointer.
		return CoreSpatialReference.fromPointer(nativeGetOutSpatialReference(this.getHandle()));
	}

	/** Whether attachments are returned */
	public boolean isReturnAttachments() {
		return nativeGetReturnAttachments(this.getHandle());
	}

	/** The sync model to be used for the offline resource */
	public CoreSyncModel getSyncModel() {
		return CoreSyncModel.fromValue(nativeGetSyncModel(this.getHandle()));
	}

	/** Utility network sync mode */
	public CoreUtilityNetworkSyncMode getUtilityNetworkSyncMode() {
		return CoreUtilityNetworkSyncMode.fromValue(nativeGetUtilityNetworkSyncMode(this.getHandle()));
	}

	/** Direction of sync for attachments */
	public void setAttachmentSyncDirection(CoreAttachmentSyncDirection value) {
		// The enum is passed as its int value; a null argument throws NullPointerException before
		// the native call.
		nativeSetAttachmentSyncDirection(this.getHandle(), value.getValue());
	}

	/** The extent of the geodatabase */
	public void setExtent(CoreGeometry value) {
		// A null extent is sent to the native side as handle 0.
		nativeSetExtent(this.getHandle(), value != null ? value.getHandle() : 0);
	}

	/** The output spatial reference */
	public void setOutSpatialReference(CoreSpatialReference value) {
		nativeSetOutSpatialReference(this.getHandle(), value != null ? value.getHandle() : 0);
	}

	/** Whether attachments are returned */
	public void setReturnAttachments(boolean value) {
		nativeSetReturnAttachments(this.getHandle(), value);
	}

	/** The sync model to be used */
	public void setSyncModel(CoreSyncModel value) {
		// As with the other enum setters, a null value throws NullPointerException before anything
		// reaches the native side.
		nativeSetSyncModel(this.getHandle(), value.getValue());
	}

	/** Utility network sync mode */
	public void setUtilityNetworkSyncMode(CoreUtilityNetworkSyncMode value) {
		nativeSetUtilityNetworkSyncMode(this.getHandle(), value.getValue());
	}

	static { ArcGISRuntimeEnvironment.initialize(); }
}
