package com.esri.arcgisruntime.internal.jni;

/**
 * Wrapper over a native simple line symbol. Every enum argument below must be non-null, because
 * getValue() is called on it.
 */
public class CoreSimpleLineSymbol extends CoreLineSymbol {

	private static native long nativeCreate();

	public CoreSimpleLineSymbol() {
		this.nativeHandle = nativeCreate();
	}

	public static CoreSimpleLineSymbol fromPointer(long ptr) {
		if (ptr != 0) {
			CoreSimpleLineSymbol instance = new CoreSimpleLineSymbol();
			// new CoreSimpleLineSymbol() has just created a native symbol. It is destroyed here so
			// only ptr remains owned.
			if (instance.handle != 0) {
				CoreSymbol.nativeDestroy(instance.handle);
			}
			instance.handle = ptr;
			return instance;
		}
		return null;
	}

	private static native void nativeSetMarkerPlacement(long handle, int style);

	public void setMarkerPlacement(
			SimpleLineSymbolMarkerPlacement style) {
		// style must not be null.
		nativeSetMarkerPlacement(getHandle(), style.getValue());
	}

	private static native int nativeGetMarkerPlacement(long handle);

	public SimpleLineSymbolMarkerPlacement getMarkerPlacement() {
		return SimpleLineSymbolMarkerPlacement.fromValue(
				nativeGetMarkerPlacement(getHandle()));
	}

	private static native int nativeGetMarkerStyle(long handle);

	public SimpleLineSymbolMarkerStyle getMarkerStyle() {
		return SimpleLineSymbolMarkerStyle.fromValue(
				nativeGetMarkerStyle(getHandle()));
	}

	private static native int nativeGetStyle(long handle);

	public SimpleLineSymbolStyle getStyle() {
		return SimpleLineSymbolStyle.fromValue(
				nativeGetStyle(getHandle()));
	}

	private static native long nativeToMultilayerSymbol(long handle);
	public CoreMultilayerPolylineSymbol toMultilayerSymbol() {	
		return CoreMultilayerPolylineSymbol.fromNativePointer(nativeToMultilayerSymbol(getHandle()));
	}

	private static native void nativeSetMarkerStyle(long handle, int style);

	public void setMarkerStyle(
			SimpleLineSymbolMarkerStyle style) {
		nativeSetMarkerStyle(getHandle(), style.getValue());
	}

	private static native long nativeCreateWith(int lineStyle, long colorHandle, float width);

	public CoreSimpleLineSymbol(SimpleLineSymbolStyle lineStyle,
                              CoreColor color,
                              float width) {
		// lineStyle must not be null. width passes through unchanged as a float, and a null color
		// is sent as 0.
		this.nativeHandle = nativeCreateWith(lineStyle.getValue(), color != null ? color.getHandle() : 0, width);
	}

	private static native void nativeSetStyle(long handle, int aLineStyleValue);

	public void setStyle(SimpleLineSymbolStyle aLineStyleValue) {
		nativeSetStyle(getHandle(), aLineStyleValue.getValue());
	}

	private static native long nativeCreateWithMarkerStyleAndPlacement(int lineStyle,
                                                                    long colorHandle,
                                                                    float width,
                                                                    int markerStyle,
                                                                    int markerPlacement);

	public CoreSimpleLineSymbol(SimpleLineSymbolStyle lineStyle,
			CoreColor color, float width, SimpleLineSymbolMarkerStyle markerStyle, SimpleLineSymbolMarkerPlacement markerPlacement) {
		// lineStyle, markerStyle and markerPlacement must all be non-null. Only color may be null,
		// and it is then sent as 0.
		this.nativeHandle = nativeCreateWithMarkerStyleAndPlacement(lineStyle.getValue(), color != null ? color.getHandle() : 0,
		width, markerStyle.getValue(), markerPlacement.getValue());
	}

}
