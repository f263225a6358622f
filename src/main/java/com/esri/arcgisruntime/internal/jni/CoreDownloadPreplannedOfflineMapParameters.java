/*
 * Holds the native settings for downloading one preplanned map area, either adopted through
 * createFromHandle or built from a CorePreplannedMapArea. The update mode is stored only on the
 * native side and is exchanged as a raw int through the getter and setter. As with the other
 * wrappers, dispose releases the native object once and zeroes the handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDownloadPreplannedOfflineMapParameters {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDownloadPreplannedOfflineMapParameters() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDownloadPreplannedOfflineMapParameters createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDownloadPreplannedOfflineMapParameters instance = new CoreDownloadPreplannedOfflineMapParameters();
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

  public CoreDownloadPreplannedOfflineMapParameters(CorePreplannedMapArea preplannedMapArea) {
    // Assigns the field directly; a null area is sent to native code as handle 0.
    handle = nativeCreateWithArea(preplannedMapArea != null ? preplannedMapArea.getHandle() : 0);
  }

  public int getUpdateMode() {
    // Returns the raw native int, not an enum, so callers map it themselves.
    return nativeGetUpdateMode(getHandle());
  }

  public void setUpdateMode(int updateMode) {
    nativeSetUpdateMode(getHandle(), updateMode);
  }

  private static native long nativeCreateWithArea(long preplannedMapAreaHandle);

  private static native int nativeGetUpdateMode(long handle);

  private static native void nativeSetUpdateMode(long handle, int updateMode);
}
