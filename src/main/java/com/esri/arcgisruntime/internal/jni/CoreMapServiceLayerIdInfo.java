package com.esri.arcgisruntime.internal.jni;

public class CoreMapServiceLayerIdInfo extends CoreIdInfo {

	private CoreMapServiceLayerIdInfo() {
		super();
	}

	/**
	 * The constructor is private, so this is the only way to create an instance. A zero handle
	 * gives null. Any value already in handle is destroyed before being replaced.
	 */
	public static CoreMapServiceLayerIdInfo fromHandle(long handle) {
		CoreMapServiceLayerIdInfo object = null;
		if (handle != 0) {
			object = new CoreMapServiceLayerIdInfo();

			if (object.handle != 0) {
				nativeDestroy(object.handle);
			}
			object.handle = handle;
		}
		return object;
	}

	private static native boolean nativeGetDefaultVisibility(long handle);

	private static native double nativeGetMaxScale(long handle);

	private static native double nativeGetMinScale(long handle);

	private static native long nativeGetParentLayerId(long handle);

	private static native int nativeGetServiceType(long handle);

	private static native long nativeGetSublayerIds(long handle);

	public boolean isDefaultVisible() {
		return nativeGetDefaultVisibility(this.getHandle());
	}

	public double getMaxScale() {
		return nativeGetMaxScale(this.getHandle());
	}

	public double getMinScale() {
		return nativeGetMinScale(this.getHandle());
	}

	public long getParentLayerId() {
		return nativeGetParentLayerId(this.getHandle());
	}

	/**
	 * The native int is converted through CoreServiceType.fromValue.
	 */
	public CoreServiceType getServiceType() {
		return CoreServiceType.fromValue(nativeGetServiceType(this.getHandle()));
	}

	public CoreArray getSublayerIds() {
		return CoreArray.fromHandleOfType(nativeGetSublayerIds(this.getHandle()));
	}
}
