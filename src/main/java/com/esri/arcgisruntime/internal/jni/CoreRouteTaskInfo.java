/*
 * Gives read-only access to a native route task info object. Each getter passes the handle to a
 * static native method and converts the result: handles are wrapped in CoreArray, CoreDictionary,
 * CoreSpatialReference or CoreDateTime, ints are mapped through enum fromValue methods, and
 * strings, booleans and doubles are returned as they are. Instances come only from fromPointer,
 * for example from CoreRouteTask.getRouteTaskInfo, because the constructor is protected and there
 * are no setters. dispose releases the native object once, and the finalizer calls it if the owner
 * did not.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native route task info object through its handle.
 */
public class CoreRouteTaskInfo {

  static {
    // Ensures ArcGISRuntimeEnvironment.initialize runs before any native method of this class.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native pointer; 0 after dispose, and then getters pass 0 to native code.
   */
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
    // Only the first caller passes compareAndSet, so the native object is destroyed at most once
    // even if dispose and the finalizer both run.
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
      // Frees the native object when the owner never called dispose; an exception is printed so
      // super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreRouteTaskInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Set by the field initializer, so it exists for instances built through the protected
   * constructor in fromPointer.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreRouteTaskInfo() {
  }

  public CoreArray getAccumulateAttributeNames() {
    // Returned as a CoreArray, whereas CoreServiceAreaParameters returns its accumulate attribute
    // names as a CoreVector.
    return CoreArray.fromHandle(nativeGetAccumulateAttributeNames(getHandle()));
  }

  public CoreDictionary getCostAttributes() {
    // Each call asks native code again and wraps the returned handle; nothing is cached in this
    // object.
    return CoreDictionary.createFromHandle(nativeGetCostAttributes(getHandle()));
  }

  public String getDefaultTravelModeName() {
    return nativeGetDefaultTravelModeName(getHandle());
  }

  public CoreUnitSystem getDirectionsDistanceUnits() {
    // The native int is mapped through CoreUnitSystem.fromValue; any int that has no constant is
    // handled there.
    return CoreUnitSystem.fromValue(nativeGetDirectionsDistanceUnits(getHandle()));
  }

  public String getDirectionsLanguage() {
    return nativeGetDirectionsLanguage(getHandle());
  }

  public DirectionsStyle getDirectionsStyle() {
    return DirectionsStyle.fromValue(nativeGetDirectionsStyle(getHandle()));
  }

  public NetworkDirectionsSupport getDirectionsSupport() {
    return NetworkDirectionsSupport.fromValue(nativeGetDirectionsSupport(getHandle()));
  }

  public boolean isFindBestSequence() {
    return nativeIsFindBestSequence(getHandle());
  }

  /**
   * The native double is returned without any unit conversion on the Java side.
   */
  public double getMaxLocatingDistance() {
    return nativeGetMaxLocatingDistance(getHandle());
  }

  public String getNetworkName() {
    return nativeGetNetworkName(getHandle());
  }

  public CoreSpatialReference getOutputSpatialReference() {
    // Wrapped by CoreSpatialReference.fromPointer, the same factory CoreSegment uses for its
    // spatial reference.
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public boolean isPreserveFirstStop() {
    return nativeIsPreserveFirstStop(getHandle());
  }

  public boolean isPreserveLastStop() {
    return nativeIsPreserveLastStop(getHandle());
  }

  public CoreDictionary getRestrictionAttributes() {
    // Built by CoreDictionary.createFromHandle, like getCostAttributes.
    return CoreDictionary.createFromHandle(nativeGetRestrictionAttributes(getHandle()));
  }

  public RouteShapeType getRouteShapeType() {
    return RouteShapeType.fromValue(nativeGetRouteShapeType(getHandle()));
  }

  public CoreDateTime getStartTime() {
    // The start time handle is wrapped by CoreDateTime.createFromHandle.
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  public CoreArray getSupportedLanguages() {
    return CoreArray.fromHandle(nativeGetSupportedLanguages(getHandle()));
  }

  public CoreArray getSupportedRestrictionUsageParameterValues() {
    return CoreArray.fromHandle(nativeGetSupportedRestrictionUsageParameterValues(getHandle()));
  }

  public boolean isSupportsRerouting() {
    return nativeIsSupportsRerouting(getHandle());
  }

  public CoreArray getTravelModes() {
    // The travel modes come back as one CoreArray handle, not as typed travel mode wrappers.
    return CoreArray.fromHandle(nativeGetTravelModes(getHandle()));
  }

  private static native long nativeGetAccumulateAttributeNames(long handle);
  private static native long nativeGetCostAttributes(long handle);
  private static native String nativeGetDefaultTravelModeName(long handle);
  private static native int nativeGetDirectionsDistanceUnits(long handle);
  private static native String nativeGetDirectionsLanguage(long handle);
  private static native int nativeGetDirectionsStyle(long handle);
  private static native int nativeGetDirectionsSupport(long handle);
  private static native boolean nativeIsFindBestSequence(long handle);
  private static native double nativeGetMaxLocatingDistance(long handle);
  private static native String nativeGetNetworkName(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native boolean nativeIsPreserveFirstStop(long handle);
  private static native boolean nativeIsPreserveLastStop(long handle);
  private static native long nativeGetRestrictionAttributes(long handle);
  private static native int nativeGetRouteShapeType(long handle);
  private static native long nativeGetStartTime(long handle);
  private static native long nativeGetSupportedLanguages(long handle);
  private static native long nativeGetSupportedRestrictionUsageParameterValues(long handle);
  private static native boolean nativeIsSupportsRerouting(long handle);
  private static native long nativeGetTravelModes(long handle);
}
