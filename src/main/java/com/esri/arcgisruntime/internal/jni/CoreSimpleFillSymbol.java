package com.esri.arcgisruntime.internal.jni;

/**
 * Wrapper over a native simple fill symbol.
 */
public class CoreSimpleFillSymbol extends CoreFillSymbol {

	private static native long nativeCreate();

	public CoreSimpleFillSymbol() {
		this.nativeHandle = nativeCreate();
	}

	public static CoreSimpleFillSymbol fromPointer(long ptr) {
		if (ptr != 0) {
			CoreSimpleFillSymbol instance = new CoreSimpleFillSymbol();
			// The public no-arg constructor already creates a native symbol, so this branch does
			// run. The fresh symbol is destroyed before ptr is adopted, otherwise every wrap would
			// leak one native symbol.
			if (instance.handle != 0) {
				CoreSymbol.nativeDestroy(instance.handle);
			}
			instance.handle = ptr;
			return instance;
		}
		return null;
	}

	private static native void nativeSetStyle(long handle, int style);

	public void setStyle(
			SimpleFillSymbolStyle style) {
		nativeSetStyle(getHandle(), style.getValue());
	}

	private static native int nativeGetStyle(long handle);

	public SimpleFillSymbolStyle getStyle() {
		return SimpleFillSymbolStyle.fromValue(
				nativeGetStyle(getHandle()));
	}

	private static native long nativeToMultilayerSymbol(long handle);
	public CoreMultilayerPolygonSymbol toMultilayerSymbol() {	
		return CoreMultilayerPolygonSymbol.fromNativePointer(nativeToMultilayerSymbol(getHandle()));
	}

	private static native long nativeCreateWith(int fillStyle, long colorHandle, long outlineHandle);

	public CoreSimpleFillSymbol(SimpleFillSymbolStyle fillStyle, CoreColor color, CoreLineSymbol outline) {
		// fillStyle must not be null. A null color or outline is sent as handle 0.
		this.nativeHandle = nativeCreateWith(fillStyle.getValue(), color != null ? color.getHandle() : 0, outline != null ? outline.getHandle() : 0);
	}

}
