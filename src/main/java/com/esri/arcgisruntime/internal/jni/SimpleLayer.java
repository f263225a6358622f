package com.esri.arcgisruntime.internal.jni;

public class SimpleLayer extends CoreLayer {

  /**
   * Private constructor: instances come only from fromHandle, which wraps an existing native layer
   * handle.
   */
  private SimpleLayer() {
  }

  // Wraps an existing native handle; a zero handle yields null.
  public static SimpleLayer fromHandle(long handle) {
    SimpleLayer ret;
    if (handle != 0) {
      ret = new SimpleLayer();
      if (ret.handle != 0) {
        CoreLayer.nativeDestroy(ret.handle);
      }
      ret.handle = handle;
    } else {
      ret = null;
    }
    return ret;
  }
}
