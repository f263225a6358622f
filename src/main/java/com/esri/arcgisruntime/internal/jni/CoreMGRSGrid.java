package com.esri.arcgisruntime.internal.jni;

/**
 * Creates its own native grid on construction and stores the result of nativeCreate in a.
 */
public class CoreMGRSGrid extends CoreGrid {

	public CoreMGRSGrid() {
		this.a = nativeCreate();
	}

	public void setLabelUnit(d6 labelUnit) {
		// labelUnit must not be null, or a NullPointerException is thrown.
		nativeSetLabelUnit(this.b(), labelUnit.getValue());
	}

	public d6 getLabelUnit() {
		return d6.a(nativeGetLabelUnit(this.b()));
	}

	private static native long nativeCreate();

	private static native int nativeGetLabelUnit(long handle);

	private static native void nativeSetLabelUnit(long handle, int value);
}
