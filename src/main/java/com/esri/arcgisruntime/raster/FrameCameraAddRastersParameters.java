package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreFrameCameraAddRastersParameters;

/**
 * Parameters used during ingestion of new frame camera images into a mosaic dataset.
 */
public final class FrameCameraAddRastersParameters extends AddRastersParameters {
  /**
   * The same object the superclass holds, kept with its specific type so the frame camera
   * accessors need no cast.
   */
  private final CoreFrameCameraAddRastersParameters mCoreFrameCameraAddRastersParameters;

  /**
   * Initializes a new instance of the FrameCameraAddRastersParameters type
   */
  public FrameCameraAddRastersParameters() {
    // Avoids the superclass no-argument constructor, so only one core object exists and both
    // levels share it.
    this(new CoreFrameCameraAddRastersParameters());
  }

  public static FrameCameraAddRastersParameters createFromInternal(CoreFrameCameraAddRastersParameters coreFrameCameraAddRastersParameters) {
    return coreFrameCameraAddRastersParameters == null ? null : new FrameCameraAddRastersParameters(coreFrameCameraAddRastersParameters);
  }

  /**
   * Gets the cameras file.
   * 
   * @return the cameras file.
   */
  public String getCamerasFile() {
    return mCoreFrameCameraAddRastersParameters.getCamerasFile();
  }

  /**
   * Gets the frames file.
   * 
   * @return the frames file.
   */
  public String getFramesFile() {
    return mCoreFrameCameraAddRastersParameters.getFramesFile();
  }

  /**
   * Gets the value indicating whether raster info is shared.
   * 
   * @return true if raster info is shared
   */
  public boolean isShareRasterInfo() {
    return mCoreFrameCameraAddRastersParameters.isShareRasterInfo();
  }

  /**
   * Sets the cameras file.
   * 
   * @param camerasFile the cameras file
   */
  public void setCamerasFile(String camerasFile) {
    mCoreFrameCameraAddRastersParameters.setCamerasFile(camerasFile);
  }

  /**
   * Sets the frames file.
   * 
   * @param framesFile the frames file
   */
  public void setFramesFile(String framesFile) {
    mCoreFrameCameraAddRastersParameters.setFramesFile(framesFile);
  }

  /**
   * Sets the value indicating whether raster info is shared.
   * 
   * @param shareRasterInfo true to share raster info
   */
  public void setShareRasterInfo(boolean shareRasterInfo) {
    mCoreFrameCameraAddRastersParameters.setShareRasterInfo(shareRasterInfo);
  }

  /**
   * Hands the core object to the protected superclass constructor. That way the inherited filter,
   * input and pixel size accessors act on the same object.
   */
  private FrameCameraAddRastersParameters(CoreFrameCameraAddRastersParameters coreFrameCameraAddRastersParameters) {
    super(coreFrameCameraAddRastersParameters);
    mCoreFrameCameraAddRastersParameters = coreFrameCameraAddRastersParameters;
  }
}
