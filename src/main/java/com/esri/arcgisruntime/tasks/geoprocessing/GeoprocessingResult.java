package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingResult;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;

import java.util.Collections;
import java.util.Map;

/**
 * Contains the output {@link GeoprocessingParameter geoprocessing parameters} from a successful geoprocessing job, such
 * as {@link GeoprocessingBoolean boolean}, {@link GeoprocessingFeatures feature}, and {@link GeoprocessingRaster
 * raster} values.
 */
public class GeoprocessingResult {

  /**
   * Filled on first use by getOutputs, then reused.
   */
  private Map<String, GeoprocessingParameter> mOutputs;
  private final CoreGeoprocessingResult mCoreGeoprocessingResult;

  /**
   * Constructs a GeoprocessingResult with the provided core implementation object.
   */
  private GeoprocessingResult(CoreGeoprocessingResult coreGeoprocessingResult) {
    mCoreGeoprocessingResult = coreGeoprocessingResult;
  }

  /**
   * Creates a new <code>GeoprocessingResult</code> for internal usage if the input argument is not null.
   */
  public static GeoprocessingResult createFromInternal(CoreGeoprocessingResult coreGeoprocessingResult) {

    // Null in, null out. This is the only way to create a result, since the constructor is
    // private.
    return (coreGeoprocessingResult != null) ? new GeoprocessingResult(coreGeoprocessingResult) : null;
  }

  /**
   * Gets the internal core object backing this <code>GeoprocessingResult</code>.
   */
  public CoreGeoprocessingResult getInternal() {
    return mCoreGeoprocessingResult;
  }

  /**
   * Gets the output {@link ArcGISMapImageLayer} produced by the {@link GeoprocessingTask}.
   *
   * @return the ArcGISMapImageLayer produced from the result of the GeoprocessingTask
   */
  public ArcGISMapImageLayer getMapImageLayer() {
    // Not cached, unlike getOutputs: the core is asked and a conversion is made on every call.
    return ArcGISMapImageLayer.createFromInternal(mCoreGeoprocessingResult.getMapImageLayer());
  }

  /**
   * Gets the output {@link GeoprocessingParameter geoprocessing parameters} produced by the {@link GeoprocessingTask}.
   * The returned map is unmodifiable.
   *
   * @return a collection of output {@link GeoprocessingParameter geoprocessing parameters} produced by the geoprocessing
   * task.
   */
  public Map<String, GeoprocessingParameter> getOutputs() {
    if (mOutputs == null) {
      // The read-only view is built once, so every caller gets the same map. Writes through it
      // throw UnsupportedOperationException.
      mOutputs = Collections.unmodifiableMap(new DictionaryMap<>(mCoreGeoprocessingResult.getOutputs()));
    }

    return mOutputs;
  }
}
