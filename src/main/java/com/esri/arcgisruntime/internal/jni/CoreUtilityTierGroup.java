/*
 * Exposes a native utility tier group through its handle and hands out its tiers either one at a
 * time by a string key or all together as a CoreArray. Tiers returned by getTier are new
 * CoreUtilityTier wrappers built with createFromHandle, so each owns its handle and is null when
 * the native lookup returns 0. Release follows the shared pattern of a once-only dispose backed by
 * the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility tier group object through its handle.
 */
public class CoreUtilityTierGroup {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityTierGroup createFromHandle(long handle) {
    CoreUtilityTierGroup instance = null;
    if (handle != 0) {
      instance = new CoreUtilityTierGroup();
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityTierGroup.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreUtilityTierGroup() {
  }

  public CoreUtilityTier getTier(String text) {
    // The text goes to native code unchanged, and a zero handle coming back yields null instead of
    // a wrapper, so callers must check the result.
    return CoreUtilityTier.createFromHandle(nativeGetTier(getHandle(), text));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreArray getTiers() {
    // All tiers come back in one CoreArray built from a single native handle.
    return CoreArray.fromHandle(nativeGetTiers(getHandle()));
  }

  private static native long nativeGetTier(long handle, String text);
  private static native String nativeGetName(long handle);
  private static native long nativeGetTiers(long handle);
}
