/*
 * Line of sight between an observer element and a target element, built on CoreLineOfSight, which
 * holds the handle. The constructor creates the native analysis from the two elements' handles.
 * Afterwards only the X, Y and Z offsets of each end can be changed, while the elements themselves
 * are read-only here. Every accessor forwards the handle to a matching native method.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geo element line of sight object through its handle.
 */
public class CoreGeoElementLineOfSight extends CoreLineOfSight {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoElementLineOfSight fromPointer(long handle) {
    CoreGeoElementLineOfSight instance = null;
    if (handle != 0) {
      instance = new CoreGeoElementLineOfSight();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreGeoElementLineOfSight() {
  }

  /**
   * Offsets are plain doubles passed through unchanged; no range is enforced here.
   */
  public void setObserverOffsetX(double value) {
    nativeSetObserverOffsetX(getHandle(), value);
  }

  public void setObserverOffsetY(double value) {
    nativeSetObserverOffsetY(getHandle(), value);
  }

  public void setObserverOffsetZ(double value) {
    nativeSetObserverOffsetZ(getHandle(), value);
  }

  public void setTargetOffsetX(double value) {
    nativeSetTargetOffsetX(getHandle(), value);
  }

  public void setTargetOffsetY(double value) {
    nativeSetTargetOffsetY(getHandle(), value);
  }

  public void setTargetOffsetZ(double value) {
    nativeSetTargetOffsetZ(getHandle(), value);
  }

  /**
   * Wraps the element held by the native analysis through CoreElement.fromHandle. There is no
   * setter, so the observer is fixed at construction; the target works the same way.
   */
  public CoreElement getObserverGeoElement() {
    return CoreElement.fromHandle(nativeGetObserverGeoElement(getHandle()));
  }

  public double getObserverOffsetX() {
    return nativeGetObserverOffsetX(getHandle());
  }

  public double getObserverOffsetY() {
    return nativeGetObserverOffsetY(getHandle());
  }

  public double getObserverOffsetZ() {
    return nativeGetObserverOffsetZ(getHandle());
  }

  public CoreElement getTargetGeoElement() {
    return CoreElement.fromHandle(nativeGetTargetGeoElement(getHandle()));
  }

  public double getTargetOffsetX() {
    return nativeGetTargetOffsetX(getHandle());
  }

  public double getTargetOffsetY() {
    return nativeGetTargetOffsetY(getHandle());
  }

  public double getTargetOffsetZ() {
    return nativeGetTargetOffsetZ(getHandle());
  }

  /**
   * Either element may be null, in which case handle 0 is passed to the native create call.
   */
  public CoreGeoElementLineOfSight(CoreElement observerGeoElement, CoreElement targetGeoElement) {
    handle = nativeCreateWithObserverGeoElementTargetGeoElement(observerGeoElement != null ? observerGeoElement.getHandle() : 0, targetGeoElement != null ? targetGeoElement.getHandle() : 0);
  }

  /**
   * Native bindings, one per accessor, each taking the analysis handle first.
   */
  private static native void nativeSetObserverOffsetX(long handle, double value);
  private static native void nativeSetObserverOffsetY(long handle, double value);
  private static native void nativeSetObserverOffsetZ(long handle, double value);
  private static native void nativeSetTargetOffsetX(long handle, double value);
  private static native void nativeSetTargetOffsetY(long handle, double value);
  private static native void nativeSetTargetOffsetZ(long handle, double value);
  private static native long nativeGetObserverGeoElement(long handle);
  private static native double nativeGetObserverOffsetX(long handle);
  private static native double nativeGetObserverOffsetY(long handle);
  private static native double nativeGetObserverOffsetZ(long handle);
  private static native long nativeGetTargetGeoElement(long handle);
  private static native double nativeGetTargetOffsetX(long handle);
  private static native double nativeGetTargetOffsetY(long handle);
  private static native double nativeGetTargetOffsetZ(long handle);
  private static native long nativeCreateWithObserverGeoElementTargetGeoElement(long observerGeoElement, long targetGeoElement);
}
