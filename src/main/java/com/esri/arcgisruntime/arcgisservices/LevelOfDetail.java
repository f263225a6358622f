/*
 * Wraps one core tiling level in a final public type. The private constructor forces creation
 * through createFromInternal, which passes null through, and getInternal exposes the same core
 * object.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreLevelOfDetail;

/**
 * One level of a tiling scheme: its level number, resolution and scale.
 */
public final class LevelOfDetail {

  private final CoreLevelOfDetail mCoreLevelOfDetail;

  private LevelOfDetail(CoreLevelOfDetail core) {
    mCoreLevelOfDetail = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static LevelOfDetail createFromInternal(CoreLevelOfDetail core) {
    return core != null ? new LevelOfDetail(core) : null;
  }

  public CoreLevelOfDetail getInternal() {
    return mCoreLevelOfDetail;
  }
}
