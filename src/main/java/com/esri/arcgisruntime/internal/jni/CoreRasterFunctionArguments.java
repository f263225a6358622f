/*
 * Exposes the named inputs of a native raster function. Argument and raster names are read back as
 * native arrays, and values are set by name, either as text or as a raster handle. Outside code
 * gets instances through fromPointer, since the constructor is protected, and each instance owns
 * its native object until dispose or the finalizer releases it once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native raster function arguments object through its handle.
 */
public class CoreRasterFunctionArguments {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRasterFunctionArguments fromPointer(long handle) {
    CoreRasterFunctionArguments instance = null;
    if (handle != 0) {
      instance = new CoreRasterFunctionArguments();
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
    // compareAndSet makes repeated or concurrent dispose calls, including the finalizer's, destroy
    // the native object only once.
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
      System.err.println("Error - exception thrown in finalizer of CoreRasterFunctionArguments.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreRasterFunctionArguments() {
  }

  public CoreArray getArgumentNames() {
    // Wraps the handle that native code returns in a CoreArray on each call; nothing is cached
    // here.
    return CoreArray.fromHandle(nativeGetArgumentNames(getHandle()));
  }

  public CoreArray getRasterNames() {
    return CoreArray.fromHandle(nativeGetRasterNames(getHandle()));
  }

  public void setArgument(String text, String text2) {
    nativeSetArgument(getHandle(), text, text2);
  }

  public void setRaster(String text, CoreRaster raster) {
    // A null raster becomes handle 0 rather than causing an exception.
    nativeSetRaster(getHandle(), text, raster != null ? raster.getHandle() : 0);
  }

  private static native long nativeGetArgumentNames(long handle);
  private static native long nativeGetRasterNames(long handle);
  private static native void nativeSetArgument(long handle, String text, String text2);
  private static native void nativeSetRaster(long handle, String text, long raster);
}
