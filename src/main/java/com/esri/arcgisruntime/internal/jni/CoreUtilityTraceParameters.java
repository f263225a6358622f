/*
 * Holds the inputs of a utility network trace in a native object: trace type, starting locations,
 * barriers, filter barriers, result types and trace configuration. It is created either from a
 * trace type plus a vector of starting locations, or from a named trace configuration plus an
 * array of starting location guids. Each getter wraps a handle returned by native code. The trace
 * configuration is the only property with a setter. The handle is destroyed at most once when the
 * wrapper is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreUtilityTraceParameters {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native object. dispose zeroes it after destroying the object.
   */
  protected long nativeHandle;
  /**
   * Guards dispose so the handle is destroyed at most once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean();

  protected CoreUtilityTraceParameters() {
  }

  /**
   * traceType must not be null, because getValue is called on it directly. A null
   * startingLocations is sent as handle zero.
   */
  public CoreUtilityTraceParameters(TraceType traceType,
      CoreVector startingLocations) {
    nativeHandle = nativeCreateWithStartingLocations(traceType.getValue(),
        startingLocations != null ? startingLocations.getHandle() : 0);
  }

  /**
   * Both arguments become handle zero when null. The array's handle comes from getNativeHandle,
   * while the configuration's comes from getHandle.
   */
  public CoreUtilityTraceParameters(
      CoreUtilityNamedTraceConfiguration namedTraceConfiguration,
      CoreArray startingLocationGuids) {
    nativeHandle = nativeCreateWithNamedTraceConfigurationAndStartingLocations(
        namedTraceConfiguration != null ? namedTraceConfiguration.getHandle() : 0,
        startingLocationGuids != null ? startingLocationGuids.getNativeHandle()
            : 0);
  }

  public CoreUtilityTraceConfiguration getTraceConfiguration() {
    // Wraps the configuration handle returned by native code in a CoreUtilityTraceConfiguration.
    return CoreUtilityTraceConfiguration
        .fromHandle(nativeGetTraceConfiguration(getHandle()));
  }

  public void setTraceConfiguration(
      CoreUtilityTraceConfiguration traceConfiguration) {
    // Passing null sends handle zero to native code.
    nativeSetTraceConfiguration(getHandle(),
        traceConfiguration != null ? traceConfiguration.getHandle() : 0);
  }

  public CoreVector getBarriers() {
    // Each vector getter wraps the returned handle in a new CoreVector, which returns null for a
    // zero handle and destroys the handle when finalized.
    return CoreVector.fromHandle(nativeGetBarriers(getHandle()));
  }

  public CoreVector getFilterBarriers() {
    return CoreVector.fromHandle(nativeGetFilterBarriers(getHandle()));
  }

  public long getHandle() {
    return nativeHandle;
  }

  public CoreVector getResultTypes() {
    return CoreVector.fromHandle(nativeGetResultTypes(getHandle()));
  }

  public CoreVector getStartingLocations() {
    return CoreVector.fromHandle(nativeGetStartingLocations(getHandle()));
  }

  @Override 
  protected void finalize() throws Throwable {
    try {
      // Errors are printed so that super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreUtilityTraceParameters.\n"
              + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public TraceType getTraceType() {
    // The trace type is stored natively as an int and mapped back through TraceType.fromValue.
    return TraceType.fromValue(nativeGetTraceType(getHandle()));
  }

  private void dispose() {
    // Only the first caller passes compareAndSet and destroys the handle.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      nativeHandle = 0;
    }
  }

  private static native long nativeCreateWithNamedTraceConfigurationAndStartingLocations(
      long namedTraceConfigurationNativeHandle,
      long startingLocationGuidsNativeHandle);

  private static native long nativeCreateWithStartingLocations(
      int traceTypeEnumValue, long startingLocationsNativeHandle);

  protected static native void nativeDestroy(long nativeHandle);

  private static native long nativeGetBarriers(long nativeHandle);

  private static native long nativeGetFilterBarriers(long nativeHandle);

  private static native long nativeGetResultTypes(long nativeHandle);

  private static native long nativeGetStartingLocations(long nativeHandle);

  private static native long nativeGetTraceConfiguration(long nativeHandle);

  private static native int nativeGetTraceType(long nativeHandle);

  private static native void nativeSetTraceConfiguration(long nativeHandle,
      long traceConfigurationNativeHandle);
}
