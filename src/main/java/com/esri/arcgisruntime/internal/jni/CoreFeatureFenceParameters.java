/*
 * Has no native calls of its own and no public constructor, so it exists only to wrap handles that
 * native code hands out.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Geofence parameters whose fences come from features.
 */
public class CoreFeatureFenceParameters extends CoreFenceParameters {

  private CoreFeatureFenceParameters() {
  }

  /**
   * Wraps an existing native handle; 0 gives null.
   */
  public static CoreFeatureFenceParameters fromHandle(long handle) {
    CoreFeatureFenceParameters result = null;
    if (handle != 0) {
      result = new CoreFeatureFenceParameters();
      result.handle = handle;
    }
    return result;
  }
}
