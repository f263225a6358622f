package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native segment object through its handle.
 */
public class CoreSegment {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSegment fromHandle(long handle) {
    CoreSegment instance = null;
    if (handle != 0) {
      instance = new CoreSegment();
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
      System.err.println("Error - exception thrown in finalizer of CoreSegment.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreSegment() {
    handle = nativeCreate();
  }

  public CorePoint getEndPoint() {
    return CorePoint.fromHandle(nativeGetEndPoint(getHandle()));
  }

  public CoreSpatialReference getSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetSpatialReference(getHandle()));
  }

  public CorePoint getStartPoint() {
    return CorePoint.fromHandle(nativeGetStartPoint(getHandle()));
  }

  public boolean isClosed() {
    return nativeIsClosed(getHandle());
  }

  public boolean isCurve() {
    return nativeIsCurve(getHandle());
  }

  private static native long nativeCreate();
  private static native long nativeGetEndPoint(long handle);
  private static native long nativeGetSpatialReference(long handle);
  private static native long nativeGetStartPoint(long handle);
  private static native boolean nativeIsClosed(long handle);
  private static native boolean nativeIsCurve(long handle);
}
