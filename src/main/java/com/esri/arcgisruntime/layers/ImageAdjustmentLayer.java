package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.internal.jni.CoreImageAdjustmentLayer;

/**
 * A layer that exposes image fill rendering adjustments, commonly used for tiled imagery layers.
 */
public abstract class ImageAdjustmentLayer extends Layer {

  /**
   * The same object passed to Layer, held with its narrower type so the adjustment calls need no
   * cast.
   */
  private final CoreImageAdjustmentLayer mCoreImageAdjustmentLayer;

  /**
   * Creates a ImageAdjustmentLayer from internal.
   *
   * @param internal {@link CoreImageAdjustmentLayer} for this object.
   */
  protected ImageAdjustmentLayer(CoreImageAdjustmentLayer internal) {
    super(internal);

    mCoreImageAdjustmentLayer = internal;
  }

  /**
   * Returns the brightness adjustment that is used when drawing the tiled layer content.
   *
   * @return brightness adjustment
   */
  public float getBrightness() {
    return mCoreImageAdjustmentLayer.getBrightness();
  }

  /**
   * Returns the contrast adjustment that is used when drawing the tiled layer content.
   *
   * @return contrast adjustment
   */
  public float getContrast() {
    return mCoreImageAdjustmentLayer.getContrast();
  }

  /**
   * Returns the gamma adjustment that is used when drawing the tiled layer content.
   *
   * @return gamma adjustment
   */
  public float getGamma() {
    return mCoreImageAdjustmentLayer.getGamma();
  }

  /**
   * Specifies the brightness adjustment that should be used when drawing the tiled layer content.
   *
   * @param brightness the brightness adjustment to apply
   */
  public void setBrightness(float brightness) {
    // Passed to the core as given, with no range check here. Contrast and gamma are handled the
    // same way.
    mCoreImageAdjustmentLayer.setBrightness(brightness);
  }

  /**
   * Specifies the contrast adjustment that should be used when drawing the tiled layer content.
   *
   * @param contrast the contrast adjustment to apply
   */
  public void setContrast(float contrast) {
    mCoreImageAdjustmentLayer.setContrast(contrast);
  }

  /**
   * Specifies the gamma adjustment that should be used when drawing the tiled layer content.
   *
   * @param gamma the gamma adjustment to apply
   */
  public void setGamma(float gamma) {
    mCoreImageAdjustmentLayer.setGamma(gamma);
  }
}
