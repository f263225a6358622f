package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.RenderingRuleInfo;
import com.esri.arcgisruntime.internal.jni.CoreRenderingRule;

/**
 * A RenderingRule, defined either by a RenderingRuleInfo or by JSON.
 */
public final class RenderingRule {

  private final CoreRenderingRule mCoreRenderingRule;

  /**
   * Set directly when built from an info object; otherwise read lazily from the core rule on first
   * request.
   */
  private RenderingRuleInfo mRenderingRuleInfo;

  /**
   * Constructs a RenderingRule instance by reading the parameters from the RenderingRuleInfo instance.
   *
   * @param renderingRuleInfo contains the parameters of the RenderingRule
   */
  public RenderingRule(RenderingRuleInfo renderingRuleInfo) {
    this(createCoreRenderingRuleFromInfo(renderingRuleInfo));
    // Stored after delegation so getRenderingRuleInfo returns the caller's instance rather than a
    // rebuilt one.
    mRenderingRuleInfo = renderingRuleInfo;
  }

  /**
   * Creates a rendering rule from a rendering rule info instance.
   *
   * @param renderingRuleInfo the rendering rule info instance
   * @return the CoreRenderingRule instance represented by RenderingRuleInfo
   */
  private static CoreRenderingRule createCoreRenderingRuleFromInfo(RenderingRuleInfo renderingRuleInfo) {
    Preconditions.checkNotNull(renderingRuleInfo, "renderingRuleInfo");
    // The null check must come first, since getInternal is called on the info object.
    return new CoreRenderingRule(renderingRuleInfo.getInternal());
  }

  /**
   * Creates an instance of RenderingRule from a corresponding internal IRenderingRule instance
   *
   * @param coreRenderingRule the internal IRenderingRule instance
   * @return the RenderingRule representation of the internal IRenderingRule instance
   */
  public static RenderingRule createFromInternal(CoreRenderingRule coreRenderingRule) {
    return coreRenderingRule != null ? (new RenderingRule(coreRenderingRule)) : null;
  }

  /**
   * Gets the internal IRenderingRule instance.
   *
   * @return the internal IRenderingRule instance
   */
  public CoreRenderingRule getInternal() {
    return mCoreRenderingRule;
  }

  /**
   * Gets the information for the RenderingRule.
   *
   * @return the information for the RenderingRule
   */
  public RenderingRuleInfo getRenderingRuleInfo() {
    if (mRenderingRuleInfo == null) {
      // Reached when the rule was built from JSON or from a core instance. If the core returns no
      // info, this stays null and is queried again next time.
      mRenderingRuleInfo =
          RenderingRuleInfo.createFromInternal(mCoreRenderingRule.getRenderingRuleInfo());
    }
    return mRenderingRuleInfo;
  }

  /**
   * Gets the JSON representation of the RenderingRule.
   *
   * @return the JSON representation of the RenderingRule
   */
  public String getRenderingRuleJson() {
    // Not cached; it is fetched from the core rule on every call.
    return mCoreRenderingRule.getRenderingRuleJson();
  }

  /**
   * Constructs a RenderingRule instance by reading the parameters from the JSON string.
   *
   * @param renderingRuleJson contains the parameters of the RenderingRule as JSON format
   */
  public RenderingRule(String renderingRuleJson) {
    // No info is stored here, so the first getRenderingRuleInfo call derives it from the core
    // rule.
    this(createCoreRenderingRule(renderingRuleJson));
  }

  /**
   * Creates a rendering rule from JSON.
   *
   * @param renderingRuleJson the JSON format representing a rendering rule instance
   * @return the CoreRenderingRule instance represented by the JSON
   */
  private static CoreRenderingRule createCoreRenderingRule(String renderingRuleJson) {
    // An empty JSON string is rejected before it reaches the core parser.
    Preconditions.checkNotEmpty(renderingRuleJson, "renderingRuleJson");
    return new CoreRenderingRule(renderingRuleJson);
  }

  private RenderingRule(CoreRenderingRule coreRenderingRule) {
    mCoreRenderingRule = coreRenderingRule;
  }
}
