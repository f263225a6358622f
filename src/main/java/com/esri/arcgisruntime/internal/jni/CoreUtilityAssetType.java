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

  public CoreUtilityAssetType() {
    handle = nativeCreate();
  }

  public Object b() {
    return nativeGetAssociationDeletionSemantics(getHandle());
  }

  public Object c() {
    return nativeGetAssociationRole(getHandle());
  }

  public CoreArray e() {
    return CoreArray.fromHandle(nativeGetCategories(getHandle()));
  }

  public int f() {
    return nativeGetCode(getHandle());
  }

  public double g() {
    return nativeGetContainerViewScale(getHandle());
  }

  public String i() {
    return nativeGetName(getHandle());
  }

  public CoreUtilityTerminalConfiguration j() {
    return CoreUtilityTerminalConfiguration.fromHandle(nativeGetTerminalConfiguration(getHandle()));
  }

  private static native long nativeCreate();
  private static native Object nativeGetAssociationDeletionSemantics(long handle);
  private static native Object nativeGetAssociationRole(long handle);
  private static native long nativeGetCategories(long handle);
  private static native int nativeGetCode(long handle);
  private static native double nativeGetContainerViewScale(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetTerminalConfiguration(long handle);
}
