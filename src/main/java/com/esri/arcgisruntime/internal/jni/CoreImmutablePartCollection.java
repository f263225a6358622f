/*
 * Wraps a native collection of immutable parts, so callers can count parts, fetch them by index,
 * locate them and inspect them through its handle. getPart returns each part as a new
 * CoreImmutablePart wrapper built by fromPointer, and indexOf sends a part's handle back to native
 * code for the lookup. As with the part type, dispose frees the native collection once under an
 * atomic flag, and the finalizer acts as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native immutable part collection object through its handle.
 */
public class CoreImmutablePartCollection {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreImmutablePartCollection fromHandle(long handle) {
    CoreImmutablePartCollection instance = null;
    if (handle != 0) {
      instance = new CoreImmutablePartCollection();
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
    // Only the first call gets past this compare-and-set; later calls, including the finalizer's,
    // do nothing.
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
      System.err.println("Error - exception thrown in finalizer of CoreImmutablePartCollection.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreImmutablePartCollection() {
  }

  /**
   * No bounds check is made here; value goes to native code as given.
   */
  public CoreImmutablePart getPart(int value) {
    return CoreImmutablePart.fromPointer(nativeGetPart(getHandle(), value));
  }

  public int getSize() {
    return nativeGetSize(getHandle());
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public int indexOf(CoreImmutablePart immutablePart) {
    // A null part is sent as handle 0, and the returned index comes straight from native code.
    return nativeIndexOf(getHandle(), immutablePart != null ? immutablePart.getHandle() : 0);
  }

  public boolean isEmpty() {
    return nativeIsEmpty(getHandle());
  }

  private static native long nativeGetPart(long handle, int value);
  private static native int nativeGetSize(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native int nativeIndexOf(long handle, long immutablePart);
  private static native boolean nativeIsEmpty(long handle);
}
