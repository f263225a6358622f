/*
 * Reads and writes the fill color and outline of a native fill symbol through the handle inherited
 * from CoreSymbol, wrapping returned handles in Java objects.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Base class for fill symbols.
 */
public class CoreFillSymbol extends CoreSymbol {

	protected CoreFillSymbol() {
	}

	private static native long nativeGetColor(long handle);

	private static native long nativeGetOutline(long handle);

	private static native void nativeSetColor(long handle, long color);

	private static native void nativeSetOutline(long handle, long outline);

	/** Get the fill color */
	public CoreColor getColor() {
		return CoreColor.createFromHandle(nativeGetColor(getHandle()));
	}

	/** Get Outline */
	public CoreLineSymbol getOutline() {
		// The wrapper from createFromHandle is cast to CoreLineSymbol, so an outline of any other
		// symbol type raises ClassCastException here.
		return (CoreLineSymbol)CoreSymbol.createFromHandle(nativeGetOutline(getHandle()));
	}


	/** Set the fill color 
	 */
	public void setColor(CoreColor value) {
		// A null color is sent to the native side as handle 0.
		nativeSetColor(getHandle(), value != null ? value.getHandle() : 0);
	}

	/** Set Outline 
	 */
	public void setOutline(CoreLineSymbol value) {
		nativeSetOutline(getHandle(), value != null ? value.getHandle() : 0);
	}

}
