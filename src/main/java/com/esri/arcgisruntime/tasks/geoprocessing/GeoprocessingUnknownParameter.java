package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingUnknownParameter;

/**
 * Represents an unknown parameter type in a Geoprocessing Task.
 */
public final class GeoprocessingUnknownParameter extends GeoprocessingParameter {

  /**
   * Typed copy of the core object given to the superclass.
   */
  private final CoreGeoprocessingUnknownParameter mCoreGeoprocessingUnknownParameter;

  /**
   * Creates a new <code>GeoprocessingUnknownParameter</code> using the provided internal core implementation object.
   *
   * @param coreGeoprocessingUnknownParameter the binding layer that will back this geoprocessing parameter.
   */
  private GeoprocessingUnknownParameter(CoreGeoprocessingUnknownParameter coreGeoprocessingUnknownParameter) {

    // No public constructor: instances only come from createFromInternal, each wrapping a non-null
    // core object.
    super(coreGeoprocessingUnknownParameter);
    mCoreGeoprocessingUnknownParameter = coreGeoprocessingUnknownParameter;
  }

  /**
   * Creates a new <code>GeoprocessingUnknownParameter</code> for internal usage if the input argument is not null.
   *
   * @param coreGeoprocessingUnknownParameter the binding layer that will back this geoprocessing parameter.
   * @return the new <code>GeoprocessingUnknownParameter</code>, or null if the argument is null
   */
  public static GeoprocessingUnknownParameter createFromInternal(
      CoreGeoprocessingUnknownParameter coreGeoprocessingUnknownParameter) {

    // Null in, null out, so callers must handle a null result.
    return (coreGeoprocessingUnknownParameter != null) ? new GeoprocessingUnknownParameter(
        coreGeoprocessingUnknownParameter) : null;
  }
}
