/*
 * Builds native straight line segments from coordinates or from points, with or without Z values
 * and with or without a spatial reference. Each public constructor calls its own native factory
 * and stores the returned handle in the inherited handle field. Null point or spatial reference
 * arguments are sent as handle 0 rather than rejected in Java. createLineAtAngle and fromPointer
 * return null when native code gives back 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native line segment object through its handle.
 */
public class CoreLineSegment extends CoreSegment {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLineSegment fromPointer(long handle) {
    CoreLineSegment instance = null;
    if (handle != 0) {
      instance = new CoreLineSegment();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Leaves handle at its default 0 so that fromPointer can fill it in; a wrapper made this way has
   * no native object until then.
   */
  protected CoreLineSegment() {
  }

  /**
   * value and value2 pass through unchanged beside the point's handle. A null point is sent as 0,
   * and a zero result from native code becomes null through fromPointer.
   */
  public static CoreLineSegment createLineAtAngle(CorePoint point, double value, double value2) {
    return CoreLineSegment.fromPointer(nativeCreateLineAtAngle(point != null ? point.getHandle() : 0, value, value2));
  }

  /**
   * Two-dimensional form with no spatial reference. For example, (0, 0, 3, 4) sends a start of (0,
   * 0) and an end of (3, 4).
   */
  public CoreLineSegment(double startX, double startY, double endX, double endY) {
    handle = nativeCreateWithStartXStartYEndXEndY(startX, startY, endX, endY);
  }

  /**
   * Same as the form above, plus a spatial reference handle; a null spatial reference is sent as
   * 0.
   */
  public CoreLineSegment(double startX, double startY, double endX, double endY, CoreSpatialReference spatialReference) {
    handle = nativeCreateWithStartXStartYEndXEndYSpatialReference(startX, startY, endX, endY, spatialReference != null ? spatialReference.getHandle() : 0);
  }

  /**
   * Arguments run start X, Y, Z and then end X, Y, Z, while the two-dimensional forms pair only X
   * and Y. Placing a Z value in a Y slot builds a different segment with no error.
   */
  public CoreLineSegment(double startX, double startY, double startZ, double endX, double endY, double endZ) {
    handle = nativeCreateWithStartXStartYStartZEndXEndYEndZ(startX, startY, startZ, endX, endY, endZ);
  }

  public CoreLineSegment(double startX, double startY, double startZ, double endX, double endY, double endZ, CoreSpatialReference spatialReference) {
    handle = nativeCreateWithStartXStartYStartZEndXEndYEndZSpatialReference(startX, startY, startZ, endX, endY, endZ, spatialReference != null ? spatialReference.getHandle() : 0);
  }

  /**
   * Either point may be null and is then sent as 0; this wrapper does not check which handles
   * native code accepts.
   */
  public CoreLineSegment(CorePoint startPoint, CorePoint endPoint) {
    handle = nativeCreateWithStartPointEndPoint(startPoint != null ? startPoint.getHandle() : 0, endPoint != null ? endPoint.getHandle() : 0);
  }

  /**
   * All three handles fall back to 0 on null, each one independently of the others.
   */
  public CoreLineSegment(CorePoint startPoint, CorePoint endPoint, CoreSpatialReference spatialReference) {
    handle = nativeCreateWithStartPointEndPointSpatialReference(startPoint != null ? startPoint.getHandle() : 0, endPoint != null ? endPoint.getHandle() : 0, spatialReference != null ? spatialReference.getHandle() : 0);
  }

  private static native long nativeCreateLineAtAngle(long point, double value, double value2);
  private static native long nativeCreateWithStartXStartYEndXEndY(double startX, double startY, double endX, double endY);
  private static native long nativeCreateWithStartXStartYEndXEndYSpatialReference(double startX, double startY, double endX, double endY, long spatialReference);
  private static native long nativeCreateWithStartXStartYStartZEndXEndYEndZ(double startX, double startY, double startZ, double endX, double endY, double endZ);
  private static native long nativeCreateWithStartXStartYStartZEndXEndYEndZSpatialReference(double startX, double startY, double startZ, double endX, double endY, double endZ, long spatialReference);
  private static native long nativeCreateWithStartPointEndPoint(long startPoint, long endPoint);
  private static native long nativeCreateWithStartPointEndPointSpatialReference(long startPoint, long endPoint, long spatialReference);
}
