/*
 * Wraps a native tile address made of column, row and level, and reads each part back through its
 * own native getter. The public constructor creates the native object from the three ints, while
 * fromPointer adopts a handle made elsewhere. dispose and the finalizer share mDisposed, so the
 * native object is destroyed at most once and handle is left 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native tile key object through its handle.
 */
public class CoreTileKey {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTileKey fromPointer(long handle) {
    CoreTileKey instance = null;
    if (handle != 0) {
      instance = new CoreTileKey();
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
    // Only the first successful compareAndSet destroys; later calls, including the finalizer's, do
    // nothing.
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
      // A failure here is printed to stderr, and super.finalize still runs from the finally block.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreTileKey.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTileKey() {
  }

  public int getColumn() {
    return nativeGetColumn(getHandle());
  }

  public int getLevel() {
    return nativeGetLevel(getHandle());
  }

  public int getRow() {
    return nativeGetRow(getHandle());
  }

  public CoreTileKey(int column, int row, int level) {
    // The arguments are passed as column, row, level, which is a different order from the getter
    // names' alphabetical layout; keep this order when calling.
    handle = nativeCreateWithColumnRowLevel(column, row, level);
  }

  private static native int nativeGetColumn(long handle);
  private static native int nativeGetLevel(long handle);
  private static native int nativeGetRow(long handle);
  private static native long nativeCreateWithColumnRowLevel(int column, int row, int level);
}
