package com.esri.arcgisruntime.internal.jni;

public class NativeLayer extends CoreLayer {

  private NativeLayer() {
    super();
  }

  // Wraps an existing native handle, releasing the handle the new instance created for itself
  public static NativeLayer fromNativeHandle(long nativeHandle) {
    NativeLayer layer = null;
    // A zero handle returns null before any instance is constructed, so nothing needs releasing.
    if (nativeHandle != 0) {
      layer = new NativeLayer();
    } else {
      return null;
    }
    if (layer.handle != 0) {
      nativeDestroy(layer.handle);
    }

    layer.handle = nativeHandle;
    return layer;
  }

}
