/*
 * Gives Java access to a native related-features definition: whether related features are shown,
 * and its sort order as a CoreVector. An instance is either built new through nativeCreate or
 * adopted through fromPointer. Each accessor passes the handle to a native method until dispose
 * sets it to 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup related features definition object through its handle.
 */
public class CorePopupRelatedFeaturesDefinition {

  static {
    // Class initialization sets up the runtime before any native call here.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupRelatedFeaturesDefinition fromPointer(long handle) {
    CorePopupRelatedFeaturesDefinition instance = null;
    if (handle != 0) {
      instance = new CorePopupRelatedFeaturesDefinition();
      // Frees the native object made by the no-argument constructor before adopting the given
      // handle, so that object does not leak.
      if (instance.handle != 0) nativeDestroy(instance.handle);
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
    // Only the first caller wins the flag, so the native object is destroyed once even if the
    // finalizer also runs.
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
      System.err.println("Error - exception thrown in finalizer of CorePopupRelatedFeaturesDefinition.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      // Always reached, whether or not dispose threw.
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePopupRelatedFeaturesDefinition() {
    handle = nativeCreate();
  }

  public void setShowRelatedFeatures(boolean flag) {
    nativeSetShowRelatedFeatures(getHandle(), flag);
  }

  public boolean isShowRelatedFeatures() {
    return nativeIsShowRelatedFeatures(getHandle());
  }

  public CoreVector getSortOrder() {
    return CoreVector.fromHandle(nativeGetSortOrder(getHandle()));
  }

  private static native long nativeCreate();
  private static native void nativeSetShowRelatedFeatures(long handle, boolean flag);
  private static native boolean nativeIsShowRelatedFeatures(long handle);
  private static native long nativeGetSortOrder(long handle);
}
