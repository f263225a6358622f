/*
 * Viewshed anchored to one geo element, built on CoreViewshed, which holds the handle. The
 * constructor sends the element's handle, the heading, pitch, horizontal and vertical angles and
 * the distance range to one native create call. Afterwards the heading, pitch and position offsets
 * can be adjusted, while the element itself is read-only here.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geo element viewshed object through its handle.
 */
public class CoreGeoElementViewshed extends CoreViewshed {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoElementViewshed fromPointer(long handle) {
    CoreGeoElementViewshed instance = null;
    if (handle != 0) {
      instance = new CoreGeoElementViewshed();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreGeoElementViewshed() {
  }

  /**
   * Each setter forwards its double unchanged, with no range check here.
   */
  public void setHeadingOffset(double value) {
    nativeSetHeadingOffset(getHandle(), value);
  }

  public void setOffsetX(double value) {
    nativeSetOffsetX(getHandle(), value);
  }

  public void setOffsetY(double value) {
    nativeSetOffsetY(getHandle(), value);
  }

  public void setOffsetZ(double value) {
    nativeSetOffsetZ(getHandle(), value);
  }

  public void setPitchOffset(double value) {
    nativeSetPitchOffset(getHandle(), value);
  }

  /**
   * There is no setter for the element, so it is fixed by the constructor; the handle is wrapped
   * through CoreElement.fromHandle.
   */
  public CoreElement getGeoElement() {
    return CoreElement.fromHandle(nativeGetGeoElement(getHandle()));
  }

  public double getHeadingOffset() {
    return nativeGetHeadingOffset(getHandle());
  }

  public double getOffsetX() {
    return nativeGetOffsetX(getHandle());
  }

  public double getOffsetY() {
    return nativeGetOffsetY(getHandle());
  }

  public double getOffsetZ() {
    return nativeGetOffsetZ(getHandle());
  }

  public double getPitchOffset() {
    return nativeGetPitchOffset(getHandle());
  }

  /**
   * A null element is passed as handle 0; the six numbers go to native code in the order shown,
   * with no checks here.
   */
  public CoreGeoElementViewshed(CoreElement geoElement, double headingAngle, double pitchAngle, double horizontalAngle, double verticalAngle, double minDistance, double maxDistance) {
    handle = nativeCreateWithGeoElementHeadingAnglePitchAngleHorizontalAngleVerticalAngleMinDistanceMaxDistance(geoElement != null ? geoElement.getHandle() : 0, headingAngle, pitchAngle, horizontalAngle, verticalAngle, minDistance, maxDistance);
  }

  /**
   * Native bindings, one per accessor, each taking the viewshed handle first.
   */
  private static native void nativeSetHeadingOffset(long handle, double value);
  private static native void nativeSetOffsetX(long handle, double value);
  private static native void nativeSetOffsetY(long handle, double value);
  private static native void nativeSetOffsetZ(long handle, double value);
  private static native void nativeSetPitchOffset(long handle, double value);
  private static native long nativeGetGeoElement(long handle);
  private static native double nativeGetHeadingOffset(long handle);
  private static native double nativeGetOffsetX(long handle);
  private static native double nativeGetOffsetY(long handle);
  private static native double nativeGetOffsetZ(long handle);
  private static native double nativeGetPitchOffset(long handle);
  private static native long nativeCreateWithGeoElementHeadingAnglePitchAngleHorizontalAngleVerticalAngleMinDistanceMaxDistance(long geoElement, double headingAngle, double pitchAngle, double horizontalAngle, double verticalAngle, double minDistance, double maxDistance);
}
