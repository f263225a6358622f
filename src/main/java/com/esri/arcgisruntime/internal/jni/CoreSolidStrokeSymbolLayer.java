/*
 * Wraps a native solid stroke symbol layer built from a width, a color, a vector of geometric
 * effects and, optionally, a 3D line style. It later exposes the color and the geometric effects.
 * Object arguments travel as handles with 0 for null, and returned handles are wrapped by
 * CoreColor.fromPointer or CoreVector.fromHandle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreSolidStrokeSymbolLayer extends CoreStrokeSymbolLayer {

  /**
   * Returns null for 0. Otherwise the native layer made by the no-argument constructor is
   * destroyed before the given pointer is adopted.
   */
  public static CoreSolidStrokeSymbolLayer fromPointer(long ptr) {
	CoreSolidStrokeSymbolLayer instance = null;
	if (ptr != 0L) {
	  instance = new CoreSolidStrokeSymbolLayer();
	  if (instance.handle != 0L)
	    CoreSymbolLayer.nativeDestroy(instance.handle);
	  instance.handle = ptr;
	}
	return instance;
  }

  public CoreSolidStrokeSymbolLayer(double width, CoreColor color,
      CoreVector geometricEffects) {
	handle = nativeCreateWithWidthColorGeometricEffects(width,
	    color != null ? color.getHandle() : 0, geometricEffects != null ? 
	        geometricEffects.getHandle() : 0);
  }

  /**
   * Color and effects may be null and are sent as 0, but lineStyle3D must be non-null because
   * getValue is called on it.
   */
  public CoreSolidStrokeSymbolLayer(double width, CoreColor color,
      CoreVector geometricEffects, LineStyle3D lineStyle3D) {
	handle = nativeCreateWithWidthColorGeometricEffectsLineStyle3D(width,
	    color != null ? color.getHandle() : 0, geometricEffects != null ? 
	    		geometricEffects.getHandle() : 0, lineStyle3D.getValue());
  }

  public CoreSolidStrokeSymbolLayer() {
	handle = nativeCreate();
  }

  private static native long nativeCreate();

  private static native long nativeCreateWithWidthColorGeometricEffects(double width,
      long color, long geometricEffects);

  private static native long nativeCreateWithWidthColorGeometricEffectsLineStyle3D(
      double width, long color, long geometricEffects, int lineStyle3D);
  
  private static native void nativeSetColor(long handle, long color);
  
  private static native long nativeGetColor(long handle);
  
  private static native long nativeGetGeometricEffects(long handle);
  
  public void setColor(CoreColor color){
	nativeSetColor(getHandle(), color != null ? color.getHandle() : 0);  
  }
  
  public CoreColor getColor(){
	return CoreColor.fromPointer(nativeGetColor(getHandle()));
  }
  
  public CoreVector getGeometricEffects(){
	return CoreVector.fromHandle(nativeGetGeometricEffects(getHandle()));
  }
}
