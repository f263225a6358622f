/*
 * Holds the settings for a geodesic ellipse in a native object and exposes each one as a getter
 * and setter that forwards to a static native method with the stored handle. A wrapper comes
 * either from a public constructor, which creates a new native object, or from fromPointer, which
 * adopts a handle native code already made. Unit, point and geometry type values cross the
 * boundary as handles or int codes, and getters wrap what comes back in new wrapper objects. The
 * handle stays in use until dispose or finalization, after which every call passes 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geodesic ellipse parameters object through its handle.
 */
public class CoreGeodesicEllipseParameters {

  static {
    // Runs once when the class is initialized, so the runtime environment is set up before any
    // native method of this class can be called.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Address of the owned native object; 0 means none or already destroyed. Every getter and setter
   * reads it through getHandle, so after dispose they all pass 0 to native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeodesicEllipseParameters fromPointer(long handle) {
    CoreGeodesicEllipseParameters instance = null;
    if (handle != 0) {
      instance = new CoreGeodesicEllipseParameters(handle);
    }
    return instance;
  }

  /**
   * Private, so code outside the class adopts a handle only through fromPointer, which screens out
   * a zero handle.
   */
  private CoreGeodesicEllipseParameters(long handle) {
    this.handle = handle;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    // compareAndSet lets exactly one caller, even across threads, reach nativeDestroy; a later
    // call, such as the finalizer's after an explicit dispose, does nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // Runs when the garbage collector reclaims the wrapper, so a wrapper that was never disposed
    // still frees its native object. Exceptions are printed, not rethrown, and super.finalize runs
    // in every case.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeodesicEllipseParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGeodesicEllipseParameters() {
    // Creates a native object with default settings, owned by this wrapper.
    handle = nativeCreate();
  }

  public CoreAngularUnit getAngularUnit() {
    // Each object getter wraps the handle native code returns in a new wrapper of the matching
    // type, here through CoreAngularUnit.createFromHandle.
    return CoreAngularUnit.createFromHandle(nativeGetAngularUnit(getHandle()));
  }

  public double getAxisDirection() {
    return nativeGetAxisDirection(getHandle());
  }

  public CorePoint getCenter() {
    return CorePoint.fromHandle(nativeGetCenter(getHandle()));
  }

  public GeometryType2 getGeometryType() {
    return GeometryType2.fromValue(nativeGetGeometryType(getHandle()));
  }

  public CoreLinearUnit getLinearUnit() {
    return CoreLinearUnit.fromPointer(nativeGetLinearUnit(getHandle()));
  }

  /**
   * Returned as a long, while setMaxPointCount takes an int.
   */
  public long getMaxPointCount() {
    return nativeGetMaxPointCount(getHandle());
  }

  public double getMaxSegmentLength() {
    return nativeGetMaxSegmentLength(getHandle());
  }

  public double getSemiAxis1Length() {
    return nativeGetSemiAxis1Length(getHandle());
  }

  public double getSemiAxis2Length() {
    return nativeGetSemiAxis2Length(getHandle());
  }

  public void setAngularUnit(CoreAngularUnit angularUnit) {
    nativeSetAngularUnit(getHandle(), angularUnit);
  }

  public void setAxisDirection(double value) {
    nativeSetAxisDirection(getHandle(), value);
  }

  public void setCenter(CorePoint point) {
    // A null point is sent as handle 0.
    nativeSetCenter(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void setGeometryType(GeometryType2 objectValue) {
    // getValue is called on the argument, so null throws NullPointerException here, unlike the
    // all-values constructor, which sends 0 for a null type.
    nativeSetGeometryType(getHandle(), objectValue.getValue());
  }

  public void setLinearUnit(CoreLinearUnit linearUnit) {
    nativeSetLinearUnit(getHandle(), linearUnit != null ? linearUnit.getHandle() : 0);
  }

  public void setMaxPointCount(int value) {
    nativeSetMaxPointCount(getHandle(), value);
  }

  public void setMaxSegmentLength(double value) {
    nativeSetMaxSegmentLength(getHandle(), value);
  }

  public void setSemiAxis1Length(double value) {
    nativeSetSemiAxis1Length(getHandle(), value);
  }

  public void setSemiAxis2Length(double value) {
    nativeSetSemiAxis2Length(getHandle(), value);
  }

  public CoreGeodesicEllipseParameters(CorePoint center, double semiAxis1Length, double semiAxis2Length) {
    // Creates the native object from a center and the two semi-axis lengths only; the other
    // settings are not passed. A null center is sent as handle 0.
    handle = nativeCreateWithCenterSemiAxis1LengthSemiAxis2Length(center != null ? center.getHandle() : 0, semiAxis1Length, semiAxis2Length);
  }

  private static native long nativeCreate();
  private static native long nativeGetAngularUnit(long handle);
  private static native double nativeGetAxisDirection(long handle);
  private static native long nativeGetCenter(long handle);
  private static native int nativeGetGeometryType(long handle);
  private static native long nativeGetLinearUnit(long handle);
  private static native long nativeGetMaxPointCount(long handle);
  private static native double nativeGetMaxSegmentLength(long handle);
  private static native double nativeGetSemiAxis1Length(long handle);
  private static native double nativeGetSemiAxis2Length(long handle);
  private static native void nativeSetAngularUnit(long handle, CoreAngularUnit angularUnit);
  private static native void nativeSetAxisDirection(long handle, double value);
  private static native void nativeSetCenter(long handle, long point);
  private static native void nativeSetGeometryType(long handle, int objectValue);
  private static native void nativeSetLinearUnit(long handle, long linearUnit);
  private static native void nativeSetMaxPointCount(long handle, int value);
  private static native void nativeSetMaxSegmentLength(long handle, double value);
  private static native void nativeSetSemiAxis1Length(long handle, double value);
  private static native void nativeSetSemiAxis2Length(long handle, double value);
  private static native long nativeCreateWithCenterSemiAxis1LengthSemiAxis2Length(long center, double semiAxis1Length, double semiAxis2Length);

  public CoreGeodesicEllipseParameters(double axisDirection, CoreAngularUnit angularUnit, CorePoint center,
      CoreLinearUnit linearUnit, long maxPointCount, double maxSegmentLength, GeometryType2 geometryType,
      double semiAxis1Length, double semiAxis2Length) {
    // Passes every setting in one native call. A null angular unit, center, linear unit or
    // geometry type is sent as 0, so none of them throws here.
    handle = nativeCreateWithAll(axisDirection, angularUnit != null ? angularUnit.getHandle() : 0,
        center != null ? center.getHandle() : 0, linearUnit != null ? linearUnit.getHandle() : 0, maxPointCount,
        maxSegmentLength, geometryType != null ? geometryType.getValue() : 0, semiAxis1Length, semiAxis2Length);
  }

  private static native long nativeCreateWithAll(double axisDirection, long angularUnit, long center, long linearUnit,
      long maxPointCount, double maxSegmentLength, int geometryType, double semiAxis1Length, double semiAxis2Length);
}
