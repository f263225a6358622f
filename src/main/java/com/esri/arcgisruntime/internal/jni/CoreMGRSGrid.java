package com.esri.arcgisruntime.internal.jni;

/**
 * Creates its own native grid on construction and stores the result of nativeCreate in handle.
 */
public class CoreMGRSGrid extends CoreGrid {

	public CoreMGRSGrid() {
		this.handle = nativeCreate();
	}

	public void setLabelUnit(CoreGridLabelUnit labelUnit) {
		// labelUnit must not be null, or a NullPointerException is thrown.
		nativeSetLabelUnit(this.getHandle(), labelUnit.getValue());
	}

	public CoreGridLabelUnit getLabelUnit() {
		return CoreGridLabelUnit.fromValue(nativeGetLabelUnit(this.getHandle()));
	}

	private static native long nativeCreate();

	private static native int nativeGetLabelUnit(long handle);

	private static native void nativeSetLabelUnit(long handle, int value);
}
