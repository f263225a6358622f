/*
 * Wraps a native, read-only description of a closest-facility task: attribute names, travel modes,
 * defaults, units and directions settings. Instances come only from createFromHandle, which
 * returns null for 0 and otherwise owns the handle until dispose or finalization destroys it once.
 * Each getter calls a static native function with the current handle and converts the result. Ints
 * go through an enum's fromValue, longs become a new wrapper, and byte arrays are decoded as
 * UTF-8. Nothing is cached, so every call crosses into native code again.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreClosestFacilityTaskInfo {

  /**
   * Set once by dispose, so the native object is destroyed at most once even when dispose and
   * finalize both run.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  /**
   * Zero after dispose. Getters still pass that zero to native code.
   */
  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreClosestFacilityTaskInfo() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreClosestFacilityTaskInfo createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreClosestFacilityTaskInfo instance = new CoreClosestFacilityTaskInfo();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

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
    } finally {
      super.finalize();
    }
  }

  private static native long nativeGetAccumulateAttributeNames(long handle);

  public CoreArray getAccumulateAttributeNames() {
    // Returns a fresh CoreArray wrapper built from the handle the native call returns.
    return CoreArray.fromHandle(nativeGetAccumulateAttributeNames(getHandle()));
  }

  private static native long nativeGetCostAttributes(long handle);

  public CoreDictionary getCostAttributes() {
    // Cost attributes come back as a CoreDictionary wrapped from the native handle.
    return CoreDictionary.createFromHandle(nativeGetCostAttributes(getHandle()));
  }

  private static native double nativeGetDefaultImpedanceCutoff(long handle);

  public double getDefaultImpedanceCutoff() {
    // A plain double passed straight through from native code.
    return nativeGetDefaultImpedanceCutoff(getHandle());
  }

  private static native int nativeGetDefaultTargetFacilityCount(long handle);

  public int getDefaultTargetFacilityCount() {
    // A plain int count passed straight through, with no enum mapping.
    return nativeGetDefaultTargetFacilityCount(getHandle());
  }

  private static native byte[] nativeGetDefaultTravelModeName(long handle);

  public String getDefaultTravelModeName() {
    byte[] bytes = nativeGetDefaultTravelModeName(getHandle());
    try {
      // A null byte array means no name and becomes null rather than an empty string.
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // UTF-8 is required on every Java platform, so this rewrap into ArcGISRuntimeException is
      // not expected to run.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native int nativeGetDirectionsDistanceUnits(long handle);

  public CoreUnitSystem getDirectionsDistanceUnits() {
    // The unit system comes back as an int and is mapped by CoreUnitSystem.fromValue.
    return CoreUnitSystem.fromValue(nativeGetDirectionsDistanceUnits(getHandle()));
  }

  private static native byte[] nativeGetDirectionsLanguage(long handle);

  public String getDirectionsLanguage() {
    byte[] bytes = nativeGetDirectionsLanguage(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native int nativeGetDirectionsStyle(long handle);

  public DirectionsStyle getDirectionsStyle() {
    // Enum-valued getters all follow this pattern: a native int passed through the enum's
    // fromValue.
    return DirectionsStyle.fromValue(nativeGetDirectionsStyle(getHandle()));
  }

  private static native int nativeGetDirectionsSupport(long handle);

  public NetworkDirectionsSupport getDirectionsSupport() {
    return NetworkDirectionsSupport.fromValue(nativeGetDirectionsSupport(getHandle()));
  }

  private static native double nativeGetMaxLocatingDistance(long handle);

  public double getMaxLocatingDistance() {
    return nativeGetMaxLocatingDistance(getHandle());
  }

  private static native byte[] nativeGetNetworkName(long handle);

  public String getNetworkName() {
    byte[] bytes = nativeGetNetworkName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetOutputSpatialReference(long handle);

  public CoreSpatialReference getOutputSpatialReference() {
    // Unlike the other object getters, this one wraps through CoreSpatialReference.fromPointer.
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  private static native long nativeGetRestrictionAttributes(long handle);

  public CoreDictionary getRestrictionAttributes() {
    return CoreDictionary.createFromHandle(nativeGetRestrictionAttributes(getHandle()));
  }

  private static native int nativeGetRouteShapeType(long handle);

  public RouteShapeType getRouteShapeType() {
    return RouteShapeType.fromValue(nativeGetRouteShapeType(getHandle()));
  }

  private static native long nativeGetStartTime(long handle);

  public CoreDateTime getStartTime() {
    // The start time comes back as a native handle wrapped by CoreDateTime.createFromHandle.
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  private static native int nativeGetStartTimeUsage(long handle);

  public StartTimeUsage getStartTimeUsage() {
    // Maps the native int through StartTimeUsage.fromValue.
    return StartTimeUsage.fromValue(nativeGetStartTimeUsage(getHandle()));
  }

  private static native long nativeGetSupportedLanguages(long handle);

  public CoreArray getSupportedLanguages() {
    return CoreArray.fromHandle(nativeGetSupportedLanguages(getHandle()));
  }

  private static native long nativeGetSupportedRestrictionUsageParameterValues(long handle);

  public CoreArray getSupportedRestrictionUsageParameterValues() {
    // Returns a fresh CoreArray wrapper around the native list of accepted restriction-usage
    // values.
    return CoreArray.fromHandle(nativeGetSupportedRestrictionUsageParameterValues(getHandle()));
  }

  private static native int nativeGetTravelDirection(long handle);

  public TravelDirection getTravelDirection() {
    // Maps the native int through TravelDirection.fromValue.
    return TravelDirection.fromValue(nativeGetTravelDirection(getHandle()));
  }

  private static native long nativeGetTravelModes(long handle);

  public CoreArray getTravelModes() {
    // The travel-mode list is returned as a CoreArray wrapper, fetched again on every call.
    return CoreArray.fromHandle(nativeGetTravelModes(getHandle()));
  }
}
