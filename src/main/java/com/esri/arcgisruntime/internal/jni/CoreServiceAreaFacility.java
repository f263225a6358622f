/*
 * Wraps a native service area facility: a point that can be tied to a network location, with a
 * name, an id, a curb approach, a bearing and its tolerance, a navigation speed and latency, and
 * added costs stored under text keys. A facility is built from a CorePoint through the public
 * constructor, or around an existing handle through createFromHandle. Object arguments cross as
 * handles, with null sent as 0, and enums cross as their int values. Getters wrap returned handles
 * in CorePoint, CoreVector and CoreNetworkLocation. Facilities are handed to
 * CoreServiceAreaParameters.setFacilities inside a CoreVector.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service area facility object through its handle.
 */
public class CoreServiceAreaFacility {

  static {
    // Ensures ArcGISRuntimeEnvironment.initialize runs before any native method of this class.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer, set by createFromHandle or by the point constructor; it is 0 after dispose.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreServiceAreaFacility createFromHandle(long handle) {
    CoreServiceAreaFacility instance = null;
    if (handle != 0) {
      instance = new CoreServiceAreaFacility();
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
    // compareAndSet lets only the first caller destroy the native object; the finalizer's later
    // call does nothing.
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
      System.err.println("Error - exception thrown in finalizer of CoreServiceAreaFacility.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreServiceAreaFacility() {
  }

  public double setCurrentBearing(double value) {
    return nativeSetCurrentBearing(getHandle(), value);
  }

  public double setFacilityId(int value) {
    return nativeSetFacilityId(getHandle(), value);
  }

  public double getAddedCost(String text) {
    // The added cost is looked up by the text argument; setAddedCost stores one double under the
    // same text.
    return nativeGetAddedCost(getHandle(), text);
  }

  public void setAddedCost(String text, double value) {
    nativeSetAddedCost(getHandle(), text, value);
  }

  public void setCurrentBearingTolerance(double value) {
    nativeSetCurrentBearingTolerance(getHandle(), value);
  }

  public void setName(String text) {
    nativeSetName(getHandle(), text);
  }

  public CurbApproach getCurbApproach() {
    // The native int is mapped back through CurbApproach.fromValue.
    return CurbApproach.fromValue(nativeGetCurbApproach(getHandle()));
  }

  public void setNavigationLatency(double value) {
    nativeSetNavigationLatency(getHandle(), value);
  }

  public double getCurrentBearing() {
    return nativeGetCurrentBearing(getHandle());
  }

  public void setNavigationSpeed(double value) {
    nativeSetNavigationSpeed(getHandle(), value);
  }

  public double getCurrentBearingTolerance() {
    return nativeGetCurrentBearingTolerance(getHandle());
  }

  public double getDistanceToNetworkLocation() {
    return nativeGetDistanceToNetworkLocation(getHandle());
  }

  public int getFacilityId() {
    return nativeGetFacilityId(getHandle());
  }

  public CorePoint getGeometry() {
    // Each call wraps the native point handle through CorePoint.fromHandle; nothing is kept on the
    // Java side.
    return CorePoint.fromHandle(nativeGetGeometry(getHandle()));
  }

  public CoreVector getImpedanceCutoffs() {
    // The cutoffs come back as one CoreVector handle.
    return CoreVector.fromHandle(nativeGetImpedanceCutoffs(getHandle()));
  }

  public LocationStatus getLocationStatus() {
    return LocationStatus.fromValue(nativeGetLocationStatus(getHandle()));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public double getNavigationLatency() {
    return nativeGetNavigationLatency(getHandle());
  }

  public double getNavigationSpeed() {
    return nativeGetNavigationSpeed(getHandle());
  }

  public CoreNetworkLocation getNetworkLocation() {
    // Wrapped by CoreNetworkLocation.fromPointer, and re-read from native code on every call.
    return CoreNetworkLocation.fromPointer(nativeGetNetworkLocation(getHandle()));
  }

  public CoreServiceAreaFacility(CorePoint point) {
    // A null point is sent as handle 0; the handle field then holds whatever nativeCreateWithPoint
    // returns.
    handle = nativeCreateWithPoint(point != null ? point.getHandle() : 0);
  }

  public void setCurbApproach(CurbApproach curbApproach) {
    // getValue is called directly on the argument, so a null curbApproach throws
    // NullPointerException before any native call is made.
    nativeSetCurbApproach(getHandle(), curbApproach.getValue());
  }

  public void setNetworkLocation(CoreNetworkLocation networkLocation) {
    // A null network location is sent as handle 0.
    nativeSetNetworkLocation(getHandle(), networkLocation != null ? networkLocation.getHandle() : 0);
  }

  private static native double nativeSetCurrentBearing(long handle, double value);
  private static native double nativeSetFacilityId(long handle, int value);
  private static native double nativeGetAddedCost(long handle, String text);
  private static native void nativeSetAddedCost(long handle, String text, double value);
  private static native void nativeSetCurrentBearingTolerance(long handle, double value);
  private static native void nativeSetName(long handle, String text);
  private static native int nativeGetCurbApproach(long handle);
  private static native void nativeSetNavigationLatency(long handle, double value);
  private static native double nativeGetCurrentBearing(long handle);
  private static native void nativeSetNavigationSpeed(long handle, double value);
  private static native double nativeGetCurrentBearingTolerance(long handle);
  private static native double nativeGetDistanceToNetworkLocation(long handle);
  private static native int nativeGetFacilityId(long handle);
  private static native long nativeGetGeometry(long handle);
  private static native long nativeGetImpedanceCutoffs(long handle);
  private static native int nativeGetLocationStatus(long handle);
  private static native String nativeGetName(long handle);
  private static native double nativeGetNavigationLatency(long handle);
  private static native double nativeGetNavigationSpeed(long handle);
  private static native long nativeGetNetworkLocation(long handle);
  private static native long nativeCreateWithPoint(long point);
  private static native void nativeSetCurbApproach(long handle, int curbApproach);
  private static native void nativeSetNetworkLocation(long handle, long networkLocation);
}
