/*
 * Wraps a native 3D marker symbol with a style, color, width, height, depth and anchor position.
 * The style can be read and changed afterwards through integer enum values. The other properties
 * are set here only by the full constructor.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreSimpleMarkerSceneSymbol extends CoreMarkerSceneSymbol {

	private static native long nativeCreate();

	public CoreSimpleMarkerSceneSymbol() {
		this.handle = nativeCreate();
	}

	/**
	 * The no-arg constructor calls nativeCreate, so that new handle is destroyed when nonzero
	 * before ptr takes its place. Pointer 0 gives null.
	 */
	public static CoreSimpleMarkerSceneSymbol fromPointer(long ptr) {
		if (ptr != 0) {
			CoreSimpleMarkerSceneSymbol instance = new CoreSimpleMarkerSceneSymbol();
			if (instance.handle != 0) {
				CoreSymbol.nativeDestroy(instance.handle);
			}
			instance.handle = ptr;
			return instance;
		}
		return null;
	}

	private static native int nativeGetStyle(long handle);

	public SimpleMarkerSceneSymbolStyle getStyle() {
		return SimpleMarkerSceneSymbolStyle.fromValue(
				nativeGetStyle(getHandle()));
	}

	private static native void nativeSetStyle(long handle, int style);

	public void setStyle(
			SimpleMarkerSceneSymbolStyle style) {
		// style must not be null, because getValue() is called on it first.
		nativeSetStyle(getHandle(), style.getValue());
	}

	private static native long nativeCreateWithStyleColorWidthHeightDepthAnchorPosition(int style, long colorHandle,
                                                                                     double width,
                                                                                     double height,
                                                                                     double depth,
                                                                                     int anchorPosition);

	public CoreSimpleMarkerSceneSymbol(
			SimpleMarkerSceneSymbolStyle style,
         CoreColor color, double width, double height, double depth, SceneSymbolAnchorPosition anchorPosition) {
		// style and anchorPosition must be non-null because their getValue() is read, while color
		// may be null and becomes 0. Width, height and depth pass unchanged as doubles.
		this.handle = nativeCreateWithStyleColorWidthHeightDepthAnchorPosition(style.getValue(), color != null ? color.getHandle() : 0,
				width, height, depth, anchorPosition.getValue());
	}

}
