/*
 * Holds a native kml image coordinate by a long handle and exposes its x and y values and their
 * units through static native calls on that handle. A wrapper comes either from fromPointer, which
 * adopts a handle that already exists, or from the public constructor, which has native code
 * create a new object. Either way, dispose destroys the native object once, as does the finalizer
 * if dispose was never called, and afterwards getHandle returns 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native kml image coordinate object through its handle.
 */
public class CoreKMLImageCoordinate {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Address of the native object; 0 means none, either never set or cleared by dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreKMLImageCoordinate fromPointer(long handle) {
    CoreKMLImageCoordinate instance = null;
    if (handle != 0) {
      instance = new CoreKMLImageCoordinate();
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
    // compareAndSet lets only the first caller, whether dispose or the finalizer, reach
    // nativeDestroy, so later calls do nothing.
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
      System.err.println("Error - exception thrown in finalizer of CoreKMLImageCoordinate.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      // The finally block makes super.finalize run even when dispose throws.
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreKMLImageCoordinate() {
  }

  public double getX() {
    return nativeGetX(getHandle());
  }

  public CoreKMLUnitsType getXUnits() {
    // The native int code is turned back into a CoreKMLUnitsType by fromValue.
    return CoreKMLUnitsType.fromValue(nativeGetXUnits(getHandle()));
  }

  public double getY() {
    return nativeGetY(getHandle());
  }

  public CoreKMLUnitsType getYUnits() {
    return CoreKMLUnitsType.fromValue(nativeGetYUnits(getHandle()));
  }

  public CoreKMLImageCoordinate(double x, double y, CoreKMLUnitsType xUnitsType, CoreKMLUnitsType yUnitsType) {
    // Units cross as int codes via getValue, so a null units type throws NullPointerException
    // before any native object is created.
    handle = nativeCreateWithXYXUnitsTypeYUnitsType(x, y, xUnitsType.getValue(), yUnitsType.getValue());
  }

  private static native double nativeGetX(long handle);
  private static native int nativeGetXUnits(long handle);
  private static native double nativeGetY(long handle);
  private static native int nativeGetYUnits(long handle);
  private static native long nativeCreateWithXYXUnitsTypeYUnitsType(double x, double y, int xUnitsType, int yUnitsType);
}
