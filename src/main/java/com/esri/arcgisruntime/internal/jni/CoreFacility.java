/*
 * Represents a routing facility as a native object, created from a point or adopted from a handle.
 * All its properties are read and written through static native calls with the stored handle.
 * Nothing is cached in Java, so each getter shows the current native state and each setter takes
 * effect at once. Enum properties cross as integers through fromValue and getValue, strings come
 * back as UTF-8 bytes, and object properties cross as handles, with null sent as 0. The native
 * object is freed once by dispose, with finalize as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFacility {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    // Runs once at class initialization, before any native call through this class.
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFacility() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFacility createFromHandle(long nativeHandle) {
    // Zero gives null. The protected constructor allocates nothing, so the handle is adopted
    // without making a second native object.
    if (nativeHandle == 0) {
      return null;
    }
    CoreFacility instance = new CoreFacility();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreFacility(CorePoint value) {
    this();
    // A null point is sent as handle 0, and the handle native code returns is stored as is.
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    // Only the first call frees the native object; the handle then becomes 0, so later accessors
    // pass 0 instead of a freed pointer.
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

  private static native double nativeGetAddedCost(long handle, String costAttributeName);

  public double getAddedCost(String costAttributeName) {
    // Added cost is stored per cost attribute name, so each name has its own value, written by
    // setAddedCost with the same name.
    return nativeGetAddedCost(getHandle(), costAttributeName);
  }

  private static native int nativeGetCurbApproach(long handle);

  public CurbApproach getCurbApproach() {
    // The native integer is mapped through CurbApproach.fromValue.
    return CurbApproach.fromValue(nativeGetCurbApproach(getHandle()));
  }

  private static native double nativeGetCurrentBearing(long handle);

  public double getCurrentBearing() {
    return nativeGetCurrentBearing(getHandle());
  }

  private static native double nativeGetCurrentBearingTolerance(long handle);

  public double getCurrentBearingTolerance() {
    return nativeGetCurrentBearingTolerance(getHandle());
  }

  private static native double nativeGetDistanceToNetworkLocation(long handle);

  public double getDistanceToNetworkLocation() {
    return nativeGetDistanceToNetworkLocation(getHandle());
  }

  private static native int nativeGetFacilityId(long handle);

  public int getFacilityId() {
    return nativeGetFacilityId(getHandle());
  }

  private static native long nativeGetGeometry(long handle);

  public CoreGeometry getGeometry() {
    // Each call wraps the returned handle in a new CoreGeometry; zero gives null.
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  private static native double nativeGetImpedanceCutoff(long handle);

  public double getImpedanceCutoff() {
    return nativeGetImpedanceCutoff(getHandle());
  }

  private static native int nativeGetLocationStatus(long handle);

  public LocationStatus getLocationStatus() {
    // The native integer is mapped through LocationStatus.fromValue.
    return LocationStatus.fromValue(nativeGetLocationStatus(getHandle()));
  }

  private static native byte[] nativeGetName(long handle);

  public String getName() {
    // Null bytes give a null name; otherwise the bytes are decoded as UTF-8, and the checked
    // encoding exception is rethrown as an ArcGISRuntimeException.
    byte[] bytes = nativeGetName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeGetNavigationLatency(long handle);

  public double getNavigationLatency() {
    return nativeGetNavigationLatency(getHandle());
  }

  private static native double nativeGetNavigationSpeed(long handle);

  public double getNavigationSpeed() {
    return nativeGetNavigationSpeed(getHandle());
  }

  private static native long nativeGetNetworkLocation(long handle);

  public CoreNetworkLocation getNetworkLocation() {
    // Wrapped through CoreNetworkLocation.fromPointer; setNetworkLocation sends a wrapper's handle
    // back the other way.
    return CoreNetworkLocation.fromPointer(nativeGetNetworkLocation(getHandle()));
  }

  private static native void nativeSetAddedCost(long handle, String costAttributeName, double addedCost);

  public void setAddedCost(String costAttributeName, double addedCost) {
    // Writes the cost only for the given attribute name; other names keep their values.
    nativeSetAddedCost(getHandle(), costAttributeName, addedCost);
  }

  private static native void nativeSetCurbApproach(long handle, int curbApproach);

  public void setCurbApproach(CurbApproach curbApproach) {
    // curbApproach must not be null, because its integer value is read before the native call.
    nativeSetCurbApproach(getHandle(), curbApproach.getValue());
  }

  private static native void nativeSetCurrentBearing(long handle, double currentBearing);

  public void setCurrentBearing(double currentBearing) {
    nativeSetCurrentBearing(getHandle(), currentBearing);
  }

  private static native void nativeSetCurrentBearingTolerance(long handle, double currentBearingTolerance);

  public void setCurrentBearingTolerance(double currentBearingTolerance) {
    nativeSetCurrentBearingTolerance(getHandle(), currentBearingTolerance);
  }

  private static native void nativeSetFacilityId(long handle, int facilityId);

  public void setFacilityId(int facilityId) {
    nativeSetFacilityId(getHandle(), facilityId);
  }

  private static native void nativeSetImpedanceCutoff(long handle, double impedanceCutoff);

  public void setImpedanceCutoff(double impedanceCutoff) {
    nativeSetImpedanceCutoff(getHandle(), impedanceCutoff);
  }

  private static native void nativeSetName(long handle, String name);

  public void setName(String name) {
    // The Java string goes to native code unchanged; getName later decodes the stored value from
    // UTF-8 bytes.
    nativeSetName(getHandle(), name);
  }

  private static native void nativeSetNavigationLatency(long handle, double navigationLatency);

  public void setNavigationLatency(double navigationLatency) {
    nativeSetNavigationLatency(getHandle(), navigationLatency);
  }

  private static native void nativeSetNavigationSpeed(long handle, double navigationSpeed);

  public void setNavigationSpeed(double navigationSpeed) {
    nativeSetNavigationSpeed(getHandle(), navigationSpeed);
  }

  private static native void nativeSetNetworkLocation(long handle, long networkLocation);

  public void setNetworkLocation(CoreNetworkLocation networkLocation) {
    // A null location is sent as 0.
    nativeSetNetworkLocation(getHandle(), networkLocation != null ? networkLocation.getHandle() : 0);
  }
}
