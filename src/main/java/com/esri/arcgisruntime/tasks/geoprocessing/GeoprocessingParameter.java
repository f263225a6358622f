/*
 * Abstract base that stores a core geoprocessing parameter for its subclasses and hands it back;
 * the nested Type enum lists the data types a parameter may have.
 */
package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingParameter;

/**
 * The base class of the input and output values of a geoprocessing task.
 */
public abstract class GeoprocessingParameter {

  /**
   * The data types of geoprocessing parameters.
   */
  public enum Type {
    BOOLEAN,
    DATA_FILE,
    DATE,
    DOUBLE,
    FEATURES,
    LINEAR_UNIT,
    LONG,
    MULTI_VALUE,
    STRING,
    UNKNOWN
  }

  private final CoreGeoprocessingParameter mCoreGeoprocessingParameter;

  /**
   * Protected and unchecked, so a subclass must pass its own core object here; a null passed in is
   * stored as is.
   */
  protected GeoprocessingParameter(CoreGeoprocessingParameter coreGeoprocessingParameter) {
    mCoreGeoprocessingParameter = coreGeoprocessingParameter;
  }

  /**
   * Internal helper method to get the native parameter.
   *
   * @return the native parameter
   */
  public CoreGeoprocessingParameter getInternal() {
    return mCoreGeoprocessingParameter;
  }
}
