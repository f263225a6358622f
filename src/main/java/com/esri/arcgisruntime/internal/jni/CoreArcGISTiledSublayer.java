/*
 * Wraps a native tiled sublayer handle and adds no operations of its own beyond what
 * CoreArcGISSublayer provides. createFromHandle turns a zero handle into null, and otherwise
 * stores the handle in the inherited field.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISTiledSublayer extends CoreArcGISSublayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISTiledSublayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreArcGISTiledSublayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISTiledSublayer instance = new CoreArcGISTiledSublayer();
    instance.setHandle(nativeHandle);
    return instance;
  }
}
