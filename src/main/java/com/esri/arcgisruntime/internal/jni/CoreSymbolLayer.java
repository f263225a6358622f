package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native symbol layer object through its handle.
 */
public class CoreSymbolLayer {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSymbolLayer createTypedFromHandle(long handle) {
    CoreSymbolLayer instance = null;
    if (handle != 0) {
      instance = new CoreSymbolLayer();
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
  private void dispose() {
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
      System.err.println("Error - exception thrown in finalizer of CoreSymbolLayer.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreSymbolLayer() {
    handle = nativeCreate();
  }

  public boolean isColorLocked() {
    return nativeIsColorLocked(getHandle());
  }

  public boolean isEnabled() {
    return nativeIsEnabled(getHandle());
  }

  public void setColorLocked(boolean flag) {
    nativeSetColorLocked(getHandle(), flag);
  }

  public void setEnabled(boolean flag) {
    nativeSetEnabled(getHandle(), flag);
  }

  private static native long nativeCreate();
  private static native boolean nativeIsColorLocked(long handle);
  private static native boolean nativeIsEnabled(long handle);
  private static native void nativeSetColorLocked(long handle, boolean flag);
  private static native void nativeSetEnabled(long handle, boolean flag);
}
