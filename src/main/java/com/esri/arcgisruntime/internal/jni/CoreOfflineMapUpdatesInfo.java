/*
 * Reads four update facts from one native object: download and upload availability, whether a
 * mobile map package must be reopened, and a scheduled download size. Each getter passes the
 * current handle straight to a static native method, and the two availability getters map the
 * returned int through OfflineUpdateAvailability.fromValue. Instances come from createFromHandle,
 * and the native object lives until dispose runs, either called directly or from finalize.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline map updates info object through its handle.
 */
public class CoreOfflineMapUpdatesInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapUpdatesInfo createFromHandle(long handle) {
    CoreOfflineMapUpdatesInfo instance = null;
    if (handle != 0) {
      instance = new CoreOfflineMapUpdatesInfo();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    // compareAndSet lets only the first caller, across threads, reach nativeDestroy, so a direct
    // dispose followed by finalization frees the native object once.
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
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreOfflineMapUpdatesInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Empty, so wrapping an existing handle through createFromHandle allocates nothing native.
   */
  protected CoreOfflineMapUpdatesInfo() {
  }

  public OfflineUpdateAvailability getDownloadAvailability() {
    return OfflineUpdateAvailability.fromValue(nativeGetDownloadAvailability(getHandle()));
  }

  public boolean getIsMobileMapPackageReopenRequired() {
    return nativeGetIsMobileMapPackageReopenRequired(getHandle());
  }

  /**
   * Returns the native long unchanged; no unit conversion happens on the Java side.
   */
  public long getScheduledUpdatesDownloadSize() {
    return nativeGetScheduledUpdatesDownloadSize(getHandle());
  }

  public OfflineUpdateAvailability getUploadAvailability() {
    return OfflineUpdateAvailability.fromValue(nativeGetUploadAvailability(getHandle()));
  }

  private static native int nativeGetDownloadAvailability(long handle);
  private static native boolean nativeGetIsMobileMapPackageReopenRequired(long handle);
  private static native long nativeGetScheduledUpdatesDownloadSize(long handle);
  private static native int nativeGetUploadAvailability(long handle);
}
