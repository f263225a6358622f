package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native service area facility object through its handle.
 */
public class CoreServiceAreaFacility {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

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

  public CoreServiceAreaFacility() {
    handle = nativeCreate();
  }

  public double a(double value) {
    return nativeSetCurrentBearing(getHandle(), value);
  }

  public double a(int value) {
    return nativeSetFacilityId(getHandle(), value);
  }

  public double a(String text) {
    return nativeGetAddedCost(getHandle(), text);
  }

  public void a(String text, double value) {
    nativeSetAddedCost(getHandle(), text, value);
  }

  public void b(double value) {
    nativeSetCurrentBearingTolerance(getHandle(), value);
  }

  public void b(String text) {
    nativeSetName(getHandle(), text);
  }

  public Object c() {
    return nativeGetCurbApproach(getHandle());
  }

  public void c(double value) {
    nativeSetNavigationLatency(getHandle(), value);
  }

  public double d() {
    return nativeGetCurrentBearing(getHandle());
  }

  public void d(double value) {
    nativeSetNavigationSpeed(getHandle(), value);
  }

  public double e() {
    return nativeGetCurrentBearingTolerance(getHandle());
  }

  public double f() {
    return nativeGetDistanceToNetworkLocation(getHandle());
  }

  public int g() {
    return nativeGetFacilityId(getHandle());
  }

  public Object h() {
    return nativeGetGeometry(getHandle());
  }

  public CoreVector j() {
    return CoreVector.fromHandle(nativeGetImpedanceCutoffs(getHandle()));
  }

  public Object k() {
    return nativeGetLocationStatus(getHandle());
  }

  public String l() {
    return nativeGetName(getHandle());
  }

  public double m() {
    return nativeGetNavigationLatency(getHandle());
  }

  public double n() {
    return nativeGetNavigationSpeed(getHandle());
  }

  public CoreNetworkLocation o() {
    return CoreNetworkLocation.fromPointer(nativeGetNetworkLocation(getHandle()));
  }

  private static native long nativeCreate();
  private static native double nativeSetCurrentBearing(long handle, double value);
  private static native double nativeSetFacilityId(long handle, int value);
  private static native double nativeGetAddedCost(long handle, String text);
  private static native void nativeSetAddedCost(long handle, String text, double value);
  private static native void nativeSetCurrentBearingTolerance(long handle, double value);
  private static native void nativeSetName(long handle, String text);
  private static native Object nativeGetCurbApproach(long handle);
  private static native void nativeSetNavigationLatency(long handle, double value);
  private static native double nativeGetCurrentBearing(long handle);
  private static native void nativeSetNavigationSpeed(long handle, double value);
  private static native double nativeGetCurrentBearingTolerance(long handle);
  private static native double nativeGetDistanceToNetworkLocation(long handle);
  private static native int nativeGetFacilityId(long handle);
  private static native Object nativeGetGeometry(long handle);
  private static native long nativeGetImpedanceCutoffs(long handle);
  private static native Object nativeGetLocationStatus(long handle);
  private static native String nativeGetName(long handle);
  private static native double nativeGetNavigationLatency(long handle);
  private static native double nativeGetNavigationSpeed(long handle);
  private static native long nativeGetNetworkLocation(long handle);
}
