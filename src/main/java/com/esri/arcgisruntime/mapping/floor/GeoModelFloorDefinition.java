/*
 * Wraps a native floor definition of a map or scene so Java code can hold it and pass it on. The
 * only way to build one is createFromInternal, which turns a null native object into a null
 * wrapper rather than an empty one. getInternal hands back the same native object for calls into
 * native code.
 */
package com.esri.arcgisruntime.mapping.floor;

import com.esri.arcgisruntime.internal.jni.CoreGeoModelFloorDefinition;

/**
 * The floor definition of a map or scene.
 */
public final class GeoModelFloorDefinition {

  /**
   * Set once and never null, since the private constructor is reached only through
   * createFromInternal's null check.
   */
  private final CoreGeoModelFloorDefinition mCoreGeoModelFloorDefinition;

  private GeoModelFloorDefinition(CoreGeoModelFloorDefinition coreGeoModelFloorDefinition) {
    mCoreGeoModelFloorDefinition = coreGeoModelFloorDefinition;
  }

  /**
   * Internal helper method to wrap a native object.
   *
   * @param coreGeoModelFloorDefinition the native object
   * @return the wrapper, or null if the native object is null
   */
  public static GeoModelFloorDefinition createFromInternal(CoreGeoModelFloorDefinition coreGeoModelFloorDefinition) {
    return coreGeoModelFloorDefinition != null ? new GeoModelFloorDefinition(coreGeoModelFloorDefinition) : null;
  }

  /**
   * Internal helper method to get the native object.
   *
   * @return the native object
   */
  public CoreGeoModelFloorDefinition getInternal() {
    return mCoreGeoModelFloorDefinition;
  }
}
