/*
 * Holds the engine object behind a geometric effect; subclasses pass it in through the constructor
 * and getInternal hands it back.
 */
package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.jni.CoreGeometricEffect;

/**
 * The base class of the effects that change the geometry a symbol layer draws, such as dashes.
 */
public abstract class GeometricEffect {

  private final CoreGeometricEffect mCoreGeometricEffect;

  protected GeometricEffect(CoreGeometricEffect coreGeometricEffect) {
    // The engine object is fixed for the effect's lifetime.
    mCoreGeometricEffect = coreGeometricEffect;
  }

  /**
   * Internal helper method to get the native geometric effect.
   *
   * @return the native geometric effect
   */
  public CoreGeometricEffect getInternal() {
    return mCoreGeometricEffect;
  }
}
