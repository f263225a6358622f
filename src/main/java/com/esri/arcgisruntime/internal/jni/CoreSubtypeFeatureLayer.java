/*
 * Adopts a native subtype feature layer handle into the handle field inherited from
 * CoreFeatureLayer; a zero handle gives null and creates no object.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native subtype feature layer object through its handle.
 */
public class CoreSubtypeFeatureLayer extends CoreFeatureLayer {

  protected CoreSubtypeFeatureLayer() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSubtypeFeatureLayer fromHandle(long handle) {
    CoreSubtypeFeatureLayer instance = null;
    if (handle != 0) {
      instance = new CoreSubtypeFeatureLayer();
      instance.handle = handle;
    }
    return instance;
  }
}
