package com.esri.arcgisruntime.utilitynetworks;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreUtilityTierGroup;

import java.util.List;

/**
 * A class representing a utility tier group.
 *
 * <p>A utility tier group contains one
 * or more utility tiers. Utility networks typically are created from a
 * single underlying electric network and all utility tiers within
 * a utility network hierarchy must exist in one network type. There can
 * be many utility tiers within the hierarchy of a distribution network
 * belonging to the electric network type. For example, there can be separate
 * utility tiers relating to the primary and secondary levels of the distribution
 * feeder in an electric network.</p>
 */
public final class UtilityTierGroup {
  /**
   * Holds the core handle. mUtilityTierList caches the parsed tiers.
   */
  private final CoreUtilityTierGroup mCoreUtilityTierGroup;
  private List<UtilityTier> mUtilityTierList;

  private UtilityTierGroup(CoreUtilityTierGroup coreUtilityTierGroup) {
    mCoreUtilityTierGroup = coreUtilityTierGroup;
  }

  /**
   * WRAPPER_CACHE is declared further down. That is legal here because a method body runs only
   * after class initialization has set every static field.
   */
  public static UtilityTierGroup createFromInternal(CoreUtilityTierGroup coreUtilityTierGroup) {
    if (coreUtilityTierGroup != null) {
      return WRAPPER_CACHE.get(coreUtilityTierGroup);
    }
    return null;
  }

  private static final WrapperCache.WrapperCallback<CoreUtilityTierGroup, UtilityTierGroup> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreUtilityTierGroup, UtilityTierGroup>() {
    @Override
    public UtilityTierGroup create(CoreUtilityTierGroup coreUtilityTierGroup) {
      return new UtilityTierGroup(coreUtilityTierGroup);
    }
  };

  /**
   * Must stay after WRAPPER_CALLBACK, since static initializers run in textual order.
   */
  private static final WrapperCache<CoreUtilityTierGroup, UtilityTierGroup> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);

  public CoreUtilityTierGroup getInternal() {
    return mCoreUtilityTierGroup;
  }

  /**
   * Gets the name of the utility tier group.
   *
   * @return the name of the utility tier group
   */
  public String getName() {
    return mCoreUtilityTierGroup.c();
  }

  /**
   * Gets the utility tier.
   *
   * @param tierName the name of the tier to retrieve
   * @return the utility tier, or null if not found
   * @throws java.lang.NullPointerException if the tier name is null
   * @throws java.lang.IllegalArgumentException if the tier name is empty
   */
  public UtilityTier getTier(String tierName) {
    // Null or empty tier names are rejected before the core lookup. An unknown name yields null.
    Preconditions.checkNotEmpty(tierName, "tierName");
    return UtilityTier.createFromInternal(mCoreUtilityTierGroup.a(tierName));
  }

  /**
   * Gets the utility tiers belonging to this utility tier group.
   *
   * @return a list of the utility tiers belonging to this group
   */
  public List<UtilityTier> getTiers() {
    if (mUtilityTierList == null) {
      // Parsed on the first call and returned unchanged afterwards.
      mUtilityTierList = IdListParser.toList(mCoreUtilityTierGroup.e());
    }
    return mUtilityTierList;
  }
}
