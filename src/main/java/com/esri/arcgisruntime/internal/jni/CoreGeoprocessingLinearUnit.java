package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geoprocessing linear unit object through its handle.
 */
public class CoreGeoprocessingLinearUnit {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingLinearUnit fromPointer(long handle) {
    CoreGeoprocessingLinearUnit instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingLinearUnit();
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
      System.err.println("Error - exception thrown in finalizer of CoreGeoprocessingLinearUnit.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGeoprocessingLinearUnit() {
    handle = nativeCreate();
  }

  public double getDistance() {
    return nativeGetDistance(getHandle());
  }

  public CoreLinearUnit getLinearUnit() {
    return CoreLinearUnit.fromPointer(nativeGetLinearUnit(getHandle()));
  }

  public CoreUnit getUnit() {
    return CoreUnit.fromPointer(nativeGetUnit(getHandle()));
  }

  public void setDistance(double value) {
    nativeSetDistance(getHandle(), value);
  }

  public void setUnit(Object objectValue) {
    nativeSetUnit(getHandle(), objectValue);
  }

  private static native long nativeCreate();
  private static native double nativeGetDistance(long handle);
  private static native long nativeGetLinearUnit(long handle);
  private static native long nativeGetUnit(long handle);
  private static native void nativeSetDistance(long handle, double value);
  private static native void nativeSetUnit(long handle, Object objectValue);
}
