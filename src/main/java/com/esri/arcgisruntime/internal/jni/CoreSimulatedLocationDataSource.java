/*
 * Wraps a native simulated location source that holds a list of locations, a current index into
 * that list and an iteration rate. The locations can be supplied as a vector, as a polyline, or as
 * a polyline with simulation parameters. Every method passes this object's handle to a static
 * native function and sends null arguments as handle 0. The new native pointer is passed to the
 * superclass constructor rather than assigned to handle directly.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreSimulatedLocationDataSource extends CoreLocationDataSource {

  /**
   * Returns null for 0. Otherwise it destroys the native source that the no-argument constructor
   * created through super, and keeps the given pointer instead.
   */
  public static CoreSimulatedLocationDataSource fromPointer(long ptr) {
	CoreSimulatedLocationDataSource instance = null;
	if (ptr != 0L) {
	  instance = new CoreSimulatedLocationDataSource();
	  if (instance.handle != 0L)
	    nativeDestroy(instance.handle);
	  instance.handle = ptr;
	}
	return instance;
  }

  public CoreSimulatedLocationDataSource() {
	super(nativeCreate());
  }

  private static native long nativeCreate();

  private static native int nativeGetCurrentLocationIndex(long handle);

  private static native double nativeGetIterationRate(long handle);

  private static native long nativeGetLocations(long handle);

  private static native void nativeSetCurrentLocationIndex(long handle, int index);

  private static native void nativeSetIterationRate(long handle, double rate);

  private static native void nativeSetLocations(long handle, long locations);

  private static native void nativeSetLocationsWithPolyline(long handle, long polyline);

  private static native void nativeSetLocationsWithPolylineAndParameters(long handle,
      long polyline, long parameters);

  public void setCurrentLocationIndex(int index) {
	nativeSetCurrentLocationIndex(getHandle(), index);
  }

  public void setIterationRate(double iterationRate) {
	nativeSetIterationRate(getHandle(), iterationRate);
  }

  public int getCurrentLocationIndex() {
	return nativeGetCurrentLocationIndex(getHandle());
  }

  public double getIterationRate() {
	return nativeGetIterationRate(getHandle());
  }

  /**
   * The returned native handle is wrapped by CoreVector.fromHandle.
   */
  public CoreVector getLocations() {
	return CoreVector.fromHandle(nativeGetLocations(getHandle()));
  }

  public void setLocations(CoreVector locations) {
	nativeSetLocations(getHandle(), locations != null ? locations.getHandle() : 0L);
  }

  public void setLocationsWithPolyline(Polyline2 polyline) {
	nativeSetLocationsWithPolyline(getHandle(), polyline != null ? polyline.getHandle() : 0L);
  }

  /**
   * A null polyline or null parameters are sent as handle 0.
   */
  public void setLocationsWithPolylineAndParameters(Polyline2 polyline,
      CoreSimulationParameters parameters) {
	nativeSetLocationsWithPolylineAndParameters(getHandle(), polyline != null ? polyline.getHandle() : 0L,
	    parameters != null ? parameters.getHandle() : 0);
  }

}
