/*
 * Wraps a native solid fill symbol layer whose only exposed property is its color; each call
 * forwards the handle, and a null color is sent as handle 0.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreSolidFillSymbolLayer extends CoreFillSymbolLayer {

  /**
   * A 0 pointer gives null. Otherwise the layer allocated by the no-argument constructor is
   * destroyed through CoreSymbolLayer.nativeDestroy before the given pointer is adopted.
   */
  public static CoreSolidFillSymbolLayer fromPointer(long ptr) {
	CoreSolidFillSymbolLayer instance = null;
	if (ptr != 0L) {
	  instance = new CoreSolidFillSymbolLayer();
	  if (instance.handle != 0L)
	    CoreSymbolLayer.nativeDestroy(instance.handle);
	  instance.handle = ptr;
	}
	return instance;
  }

  public CoreSolidFillSymbolLayer(CoreColor color) {
	handle = nativeCreateWithColor(color != null ? color.getHandle() : 0);
  }

  public CoreSolidFillSymbolLayer() {
	handle = nativeCreate();
  }
  private static native long nativeCreate();

  private static native long nativeCreateWithColor(long color);
  private static native void nativeSetColor(long handle, long color);
  private static native long nativeGetColor(long handle);
  
  public void setColor(CoreColor color) {
	nativeSetColor(getHandle(), color != null ? color.getHandle() : 0);
  }
  
  public CoreColor getColor(){
	return CoreColor.fromPointer(nativeGetColor(getHandle()));
  }
}
