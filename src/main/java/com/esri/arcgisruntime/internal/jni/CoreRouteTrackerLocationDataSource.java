/*
 * Wraps a native location data source that is created from a route tracker and an input location
 * data source, and stores its handle in the inherited handle field.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreRouteTrackerLocationDataSource extends CoreLocationDataSource {

	private CoreRouteTrackerLocationDataSource() {
		super();
	}
	
  /**
   * Returns null for handle zero. Otherwise the returned wrapper takes ownership of the given
   * handle.
   */
  public static CoreRouteTrackerLocationDataSource fromHandle(long handle) {
    CoreRouteTrackerLocationDataSource result = null;
    if (handle != 0) {
      result = new CoreRouteTrackerLocationDataSource();
      // Release any native object the new instance holds before taking over the given handle.
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = handle;
    }
    return result;
  }
	
	/**
	 * A null tracker or null input is passed to native creation as handle zero.
	 */
	public CoreRouteTrackerLocationDataSource(CoreRouteTracker routeTracker, CoreLocationDataSource routeTrackerInput) {
		super();
    long routeTrackerHandle = routeTracker != null ? routeTracker.getHandle() : 0;
    long routeTrackerInputHandle = routeTrackerInput != null ? routeTrackerInput.getHandle() : 0;
    handle = nativeCreateWithRouteTracker(routeTrackerHandle, routeTrackerInputHandle);
  }

  private native static long nativeCreateWithRouteTracker(long routeTrackerHandle, long routeTrackerInputHandle);

}
