/*
 * Holds a native handle for a feature layer's info. The handle is adopted through createFromHandle
 * and released once by dispose or, failing that, by finalize. getEditFieldsInfo is the only
 * accessor and wraps another native handle.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The service-side description of a feature layer.
 */
public class CoreArcGISFeatureLayerInfo {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISFeatureLayerInfo() {
  }

  public static CoreArcGISFeatureLayerInfo createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISFeatureLayerInfo instance = new CoreArcGISFeatureLayerInfo();
    // Assigns the field directly instead of through a setHandle helper, and a zero handle never
    // reaches this line.
    instance.handle = nativeHandle;
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  private static native long nativeGetEditFieldsInfo(long handle);

  public CoreEditFieldsInfo getEditFieldsInfo() {
    // The returned wrapper comes from CoreEditFieldsInfo.createFromHandle on every call.
    return CoreEditFieldsInfo.createFromHandle(nativeGetEditFieldsInfo(getHandle()));
  }
}
