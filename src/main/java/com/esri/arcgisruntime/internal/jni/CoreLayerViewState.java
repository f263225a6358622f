/*
 * Adopts a native layer view state handle, reads its status as a raw int through getStatus, and
 * releases the native object once through dispose or finalization.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native layer view state object through its handle.
 */
public class CoreLayerViewState {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Becomes 0 after dispose; from then on getStatus passes 0 to native code.
   */
  protected long handle;

  protected CoreLayerViewState() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLayerViewState fromPointer(long handle) {
    CoreLayerViewState instance = null;
    if (handle != 0) {
      instance = new CoreLayerViewState();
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
    // The atomic flag makes the release happen once even if dispose and the finalizer overlap.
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
      System.err.println("Error - exception thrown in finalizer of CoreLayerViewState.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * The view status as bit flags (1 active, 2 not visible, 4 out of scale, 8 loading, 16 error).
   */
  public int getStatus() {
    return nativeGetStatus(getHandle());
  }

  private static native int nativeGetStatus(long handle);
}
