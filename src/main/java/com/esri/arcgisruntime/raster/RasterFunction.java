package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreRasterFunction;

public class RasterFunction {

  /**
   * Assigned only by the private constructor; every public path to an instance goes through it.
   */
  private CoreRasterFunction mCoreRasterFunction;
  private RasterFunctionArguments mRasterFunctionArguments;

  /**
   * Constructs a RasterFunction instance by reading a JSON RFT (Raster Function Template) from the local
   * storage full pathname.
   *
   * @param jsonPath local storage full pathname for the JSON RFT file
   */
  public RasterFunction(String jsonPath) {
    this(createCoreRasterFunction(jsonPath));
  }

  /**
   * Creates an internal IRasterFunction instance by reading a JSON RFT (Raster Function Template) from the local
   * storage full pathname.
   *
   * @param jsonPath local storage full pathname for the JSON RFT file
   * @return the internal IRasterFunction instance
   */
  private static CoreRasterFunction createCoreRasterFunction(String jsonPath) {
    // Failures report the name "jsonFilePath", not the parameter name jsonPath.
    Preconditions.checkNotEmpty(jsonPath, "jsonFilePath");
    return new CoreRasterFunction(jsonPath);
  }

  /**
   * Creates an instance of RasterFunction from a corresponding internal IRasterFunction instance
   *
   * @param coreRasterFunction the internal IRasterFunction instance
   * @return the RasterFunction representation of the internal IRasterFunction instance
   */
  public static RasterFunction createFromInternal(
      CoreRasterFunction coreRasterFunction) {
    return coreRasterFunction != null ? (new RasterFunction(coreRasterFunction)) : null;
  }

  /**
   * Creates a raster function from JSON.
   *
   * @param jsonString the JSON format for the raster function
   * @return a raster function
   */
  public static RasterFunction fromJson(String jsonString) {
    Preconditions.checkNotEmpty(jsonString, "json");
    // The result passes through createFromInternal, so this returns null whenever the core parse
    // returns null.
    return createFromInternal(CoreRasterFunction.createFromJson(jsonString));
  }

  /**
   * Gets an object to manage arguments for RasterFunction.
   *
   * @return an object to manage arguments to RasterFunction
   */
  public RasterFunctionArguments getArguments() {
    // Created once from the core arguments and then reused, so setArgument and setRaster calls act
    // on one shared instance.
    if (mRasterFunctionArguments == null) {
      mRasterFunctionArguments = RasterFunctionArguments.createFromInternal(mCoreRasterFunction.getArguments());
    }
    return mRasterFunctionArguments;
  }

  /**
   * Gets the internal IRasterFunction instance.
   *
   * @return the internal IRasterFunction instance
   */
  public CoreRasterFunction getInternal() {
    return mCoreRasterFunction;
  }

  private RasterFunction(CoreRasterFunction coreRasterFunction) {
    mCoreRasterFunction = coreRasterFunction;
  }
}
