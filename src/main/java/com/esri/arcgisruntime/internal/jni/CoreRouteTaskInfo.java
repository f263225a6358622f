package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native route task info object through its handle.
 */
public class CoreRouteTaskInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRouteTaskInfo fromPointer(long handle) {
    CoreRouteTaskInfo instance = null;
    if (handle != 0) {
      instance = new CoreRouteTaskInfo();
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
      System.err.println("Error - exception thrown in finalizer of CoreRouteTaskInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreRouteTaskInfo() {
    handle = nativeCreate();
  }

  public CoreArray b() {
    return CoreArray.fromHandle(nativeGetAccumulateAttributeNames(getHandle()));
  }

  public CoreDictionary c() {
    return CoreDictionary.createFromHandle(nativeGetCostAttributes(getHandle()));
  }

  public String d() {
    return nativeGetDefaultTravelModeName(getHandle());
  }

  public Object e() {
    return nativeGetDirectionsDistanceUnits(getHandle());
  }

  public String f() {
    return nativeGetDirectionsLanguage(getHandle());
  }

  public Object g() {
    return nativeGetDirectionsStyle(getHandle());
  }

  public Object h() {
    return nativeGetDirectionsSupport(getHandle());
  }

  public boolean i() {
    return nativeIsFindBestSequence(getHandle());
  }

  public double k() {
    return nativeGetMaxLocatingDistance(getHandle());
  }

  public String l() {
    return nativeGetNetworkName(getHandle());
  }

  public CoreSpatialReference m() {
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public boolean n() {
    return nativeIsPreserveFirstStop(getHandle());
  }

  public boolean o() {
    return nativeIsPreserveLastStop(getHandle());
  }

  public CoreDictionary p() {
    return CoreDictionary.createFromHandle(nativeGetRestrictionAttributes(getHandle()));
  }

  public Object q() {
    return nativeGetRouteShapeType(getHandle());
  }

  public CoreDateTime r() {
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  public CoreArray s() {
    return CoreArray.fromHandle(nativeGetSupportedLanguages(getHandle()));
  }

  public CoreArray t() {
    return CoreArray.fromHandle(nativeGetSupportedRestrictionUsageParameterValues(getHandle()));
  }

  public boolean u() {
    return nativeIsSupportsRerouting(getHandle());
  }

  public CoreArray v() {
    return CoreArray.fromHandle(nativeGetTravelModes(getHandle()));
  }

  private static native long nativeCreate();
  private static native long nativeGetAccumulateAttributeNames(long handle);
  private static native long nativeGetCostAttributes(long handle);
  private static native String nativeGetDefaultTravelModeName(long handle);
  private static native Object nativeGetDirectionsDistanceUnits(long handle);
  private static native String nativeGetDirectionsLanguage(long handle);
  private static native Object nativeGetDirectionsStyle(long handle);
  private static native Object nativeGetDirectionsSupport(long handle);
  private static native boolean nativeIsFindBestSequence(long handle);
  private static native double nativeGetMaxLocatingDistance(long handle);
  private static native String nativeGetNetworkName(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native boolean nativeIsPreserveFirstStop(long handle);
  private static native boolean nativeIsPreserveLastStop(long handle);
  private static native long nativeGetRestrictionAttributes(long handle);
  private static native Object nativeGetRouteShapeType(long handle);
  private static native long nativeGetStartTime(long handle);
  private static native long nativeGetSupportedLanguages(long handle);
  private static native long nativeGetSupportedRestrictionUsageParameterValues(long handle);
  private static native boolean nativeIsSupportsRerouting(long handle);
  private static native long nativeGetTravelModes(long handle);
}
