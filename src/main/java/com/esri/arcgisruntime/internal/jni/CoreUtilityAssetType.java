/*
 * Wraps a native utility asset type and exposes read-only properties fetched from native code on
 * every call. Int properties that stand for a choice are turned into enum constants through
 * fromValue, and handle results are wrapped in CoreArray or CoreUtilityTerminalConfiguration
 * objects. The handle is owned by this wrapper and released once by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility asset type object through its handle.
 */
public class CoreUtilityAssetType {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Set only by createFromHandle and cleared to 0 by dispose; the getters pass whatever value it
   * holds at call time.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityAssetType createFromHandle(long handle) {
    CoreUtilityAssetType instance = null;
    if (handle != 0) {
      instance = new CoreUtilityAssetType();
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityAssetType.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreUtilityAssetType() {
  }

  public CoreUtilityAssociationDeletionSemantics getAssociationDeletionSemantics() {
    // If native code returns an int outside 0 to 2, fromValue throws UnsupportedOperationException
    // rather than returning null.
    return CoreUtilityAssociationDeletionSemantics.fromValue(nativeGetAssociationDeletionSemantics(getHandle()));
  }

  public CoreUtilityAssociationRole getAssociationRole() {
    // Same conversion as above: 0, 1 and 2 map to NONE, CONTAINER and STRUCTURE, and any other
    // code throws.
    return CoreUtilityAssociationRole.fromValue(nativeGetAssociationRole(getHandle()));
  }

  public CoreArray getCategories() {
    return CoreArray.fromHandle(nativeGetCategories(getHandle()));
  }

  public int getCode() {
    return nativeGetCode(getHandle());
  }

  public double getContainerViewScale() {
    // The double is returned exactly as native code gives it; no range is checked here.
    return nativeGetContainerViewScale(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreUtilityTerminalConfiguration getTerminalConfiguration() {
    return CoreUtilityTerminalConfiguration.fromHandle(nativeGetTerminalConfiguration(getHandle()));
  }

  private static native int nativeGetAssociationDeletionSemantics(long handle);
  private static native int nativeGetAssociationRole(long handle);
  private static native long nativeGetCategories(long handle);
  private static native int nativeGetCode(long handle);
  private static native double nativeGetContainerViewScale(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetTerminalConfiguration(long handle);
}
