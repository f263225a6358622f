/*
 * Wraps a core travel mode and gives it back through getInternal; instances come only from the
 * factory, which returns null for a null core object.
 */
package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.internal.jni.CoreTravelMode;

/**
 * A mode of travel on a transportation network.
 */
public final class TravelMode {

  private final CoreTravelMode mCoreTravelMode;

  private TravelMode(CoreTravelMode coreTravelMode) {
    mCoreTravelMode = coreTravelMode;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreTravelMode the native object
   * @return the wrapper, or null if the native object is null
   */
  public static TravelMode createFromInternal(CoreTravelMode coreTravelMode) {
    // Builds a fresh wrapper on every call, so callers comparing wrappers with equals get an
    // identity comparison.
    return coreTravelMode != null ? new TravelMode(coreTravelMode) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreTravelMode getInternal() {
    return mCoreTravelMode;
  }
}
