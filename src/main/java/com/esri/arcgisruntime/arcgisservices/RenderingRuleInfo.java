/*
 * Wraps a core rendering rule description and forwards its name and description.
 * createFromInternal is the only factory and maps null to null.
 */
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.internal.jni.CoreRenderingRuleInfo;

/**
 * A rendering rule an image service offers.
 */
public final class RenderingRuleInfo {

  private final CoreRenderingRuleInfo mCoreRenderingRuleInfo;

  private RenderingRuleInfo(CoreRenderingRuleInfo core) {
    mCoreRenderingRuleInfo = core;
  }

  /**
   * Wraps the core object; null stays null.
   */
  public static RenderingRuleInfo createFromInternal(CoreRenderingRuleInfo core) {
    return core != null ? new RenderingRuleInfo(core) : null;
  }

  public CoreRenderingRuleInfo getInternal() {
    return mCoreRenderingRuleInfo;
  }

  /**
   * Both getters read straight from the core object each time; no value is cached.
   */
  public String getName() {
    return mCoreRenderingRuleInfo.getName();
  }

  public String getDescription() {
    return mCoreRenderingRuleInfo.getDescription();
  }
}
