/*
 * Manages only the lifetime of a native feature-service info handle. createFromHandle adopts it,
 * getHandle exposes it, and dispose destroys it once, with finalize calling dispose as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The service-side description of a feature service.
 */
public class CoreArcGISFeatureServiceInfo {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISFeatureServiceInfo() {
  }

  public static CoreArcGISFeatureServiceInfo createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISFeatureServiceInfo instance = new CoreArcGISFeatureServiceInfo();
    instance.handle = nativeHandle;
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    // compareAndSet makes nativeDestroy run at most once even if dispose and finalize race, and
    // the handle is zeroed afterwards.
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
}
