/*
 * Wraps a native utility asset group and reads its code, its name and its asset types, or looks up
 * one asset type by a string key. Every getter passes the current handle to a static native method
 * and wraps any returned handle in a new Java object, so repeated calls give distinct wrappers.
 * Disposal works as in the other wrappers: dispose frees the native object once and the finalizer
 * calls it as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility asset group object through its handle.
 */
public class CoreUtilityAssetGroup {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityAssetGroup createFromHandle(long handle) {
    CoreUtilityAssetGroup instance = null;
    if (handle != 0) {
      instance = new CoreUtilityAssetGroup();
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
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreUtilityAssetGroup.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreUtilityAssetGroup() {
  }

  public CoreUtilityAssetType getAssetType(String text) {
    // A native result of 0 yields null from CoreUtilityAssetType.createFromHandle; any other value
    // gives a new wrapper that owns that handle and must be disposed separately from this group.
    return CoreUtilityAssetType.createFromHandle(nativeGetAssetType(getHandle(), text));
  }

  public CoreArray getAssetTypes() {
    return CoreArray.fromHandle(nativeGetAssetTypes(getHandle()));
  }

  public int getCode() {
    return nativeGetCode(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  private static native long nativeGetAssetType(long handle, String text);
  private static native long nativeGetAssetTypes(long handle);
  private static native int nativeGetCode(long handle);
  private static native String nativeGetName(long handle);
}
