/*
 * Java wrapper over a native line-of-sight object defined by an observer point and a target point.
 * The public constructor asks native code to create the object from the two points, while
 * fromPointer adopts a handle that already exists. Each getter and setter passes the handle field,
 * inherited from CoreLineOfSight, to a static native method, and every point argument crosses as
 * its own handle, or as 0 when null.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native location line of sight object through its handle.
 */
public class CoreLocationLineOfSight extends CoreLineOfSight {

  static {
    // Runs the runtime environment initialization when the class loads, before any native method
    // of this class can be reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationLineOfSight fromPointer(long handle) {
    CoreLocationLineOfSight instance = null;
    if (handle != 0) {
      instance = new CoreLocationLineOfSight();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreLocationLineOfSight() {
  }

  public CorePoint getObserverLocation() {
    // Native code returns a raw point handle, which CorePoint.fromHandle turns back into a Java
    // wrapper on every call.
    return CorePoint.fromHandle(nativeGetObserverLocation(getHandle()));
  }

  public CorePoint getTargetLocation() {
    return CorePoint.fromHandle(nativeGetTargetLocation(getHandle()));
  }

  public void setObserverLocation(CorePoint point) {
    // A null point is sent to native code as handle 0.
    nativeSetObserverLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public void setTargetLocation(CorePoint point) {
    // Same handling as the observer setter: a null target becomes handle 0.
    nativeSetTargetLocation(getHandle(), point != null ? point.getHandle() : 0);
  }

  public CoreLocationLineOfSight(CorePoint observerLocation, CorePoint targetLocation) {
    // Both points are reduced to handles, with null as 0, and the new native handle is stored in
    // the field inherited from CoreLineOfSight.
    handle = nativeCreateWithObserverLocationTargetLocation(observerLocation != null ? observerLocation.getHandle() : 0, targetLocation != null ? targetLocation.getHandle() : 0);
  }

  private static native long nativeGetObserverLocation(long handle);
  private static native long nativeGetTargetLocation(long handle);
  private static native void nativeSetObserverLocation(long handle, long point);
  private static native void nativeSetTargetLocation(long handle, long point);
  private static native long nativeCreateWithObserverLocationTargetLocation(long observerLocation, long targetLocation);
}
