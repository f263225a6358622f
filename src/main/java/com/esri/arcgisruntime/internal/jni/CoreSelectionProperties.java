/*
 * Wraps a native selection properties object that holds one colour, which is written and read
 * through native calls on the handle. Instances come from fromPointer, and dispose releases the
 * native object once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native selection properties object through its handle.
 */
public class CoreSelectionProperties {

  static {
    // Ensures ArcGISRuntimeEnvironment.initialize runs before the native methods below.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSelectionProperties fromPointer(long handle) {
    CoreSelectionProperties instance = null;
    if (handle != 0) {
      instance = new CoreSelectionProperties();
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
    // Only the first of dispose or the finalizer destroys the native object.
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
      System.err.println("Error - exception thrown in finalizer of CoreSelectionProperties.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreSelectionProperties() {
  }

  public void setColor(CoreColor objectValue) {
    // A null colour is sent as handle 0; only the handle crosses to native code, not the Java
    // wrapper.
    nativeSetColor(getHandle(), objectValue != null ? objectValue.getHandle() : 0);
  }

  public CoreColor getColor() {
    // Not cached: each call fetches the colour from native code and wraps it with
    // CoreColor.createFromHandle.
    return CoreColor.createFromHandle(nativeGetColor(getHandle()));
  }

  private static native void nativeSetColor(long handle, long objectValue);
  private static native long nativeGetColor(long handle);
}
