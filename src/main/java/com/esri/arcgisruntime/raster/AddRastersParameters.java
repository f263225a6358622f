package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreAddRastersParameters;

/**
 * Parameters used during ingestion of new Rasters into a mosaic dataset.
 */
public class AddRastersParameters {
  /**
   * The core object holds all state. Every getter and setter here reads or writes it directly, so
   * no value is cached on the Java side.
   */
  private final CoreAddRastersParameters mCoreAddRastersParameters;

  /**
   * Initializes a new instance of the AddRastersParameters type.
   */
  public AddRastersParameters() {
    mCoreAddRastersParameters = new CoreAddRastersParameters();
  }

  /**
   * A null core object gives null instead of a wrapper, so results can be passed through without a
   * separate check.
   */
  public static AddRastersParameters createFromInternal(CoreAddRastersParameters addRastersParameters) {
    return addRastersParameters == null ? null : new AddRastersParameters(addRastersParameters);
  }

  /**
   * Gets the filter specified for ingesting Rasters from a directory.
   * 
   * @return The filter specified for ingesting Rasters from a directory.
   */
  public String getFilter() {
    return mCoreAddRastersParameters.getFilter();
  }

  /**
   * Gets the directory from which to ingest Rasters.
   * 
   * @return The directory from which to ingest Rasters.
   */
  public String getInputDirectory() {
    return mCoreAddRastersParameters.getInputDirectory();
  }

  /**
   * Gets the file from which to ingest Rasters.
   * 
   * @return The file from which to ingest Rasters.
   */
  public String getInputFile() {
    return mCoreAddRastersParameters.getInputFile();
  }

  /**
   * Returns the same core object this wrapper uses. Changes made through it show up in the getters
   * here.
   */
  protected CoreAddRastersParameters getInternal() {
    return mCoreAddRastersParameters;
  }

  /**
   * Gets the maximum multiplicative factor of the raster resolution.
   * 
   * @return The maximum multiplicative factor of the raster resolution
   */
  public double getMaxPixelSizeFactor() {
    return mCoreAddRastersParameters.getMaxPixelSizeFactor();
  }

  /**
   * Gets the minimum multiplicative factor of the raster resolution.
   *
   * @return The minimum multiplicative factor of the raster resolution
   */
  public double getMinPixelSizeFactor() {
    return mCoreAddRastersParameters.getMinPixelSizeFactor();
  }

  /**
   * Gets the raster function template file used to process a set of input rasters.
   * 
   * @return The raster function template file used to process a set of input rasters
   */
  public String getRasterFunctionTemplateFile() {
    return mCoreAddRastersParameters.getRasterFunctionTemplateFile();
  }

  /**
   * Sets the filter for ingesting Rasters from a directory.
   * 
   * @param filter The filter.
   */
  public void setFilter(String filter) {
    mCoreAddRastersParameters.setFilter(filter);
  }

  /**
   * Sets the directory from which to ingest Rasters.
   * 
   * @param inputDirectory The directory from which to ingest Rasters.
   */
  public void setInputDirectory(String inputDirectory) {
    mCoreAddRastersParameters.setInputDirectory(inputDirectory);
  }

  /**
   * Sets the file from which to ingest Rasters.
   * 
   * @param inputFile The file from which to ingest Rasters.
   */
  public void setInputFile(String inputFile) {
    mCoreAddRastersParameters.setInputFile(inputFile);
  }

  /**
   * Sets the max pixel size factor.
   * 
   * @param maxPixelSizeFactor The max pixel size factor.
   */
  public void setMaxPixelSizeFactor(double maxPixelSizeFactor) {
    mCoreAddRastersParameters.setMaxPixelSizeFactor(maxPixelSizeFactor);
  }

  /**
   * Sets the min pixel size factor.
   * 
   * @param minPixelSizeFactor The min pixel size factor.
   */
  public void setMinPixelSizeFactor(double minPixelSizeFactor) {
    mCoreAddRastersParameters.setMinPixelSizeFactor(minPixelSizeFactor);
  }

  /**
   * Sets the raster function template file used to process a set of input rasters.
   * 
   * @param rasterFunctionTemplateFile The raster function template file.
   */
  public void setRasterFunctionTemplateFile(String rasterFunctionTemplateFile) {
    mCoreAddRastersParameters.setRasterFunctionTemplateFile(rasterFunctionTemplateFile);
  }

  /**
   * Lets a subclass wrap a more specific core type. The given object becomes the only store of
   * state and is not checked for null here.
   */
  protected AddRastersParameters(CoreAddRastersParameters coreAddRastersParameters) {
    mCoreAddRastersParameters = coreAddRastersParameters;
  }
}
