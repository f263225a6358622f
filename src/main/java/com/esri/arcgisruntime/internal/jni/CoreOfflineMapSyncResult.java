/*
 * Wraps a native sync result, obtained for instance from CoreOfflineMapSyncJob.getResult through
 * fromPointer. Its getters return layer and table results as CoreDictionary wrappers. They also
 * report whether errors occurred and whether the mobile map package must be reopened, each through
 * one static native call on the handle. dispose frees the native object once, and finalize calls
 * it for wrappers never disposed.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native offline map sync result object through its handle.
 */
public class CoreOfflineMapSyncResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreOfflineMapSyncResult fromPointer(long handle) {
    CoreOfflineMapSyncResult instance = null;
    if (handle != 0) {
      instance = new CoreOfflineMapSyncResult();
      // The protected constructor creates nothing natively, so the wrapper simply adopts the given
      // handle.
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
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // Any getter called after this passes handle 0 to native code.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreOfflineMapSyncResult.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreOfflineMapSyncResult() {
  }

  public CoreDictionary getLayerResults() {
    return CoreDictionary.createFromHandle(nativeGetLayerResults(getHandle()));
  }

  public CoreDictionary getTableResults() {
    // Like getLayerResults, this wraps the returned handle with CoreDictionary.createFromHandle;
    // key and value types are not checked on the Java side.
    return CoreDictionary.createFromHandle(nativeGetTableResults(getHandle()));
  }

  public boolean hasErrors() {
    return nativeHasErrors(getHandle());
  }

  public boolean isMobileMapPackageReopenRequired() {
    return nativeIsMobileMapPackageReopenRequired(getHandle());
  }

  private static native long nativeGetLayerResults(long handle);
  private static native long nativeGetTableResults(long handle);
  private static native boolean nativeHasErrors(long handle);
  private static native boolean nativeIsMobileMapPackageReopenRequired(long handle);
}
