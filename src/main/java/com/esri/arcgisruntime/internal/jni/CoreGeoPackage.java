package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geo package object through its handle.
 */
public class CoreGeoPackage {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoPackage fromPointer(long handle) {
    CoreGeoPackage instance = null;
    if (handle != 0) {
      instance = new CoreGeoPackage();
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
      System.err.println("Error - exception thrown in finalizer of CoreGeoPackage.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGeoPackage() {
    handle = nativeCreate();
  }

  public void a() {
    nativeClose(getHandle());
  }

  public CoreArray j() {
    return CoreArray.fromHandle(nativeGetGeoPackageFeatureTables(getHandle()));
  }

  public CoreArray k() {
    return CoreArray.fromHandle(nativeGetGeoPackageRasters(getHandle()));
  }

  public String m() {
    return nativeGetPath(getHandle());
  }

  private static native long nativeCreate();
  private static native void nativeClose(long handle);
  private static native long nativeGetGeoPackageFeatureTables(long handle);
  private static native long nativeGetGeoPackageRasters(long handle);
  private static native String nativeGetPath(long handle);
}
