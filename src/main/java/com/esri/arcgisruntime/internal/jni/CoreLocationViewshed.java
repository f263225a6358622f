/*
 * Wraps a native viewshed placed at a point with a heading and pitch, extending CoreViewshed. One
 * constructor takes a location, two orientation angles, two field angles and a distance range. The
 * other takes a camera and a distance range, and fromPointer adopts an existing handle. Getters
 * and setters pass the inherited handle to static native methods, and updateFromCamera resets the
 * viewshed from a camera after it exists.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native location viewshed object through its handle.
 */
public class CoreLocationViewshed extends CoreViewshed {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationViewshed fromPointer(long handle) {
    CoreLocationViewshed instance = null;
    if (handle != 0) {
      instance = new CoreLocationViewshed();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreLocationViewshed() {
  }

  public void updateFromCamera(CoreCamera camera) {
    // Unlike every other call here, the CoreCamera object itself is handed to native code rather
    // than its handle.
    nativeUpdateFromCamera(getHandle(), camera);
  }

  public void setLocation(CorePoint point) {
    // A null point is sent as handle 0.
    nativeSetLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void setHeading(double value) {
    // The heading is passed unchanged, and Java does no range check or normalization.
    nativeSetHeading(getHandle(), value);
  }

  public void setPitch(double value) {
    nativeSetPitch(getHandle(), value);
  }

  public double getHeading() {
    return nativeGetHeading(getHandle());
  }

  public CorePoint getLocation() {
    // The returned raw handle is wrapped by CorePoint.fromHandle on each call.
    return CorePoint.fromHandle(nativeGetLocation(getHandle()));
  }

  public double getPitch() {
    return nativeGetPitch(getHandle());
  }

  public CoreLocationViewshed(CorePoint location, double headingAngle, double pitchAngle, double horizontalAngle, double verticalAngle, double minDistance, double maxDistance) {
    // All seven values pass through unchanged except location, which becomes its handle, or 0 when
    // null.
    handle = nativeCreateWithLocationHeadingAnglePitchAngleHorizontalAngleVerticalAngleMinDistanceMaxDistance(location != null ? location.getHandle() : 0, headingAngle, pitchAngle, horizontalAngle, verticalAngle, minDistance, maxDistance);
  }

  public CoreLocationViewshed(CoreCamera camera, double minDistance, double maxDistance) {
    // A null camera becomes 0, and minDistance and maxDistance are not checked on the Java side.
    handle = nativeCreateWithCameraMinDistanceMaxDistance(camera != null ? camera.getHandle() : 0, minDistance, maxDistance);
  }

  private static native void nativeUpdateFromCamera(long handle, CoreCamera camera);
  private static native void nativeSetLocation(long handle, long point);
  private static native void nativeSetHeading(long handle, double value);
  private static native void nativeSetPitch(long handle, double value);
  private static native double nativeGetHeading(long handle);
  private static native long nativeGetLocation(long handle);
  private static native double nativeGetPitch(long handle);
  private static native long nativeCreateWithLocationHeadingAnglePitchAngleHorizontalAngleVerticalAngleMinDistanceMaxDistance(long location, double headingAngle, double pitchAngle, double horizontalAngle, double verticalAngle, double minDistance, double maxDistance);
  private static native long nativeCreateWithCameraMinDistanceMaxDistance(long camera, double minDistance, double maxDistance);
}
