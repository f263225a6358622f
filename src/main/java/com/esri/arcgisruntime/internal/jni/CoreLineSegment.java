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

  public CoreLineSegment() {
    handle = nativeCreate();
  }

  public static CoreLineSegment createLineAtAngle(CorePoint point, double value, double value2) {
    return CoreLineSegment.fromPointer(nativeCreateLineAtAngle(point != null ? point.getHandle() : 0, value, value2));
  }

  private static native long nativeCreate();
  private static native long nativeCreateLineAtAngle(long point, double value, double value2);
}
