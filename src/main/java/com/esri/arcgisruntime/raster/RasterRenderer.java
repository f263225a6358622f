/*
 * Base class holding the core raster renderer that a subclass passes in, exposed unchanged through
 * getInternal.
 */
package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.internal.jni.CoreRasterRenderer;

/**
 * The base class of the renderers of raster layers.
 */
public abstract class RasterRenderer {

  private final CoreRasterRenderer mCoreRasterRenderer;

  /**
   * The constructor is protected, so only subclasses build renderers and choose the core object
   * they wrap.
   */
  protected RasterRenderer(CoreRasterRenderer coreRasterRenderer) {
    mCoreRasterRenderer = coreRasterRenderer;
  }

  /**
   * Internal helper method to get the native renderer.
   *
   * @return the native renderer
   */
  public CoreRasterRenderer getInternal() {
    return mCoreRasterRenderer;
  }
}
