/*
 * Wraps a native symbol anchor, made of x and y values plus a placement mode. It is created either
 * from an existing pointer or by the public constructor. The getters read each value through the
 * stored handle, and the placement mode comes back as an int that
 * CoreSymbolAnchorPlacementMode.fromValue maps to a constant. Here dispose is public, so an owner
 * can free the native object early; the later finalizer call then finds the flag set and does
 * nothing.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native symbol anchor object through its handle.
 */
public class CoreSymbolAnchor {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero after dispose; any getter called then passes 0 to native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSymbolAnchor fromPointer(long handle) {
    CoreSymbolAnchor instance = null;
    if (handle != 0) {
      instance = new CoreSymbolAnchor();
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
    // Only the first caller passes compareAndSet, so an explicit dispose followed by finalization
    // destroys the native object once.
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
      System.err.println("Error - exception thrown in finalizer of CoreSymbolAnchor.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreSymbolAnchor() {
  }

  public CoreSymbolAnchorPlacementMode getPlacementMode() {
    // fromValue throws UnsupportedOperationException if native code returns any value other than 0
    // or 1.
    return CoreSymbolAnchorPlacementMode.fromValue(nativeGetPlacementMode(getHandle()));
  }

  public double getX() {
    return nativeGetX(getHandle());
  }

  public double getY() {
    return nativeGetY(getHandle());
  }

  private static native int nativeGetPlacementMode(long handle);
  private static native double nativeGetX(long handle);
  private static native double nativeGetY(long handle);

  public CoreSymbolAnchor(double x, double y, CoreSymbolAnchorPlacementMode placementMode) {
    // A null mode is sent as 0, the same code as RELATIVE, so passing null or RELATIVE creates the
    // same anchor.
    handle = nativeCreateWithXYPlacementMode(x, y, placementMode != null ? placementMode.getValue() : 0);
  }

  private static native long nativeCreateWithXYPlacementMode(double x, double y, int placementMode);
}
