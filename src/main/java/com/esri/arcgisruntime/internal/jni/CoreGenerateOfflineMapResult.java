/*
 * Read-only wrapper over the native result of an offline map generation job. Each getter asks
 * native code for one part of the result (the per-layer and per-table error dictionaries, the
 * mobile map package or the offline map) and wraps the handle it returns; hasErrors gives the
 * overall flag. The wrapper owns its handle and frees it once on dispose or finalization.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native generate offline map result object through its handle.
 */
public class CoreGenerateOfflineMapResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGenerateOfflineMapResult fromPointer(long handle) {
    CoreGenerateOfflineMapResult instance = null;
    if (handle != 0) {
      instance = new CoreGenerateOfflineMapResult();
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
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // Exceptions from dispose are reported on standard error instead of being thrown from the
    // finalizer.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGenerateOfflineMapResult.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreGenerateOfflineMapResult() {
  }

  /**
   * Wrapped through CoreDictionary.createFromHandle; getTableErrors reads the table errors the
   * same way.
   */
  public CoreDictionary getLayerErrors() {
    return CoreDictionary.createFromHandle(nativeGetLayerErrors(getHandle()));
  }

  public CoreMobileMapPackage getMobileMapPackage() {
    return CoreMobileMapPackage.fromHandle(nativeGetMobileMapPackage(getHandle()));
  }

  public CoreMap getOfflineMap() {
    return CoreMap.fromHandle(nativeGetOfflineMap(getHandle()));
  }

  public CoreDictionary getTableErrors() {
    return CoreDictionary.createFromHandle(nativeGetTableErrors(getHandle()));
  }

  /**
   * Answered by native code directly, so callers can test for errors without fetching both
   * dictionaries.
   */
  public boolean hasErrors() {
    return nativeHasErrors(getHandle());
  }

  private static native long nativeGetLayerErrors(long handle);
  private static native long nativeGetMobileMapPackage(long handle);
  private static native long nativeGetOfflineMap(long handle);
  private static native long nativeGetTableErrors(long handle);
  private static native boolean nativeHasErrors(long handle);
}
