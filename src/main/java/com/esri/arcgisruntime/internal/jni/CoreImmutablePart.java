/*
 * Gives read-only access to one native geometry part, holding its handle and forwarding each query
 * to a static native method. The class manages the handle's lifetime itself: dispose releases the
 * native object once, guarded by an atomic flag, and the finalizer calls dispose for wrappers that
 * were never disposed explicitly. Point and segment queries take integer indexes, and the
 * index-mapping methods translate between segment positions and point positions as native code
 * defines them.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native immutable part object through its handle.
 */
public class CoreImmutablePart {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native handle; 0 means there is no object, either because none was set or because dispose
   * released it.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreImmutablePart fromPointer(long handle) {
    CoreImmutablePart instance = null;
    if (handle != 0) {
      instance = new CoreImmutablePart();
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
    // compareAndSet lets only the first caller through, so repeated or concurrent dispose calls,
    // including the one from the finalizer, cannot destroy the same native object twice.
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
      // Exceptions from dispose are printed rather than thrown, and super.finalize still runs in
      // the finally block.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreImmutablePart.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Per-instance flag read by dispose; it starts false and is set once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreImmutablePart() {
  }

  /**
   * The int argument is passed unchanged, and no range check is made on the Java side.
   */
  public int getEndPointIndexFromSegmentIndex(int value) {
    return nativeGetEndPointIndexFromSegmentIndex(getHandle(), value);
  }

  public CorePoint getPoint(int value) {
    return CorePoint.fromHandle(nativeGetPoint(getHandle(), value));
  }

  public int getPointCount() {
    return nativeGetPointCount(getHandle());
  }

  public CoreSegment getSegment(int value) {
    return CoreSegment.fromHandle(nativeGetSegment(getHandle(), value));
  }

  public int getSegmentCount() {
    return nativeGetSegmentCount(getHandle());
  }

  public int getSegmentIndexFromEndPointIndex(int value) {
    return nativeGetSegmentIndexFromEndPointIndex(getHandle(), value);
  }

  public int getSegmentIndexFromStartPointIndex(int value) {
    return nativeGetSegmentIndexFromStartPointIndex(getHandle(), value);
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public int getStartPointIndexFromSegmentIndex(int value) {
    return nativeGetStartPointIndexFromSegmentIndex(getHandle(), value);
  }

  public boolean hasCurves() {
    return nativeHasCurves(getHandle());
  }

  public boolean isEmpty() {
    return nativeIsEmpty(getHandle());
  }

  private static native int nativeGetEndPointIndexFromSegmentIndex(long handle, int value);
  private static native long nativeGetPoint(long handle, int value);
  private static native int nativeGetPointCount(long handle);
  private static native long nativeGetSegment(long handle, int value);
  private static native int nativeGetSegmentCount(long handle);
  private static native int nativeGetSegmentIndexFromEndPointIndex(long handle, int value);
  private static native int nativeGetSegmentIndexFromStartPointIndex(long handle, int value);
  private static native long nativeGetSpatialReference(long handle);
  private static native int nativeGetStartPointIndexFromSegmentIndex(long handle, int value);
  private static native boolean nativeHasCurves(long handle);
  private static native boolean nativeIsEmpty(long handle);
}
