/*
 * Builds the input for a route solve inside a native object that Java configures through setters
 * and reads through getters. Stops and each of the three barrier kinds can be given either as a
 * CoreVector or as a feature table plus query parameters, and each has its own clear method.
 * Object arguments travel as handles, with null sent as 0, and enums travel as their int codes. An
 * instance comes either from the public constructor, which allocates a native object, or from
 * createFromHandle around an existing one. Either way, the wrapper frees the object once, through
 * dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native route parameters object through its handle.
 */
public class CoreRouteParameters {

  static {
    // Runs once, on first use, so the environment is ready before nativeCreate or any other native
    // method is called.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Native address of the parameters object. It becomes 0 after dispose, and every getter and
   * setter then forwards that 0.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRouteParameters createFromHandle(long handle) {
    CoreRouteParameters instance = null;
    if (handle != 0) {
      // Uses the private constructor, so no native object is allocated and then discarded. The
      // wrapper adopts the given handle as is.
      instance = new CoreRouteParameters(handle);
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
    // Only the first of dispose and finalize wins this flag, so nativeDestroy runs once per
    // wrapper.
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
      // Cleans up a parameters object that was never disposed. A thrown exception is printed
      // instead of escaping, and the superclass finalizer still runs in finally.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreRouteParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreRouteParameters() {
    // Allocates a fresh native object, which this wrapper frees on dispose or finalization.
    handle = nativeCreate();
  }

  private CoreRouteParameters(long handle) {
    // Private, so only createFromHandle reaches it. It skips nativeCreate, so a handle obtained
    // elsewhere is adopted without allocating a second object.
    this.handle = handle;
  }

  public void clearPointBarriers() {
    // Nothing on the Java side records what was set, so clearing is done entirely by the native
    // call.
    nativeClearPointBarriers(getHandle());
  }

  public void clearPolygonBarriers() {
    nativeClearPolygonBarriers(getHandle());
  }

  public void clearPolylineBarriers() {
    nativeClearPolylineBarriers(getHandle());
  }

  public void clearStops() {
    nativeClearStops(getHandle());
  }

  public CoreVector getAccumulateAttributeNames() {
    return CoreVector.fromHandle(nativeGetAccumulateAttributeNames(getHandle()));
  }

  public CoreUnitSystem getDirectionsDistanceUnits() {
    // The native int is turned into a constant by CoreUnitSystem.fromValue.
    // setDirectionsDistanceUnits sends getValue the other way, so the two round-trip through the
    // same code.
    return CoreUnitSystem.fromValue(nativeGetDirectionsDistanceUnits(getHandle()));
  }

  public String getDirectionsLanguage() {
    return nativeGetDirectionsLanguage(getHandle());
  }

  public DirectionsStyle getDirectionsStyle() {
    return DirectionsStyle.fromValue(nativeGetDirectionsStyle(getHandle()));
  }

  public CoreSpatialReference getOutputSpatialReference() {
    // Each call returns a new CoreSpatialReference wrapper from fromPointer.
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public RouteShapeType getRouteShapeType() {
    return RouteShapeType.fromValue(nativeGetRouteShapeType(getHandle()));
  }

  public String getSearchWhereClause(String text) {
    return nativeGetSearchWhereClause(getHandle(), text);
  }

  public CoreDateTime getStartTime() {
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  public CoreTravelMode getTravelMode() {
    // The travel mode comes back as a new CoreTravelMode wrapper built by createFromHandle.
    return CoreTravelMode.createFromHandle(nativeGetTravelMode(getHandle()));
  }

  public boolean isFindBestSequence() {
    // Each boolean getter reads its flag from native code on every call. None of the flags is
    // cached in Java.
    return nativeIsFindBestSequence(getHandle());
  }

  public boolean isPreserveFirstStop() {
    return nativeIsPreserveFirstStop(getHandle());
  }

  public boolean isPreserveLastStop() {
    return nativeIsPreserveLastStop(getHandle());
  }

  public boolean isReturnDirections() {
    return nativeIsReturnDirections(getHandle());
  }

  public boolean isReturnPointBarriers() {
    return nativeIsReturnPointBarriers(getHandle());
  }

  public boolean isReturnPolygonBarriers() {
    return nativeIsReturnPolygonBarriers(getHandle());
  }

  public boolean isReturnPolylineBarriers() {
    return nativeIsReturnPolylineBarriers(getHandle());
  }

  public boolean isReturnRoutes() {
    return nativeIsReturnRoutes(getHandle());
  }

  public boolean isReturnStops() {
    return nativeIsReturnStops(getHandle());
  }

  public void setDirectionsDistanceUnits(CoreUnitSystem unitSystem) {
    // unitSystem must not be null, because getValue is called before the native call and a null
    // would throw NullPointerException.
    nativeSetDirectionsDistanceUnits(getHandle(), unitSystem.getValue());
  }

  public void setDirectionsLanguage(String text) {
    nativeSetDirectionsLanguage(getHandle(), text);
  }

  public void setDirectionsStyle(DirectionsStyle objectValue) {
    // Same rule as the unit setter: a null style throws NullPointerException before anything
    // reaches native code.
    nativeSetDirectionsStyle(getHandle(), objectValue.getValue());
  }

  public void setFindBestSequence(boolean flag) {
    nativeSetFindBestSequence(getHandle(), flag);
  }

  public void setOutputSpatialReference(CoreSpatialReference spatialReference) {
    // A null spatial reference is sent as handle 0.
    nativeSetOutputSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public void setPointBarriers(CoreVector pointBarriers) {
    // List form: a null vector is sent as handle 0. The table-and-query overload below sets the
    // same barrier kind from a query instead.
    nativeSetPointBarriersWithPointBarriers(getHandle(), pointBarriers != null ? pointBarriers.getHandle() : 0);
  }

  public void setPointBarriers(CoreArcGISFeatureTable featureTable, CoreQueryParameters queryParameters) {
    // Either argument may be null and is then sent as 0. A disposed wrapper also sends 0, since
    // dispose zeroes its handle, so both wrappers should stay undisposed until this call returns.
    nativeSetPointBarriers(getHandle(), featureTable != null ? featureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public void setPolygonBarriers(CoreVector polygonBarriers) {
    // List form for polygon barriers, with null sent as 0, like the point barrier setter.
    nativeSetPolygonBarriersWithPolygonBarriers(getHandle(), polygonBarriers != null ? polygonBarriers.getHandle() : 0);
  }

  public void setPolygonBarriers(CoreArcGISFeatureTable featureTable, CoreQueryParameters queryParameters) {
    // Table and query are passed as handles, with 0 for null or disposed wrappers, as for point
    // barriers.
    nativeSetPolygonBarriers(getHandle(), featureTable != null ? featureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public void setPolylineBarriers(CoreVector polylineBarriers) {
    nativeSetPolylineBarriersWithPolylineBarriers(getHandle(), polylineBarriers != null ? polylineBarriers.getHandle() : 0);
  }

  public void setPolylineBarriers(CoreArcGISFeatureTable featureTable, CoreQueryParameters queryParameters) {
    // Same handle rules as the other table-and-query setters: null or disposed arguments become 0.
    nativeSetPolylineBarriers(getHandle(), featureTable != null ? featureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public void setPreserveFirstStop(boolean flag) {
    nativeSetPreserveFirstStop(getHandle(), flag);
  }

  public void setPreserveLastStop(boolean flag) {
    nativeSetPreserveLastStop(getHandle(), flag);
  }

  public void setReturnDirections(boolean flag) {
    nativeSetReturnDirections(getHandle(), flag);
  }

  public void setReturnPointBarriers(boolean flag) {
    nativeSetReturnPointBarriers(getHandle(), flag);
  }

  public void setReturnPolygonBarriers(boolean flag) {
    nativeSetReturnPolygonBarriers(getHandle(), flag);
  }

  public void setReturnPolylineBarriers(boolean flag) {
    nativeSetReturnPolylineBarriers(getHandle(), flag);
  }

  public void setReturnRoutes(boolean flag) {
    nativeSetReturnRoutes(getHandle(), flag);
  }

  public void setReturnStops(boolean flag) {
    nativeSetReturnStops(getHandle(), flag);
  }

  public void setRouteShapeType(RouteShapeType objectValue) {
    // A null shape type throws NullPointerException from getValue before the native call.
    nativeSetRouteShapeType(getHandle(), objectValue.getValue());
  }

  public void setSearchWhereClause(String text, String text2) {
    nativeSetSearchWhereClause(getHandle(), text, text2);
  }

  public void setStartTime(CoreDateTime dateTime) {
    nativeSetStartTime(getHandle(), dateTime);
  }

  public void setStops(CoreVector stops) {
    // List form for stops. A null vector is sent as handle 0.
    nativeSetStopsWithStops(getHandle(), stops != null ? stops.getHandle() : 0);
  }

  public void setStops(CoreArcGISFeatureTable featureTable, CoreQueryParameters queryParameters) {
    // Sets stops from a feature table and query parameters, each passed as a handle with 0 for
    // null.
    nativeSetStops(getHandle(), featureTable != null ? featureTable.getHandle() : 0, queryParameters != null ? queryParameters.getHandle() : 0);
  }

  public void setTravelMode(CoreTravelMode travelMode) {
    // A null travel mode is sent as handle 0.
    nativeSetTravelMode(getHandle(), travelMode != null ? travelMode.getHandle() : 0);
  }

  /**
   * Called only by the public constructor.
   */
  private static native long nativeCreate();
  private static native void nativeClearPointBarriers(long handle);
  private static native void nativeClearPolygonBarriers(long handle);
  private static native void nativeClearPolylineBarriers(long handle);
  private static native void nativeClearStops(long handle);
  private static native long nativeGetAccumulateAttributeNames(long handle);
  private static native int nativeGetDirectionsDistanceUnits(long handle);
  private static native String nativeGetDirectionsLanguage(long handle);
  private static native int nativeGetDirectionsStyle(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native int nativeGetRouteShapeType(long handle);
  private static native String nativeGetSearchWhereClause(long handle, String text);
  private static native long nativeGetStartTime(long handle);
  private static native long nativeGetTravelMode(long handle);
  private static native boolean nativeIsFindBestSequence(long handle);
  private static native boolean nativeIsPreserveFirstStop(long handle);
  private static native boolean nativeIsPreserveLastStop(long handle);
  private static native boolean nativeIsReturnDirections(long handle);
  private static native boolean nativeIsReturnPointBarriers(long handle);
  private static native boolean nativeIsReturnPolygonBarriers(long handle);
  private static native boolean nativeIsReturnPolylineBarriers(long handle);
  private static native boolean nativeIsReturnRoutes(long handle);
  private static native boolean nativeIsReturnStops(long handle);
  private static native void nativeSetDirectionsDistanceUnits(long handle, int unitSystem);
  private static native void nativeSetDirectionsLanguage(long handle, String text);
  private static native void nativeSetDirectionsStyle(long handle, int objectValue);
  private static native void nativeSetFindBestSequence(long handle, boolean flag);
  private static native void nativeSetOutputSpatialReference(long handle, long spatialReference);
  /**
   * The list setters use their own native names, separate from the table-and-query natives that
   * take two handles.
   */
  private static native void nativeSetPointBarriersWithPointBarriers(long handle, long pointBarriers);
  private static native void nativeSetPointBarriers(long handle, long featureTable, long queryParameters);
  private static native void nativeSetPolygonBarriersWithPolygonBarriers(long handle, long polygonBarriers);
  private static native void nativeSetPolygonBarriers(long handle, long featureTable, long queryParameters);
  private static native void nativeSetPolylineBarriersWithPolylineBarriers(long handle, long polylineBarriers);
  private static native void nativeSetPolylineBarriers(long handle, long featureTable, long queryParameters);
  private static native void nativeSetPreserveFirstStop(long handle, boolean flag);
  private static native void nativeSetPreserveLastStop(long handle, boolean flag);
  private static native void nativeSetReturnDirections(long handle, boolean flag);
  private static native void nativeSetReturnPointBarriers(long handle, boolean flag);
  private static native void nativeSetReturnPolygonBarriers(long handle, boolean flag);
  private static native void nativeSetReturnPolylineBarriers(long handle, boolean flag);
  private static native void nativeSetReturnRoutes(long handle, boolean flag);
  private static native void nativeSetReturnStops(long handle, boolean flag);
  private static native void nativeSetRouteShapeType(long handle, int objectValue);
  private static native void nativeSetSearchWhereClause(long handle, String text, String text2);
  private static native void nativeSetStartTime(long handle, CoreDateTime dateTime);
  private static native void nativeSetStopsWithStops(long handle, long stops);
  private static native void nativeSetStops(long handle, long featureTable, long queryParameters);
  private static native void nativeSetTravelMode(long handle, long travelMode);
}
