package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreRasterFunctionArguments;

import java.util.List;

/**
 * The RasterFunctionArguments instance is used to set arguments that might affect the behavior of a RasterFunction on a
 * Raster.
 */
public final class RasterFunctionArguments {

  private final CoreRasterFunctionArguments mCoreRasterFunctionArguments;

  /**
   * Lazily filled name lists; null means not yet read. After the first read they are not re-read,
   * even after setArgument or setRaster.
   */
  private List<String> mArgumentNames;
  private List<String> mRasterNames;

  private RasterFunctionArguments(CoreRasterFunctionArguments rasterFunctionArguments) {
    mCoreRasterFunctionArguments = rasterFunctionArguments;
  }

  public static RasterFunctionArguments createFromInternal(
      CoreRasterFunctionArguments coreRasterFunctionArguments) {
    // Null maps to null, matching the other createFromInternal helpers.
    return coreRasterFunctionArguments != null ? new RasterFunctionArguments(coreRasterFunctionArguments) : null;
  }

  /**
   * Gets the list of the names of all the arguments supported by the raster function.
   *
   * @return List of String names of the arguments
   */
  public List<String> getArgumentNames() {
    if (mArgumentNames == null) {
      mArgumentNames = IdListParser.toList(mCoreRasterFunctionArguments.getArgumentNames());
    }
    return mArgumentNames;
  }

  /**
   * Gets the internal IRasterFunctionArguments instance.
   *
   * @return the internal IRasterFunctionArguments instance
   */
  public CoreRasterFunctionArguments getInternal() {
    return mCoreRasterFunctionArguments;
  }

  /**
   * Gets the list of the names of all the rasters supported by the raster function.
   *
   * @return List of String names of the supported rasters
   */
  public List<String> getRasterNames() {
    if (mRasterNames == null) {
      mRasterNames = IdListParser.toList(mCoreRasterFunctionArguments.getRasterNames());
    }
    return mRasterNames;
  }

  /**
   * Sets the value for the argument of the raster function specified by name argumentName.
   *
   * @param argumentName name of the argument to override or set
   * @param value        value to set for the argument
   */

  public void setArgument(String argumentName, String value) {
    // Only the name is checked. The value, including null or empty, is passed to the core object
    // unchanged.
    Preconditions.checkNotEmpty(argumentName, "argumentName");

    mCoreRasterFunctionArguments.setArgument(argumentName, value);
  }

  /**
   * Sets the raster for the raster argument of the raster function specified by name rasterName.
   *
   * @param rasterName name of the raster argument to replace or set
   * @param raster     raster for the raster argument specified by name rasterName
   */
  public void setRaster(String rasterName, Raster raster) {
    Preconditions.checkNotEmpty(rasterName, "rasterName");
    // The raster is checked because its getInternal is called below.
    Preconditions.checkNotNull(raster, "raster");

    mCoreRasterFunctionArguments.setRaster(rasterName, raster.getInternal());
  }
}
