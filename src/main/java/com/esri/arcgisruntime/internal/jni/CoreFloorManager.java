package com.esri.arcgisruntime.internal.jni;

public class CoreFloorManager {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFloorManager() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFloorManager createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFloorManager instance = new CoreFloorManager();
    instance.setHandle(nativeHandle);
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

  private static native Object nativeGetFacilities(long handle);

  public Object getFacilities() {
    return nativeGetFacilities(getHandle());
  }

  private static native Object nativeGetFacilityLayer(long handle);

  public Object getFacilityLayer() {
    return nativeGetFacilityLayer(getHandle());
  }

  private static native Object nativeGetLevelLayer(long handle);

  public Object getLevelLayer() {
    return nativeGetLevelLayer(getHandle());
  }

  private static native Object nativeGetLevels(long handle);

  public Object getLevels() {
    return nativeGetLevels(getHandle());
  }

  private static native Object nativeGetSiteLayer(long handle);

  public Object getSiteLayer() {
    return nativeGetSiteLayer(getHandle());
  }

  private static native Object nativeGetSites(long handle);

  public Object getSites() {
    return nativeGetSites(getHandle());
  }
}
