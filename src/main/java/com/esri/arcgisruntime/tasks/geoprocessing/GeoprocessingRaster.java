package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingRaster;

/**
 * Contains properties for a Geoprocessing Raster object and provides a geoprocessing value. A geoprocessing value is
 * used for inputs to and outputs from {@link GeoprocessingTask geoprocessing tasks}.
 */
public final class GeoprocessingRaster extends GeoprocessingDataFile {

  /**
   * Typed reference to the same core object passed to the superclass, kept so raster calls need no
   * cast.
   */
  private final CoreGeoprocessingRaster mCoreGeoprocessingRaster;

  /**
   * Constructs a {@link GeoprocessingRaster}.
   */
  public GeoprocessingRaster() {
    // This constructor skips createCoreRaster, so no URL or format is required and none is
    // checked.
    this(new CoreGeoprocessingRaster());
  }

  /**
   * Checks the arguments and creates the core object for the given URL and format.
   */
  private static CoreGeoprocessingRaster createCoreRaster(String inputUrl, String format) {

    // Both URL and format must be non-null before the core raster is built from them.
    Preconditions.checkNotNull(inputUrl, "inputUrl");
    Preconditions.checkNotNull(format, "format");

    return new CoreGeoprocessingRaster(inputUrl, format);
  }

  /**
   * Creates a new <code>GeoprocessingRaster</code> for internal usage if the input argument is not null.
   */
  public static GeoprocessingRaster createFromInternal(CoreGeoprocessingRaster coreGeoprocessingRaster) {

    return (coreGeoprocessingRaster != null) ? new GeoprocessingRaster(coreGeoprocessingRaster) : null;
  }

  /**
   * Gets the raster data format of the <code>GeoprocessingRaster</code>.
   *
   * @return the string for the raster data format
   */
  public String getFormat() {
    return mCoreGeoprocessingRaster.getFormat();
  }

  /**
   * Sets the raster data format of the <code>GeoprocessingRaster</code>.
   *
   * @param formatString the string for the raster data format to be set to the <code>GeoprocessingRaster</code>
   */
  public void setFormat(String formatString) {

    // Null is rejected here, so the format can only be replaced, never cleared to null through
    // this setter.
    Preconditions.checkNotNull(formatString, "format");

    mCoreGeoprocessingRaster.setFormat(formatString);
  }

  /**
   * Constructs a GeoprocessingRaster when the inputUrl and format are provided.
   *
   * @param inputUrl the URL to be set as the value of the raster
   * @param format   the raster data format to be set as the format of the raster
   */
  public GeoprocessingRaster(String inputUrl, String format) {
    // Arguments are checked in a static helper because this(...) must come first in a constructor.
    this(createCoreRaster(inputUrl, format));

  }

  /**
   * Create a GeoprocessingRaster object from a core implementation object provided for converting.
   */
  private GeoprocessingRaster(CoreGeoprocessingRaster coreGeoprocessingRaster) {
    super(coreGeoprocessingRaster);

    mCoreGeoprocessingRaster = coreGeoprocessingRaster;
  }

}
