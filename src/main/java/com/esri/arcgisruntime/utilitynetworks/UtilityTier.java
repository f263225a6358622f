package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreUtilityTier;

/**
 * A class representing a utility tier.
 *
 * <p>Every utility tier has a name, a rank, and a topology type (hierarchic or non
 * hierarchic). A hierarchic topology means that there is an average voltage
 * difference between two connected utility tiers of a hierarchic topology. Two
 * hierarchically-connected tiers must not lie at the same hierarchical level, but
 * rather progress with increasing voltage. Essentially, you go from a lower
 * hierarchical level to a higher hierarchic level. For this reason, it can be said that
 * each utility tier is hierarchically superior or inferior to another utility tier “lying
 * correspondingly on all networking paths.” This means that a utility tier lying
 * hierarchically below another must be the upstream hierarchically by rank.</p>
 */
public final class UtilityTier {
  /**
   * The only caller of the private constructor, so tiers come only from WRAPPER_CACHE.
   */
  private static final WrapperCache.WrapperCallback<CoreUtilityTier, UtilityTier> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityTier, UtilityTier>() {
    @Override
    public UtilityTier create(CoreUtilityTier coreUtilityTier) {
      return new UtilityTier(coreUtilityTier);
    }
  };
  /**
   * Must come after WRAPPER_CALLBACK. Static fields initialize in declaration order.
   */
  private static final WrapperCache<CoreUtilityTier, UtilityTier> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);
  private final CoreUtilityTier mCoreUtilityTier;
  private UtilityTraceConfiguration mUtilityTraceConfiguration;

  /**
   * Null core tier maps to null, not an exception.
   */
  public static UtilityTier createFromInternal(CoreUtilityTier coreUtilityTier) {
    if (coreUtilityTier != null) {
      return WRAPPER_CACHE.get(coreUtilityTier);
    }
    return null;
  }

  /**
   * Gets the default trace configuration of the utility tier.
   *
   * @return The default trace configuration of the utility tier
   */
  public UtilityTraceConfiguration getDefaultTraceConfiguration() {
    // Unlike the deprecated getTraceConfiguration, this builds a new result on each call and
    // stores nothing.
    return UtilityTraceConfiguration.createFromInternal(mCoreUtilityTier.b());
  }


  public CoreUtilityTier getInternal() {
    return mCoreUtilityTier;
  }

  /**
   * Gets the name of the utility tier.
   *
   * <p>Typical names include: LOW (low voltage circuit), MED (medium voltage
   * circuit), SCD (service connection), HVS (high voltage subtransmission),
   * and LVS (low voltage secondary). Names can vary based on customer
   * naming conventions. The name is unique within the UtilityNetworkSource.</p>
   *
   * @return the utility tier name
   */
  public String getName() {
    return mCoreUtilityTier.e();
  }

  /**
   * Gets the rank of the utility tier.
   *
   * <p>For networks with dominant hierarchic and non-hierarchic tiers,
   * the rank determines which tiers are at a higher hierarchical level, compared to
   * other tiers that are hierarchic (or dominant).</p>
   *
   * @return the rank of the utility tier. The larger the rank value, the higher the level in the hierarchy.
   */
  public int getRank() {
    // Larger rank means higher in the hierarchy. A tier of rank 3 sits above one of rank 1.
    return mCoreUtilityTier.f();
  }

  /**
   * Gets the topology type of the utility tier.
   *
   * <p>Network topology types are defined as hierarchic or non-hierarchic. A
   * hierarchic topology means that there is an average voltage difference
   * between two connected utility tiers. Typically these utility tiers refer to electric
   * networks and utilities with networking hierarchy. For example, two
   * hierarchically-connected tiers must not lie at the same hierarchical level, but
   * rather progress with increasing voltage. Essentially, you go from a lower
   * hierarchical level to a higher hierarchic level. For this reason, it can be said
   * that each utility tier is hierarchically inferior or superior to another utility tier
   * “lying correspondingly on all networking paths”. This means that a utility tier
   * lying hierarchically below another must be the upstream hierarchically by
   * rank.</p>
   *
   * @return the topology type of the utility tier
   */
  public UtilityTierTopologyType getTopologyType() {
    // Converted on every call. No field caches the topology type.
    return CoreConverter.convertTopologyType(mCoreUtilityTier.g());
  }

  private UtilityTier(CoreUtilityTier coreUtilityTier) {
    mCoreUtilityTier = coreUtilityTier;
  }

  /**
   * Gets the utility trace configuration of a particular utility tier.
   *
   * @return the trace configuration of the utility tier
   * @deprecated Use {@link #getDefaultTraceConfiguration()} instead.
   */
  @Deprecated
  public UtilityTraceConfiguration getTraceConfiguration() {
    // Cached after the first non-null result. It reads a different core accessor from
    // getDefaultTraceConfiguration, so the two need not return the same object.
    if (mUtilityTraceConfiguration == null) {
      mUtilityTraceConfiguration = UtilityTraceConfiguration.createFromInternal(
          mCoreUtilityTier.h());
    }
    return mUtilityTraceConfiguration;
  }
}
